package garnevel.android.app.checkout;

import android.view.View;

/** The result row takes its own taps, so none reaches the list under it. */
class ResultClickListener implements View.OnClickListener {
    final PaymentResultFragment.PaymentResultAdapter adapter;

    ResultClickListener(PaymentResultFragment.PaymentResultAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
    }
}
