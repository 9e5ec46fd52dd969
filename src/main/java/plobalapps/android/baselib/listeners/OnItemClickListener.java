package plobalapps.android.baselib.listeners;

import android.view.View;

/**
 * Told when a row of a list is tapped.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
