package plobalapps.android.baselib.customView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts an 8dp gap between the rows of a list and around its edges.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private static final float SPACING_DP = 8f;

    private final int spacing;

    public SpacingItemDecoration(Context context) {
        this.spacing = Math.round(SPACING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row gets a top gap; every row gets a bottom gap, so rows are one gap apart.
        outRect.top = position == 0 ? spacing : 0;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
