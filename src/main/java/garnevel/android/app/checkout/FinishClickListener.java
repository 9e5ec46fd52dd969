/*
 * On click, closes the search fragment's host activity and plays the close_next and close_main
 * animations, set right after finish so the exit uses them.
 */
package garnevel.android.app.checkout;

import android.view.View;

import com.mikelau.croperino.R;

class FinishClickListener implements  View.OnClickListener{
    FinishClickListener(SearchFragment activity) {
        super();
        this.activity = activity;
    }
    final SearchFragment activity;

    @Override
    public void onClick(View view) {
        this.activity.activity.finish();
        this.activity.activity.overridePendingTransition( R.anim.close_next, R.anim.close_main);
    }
}
