package garnevel.android.app.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import garnevel.android.app.R;

/**
 * The web checkout of the single-page checkout: the store's checkout page (PaymentWebFragment)
 * with the extras it was started with (payment_amount, integrations, the buy-now flag, type, and
 * "EXTRA": the payment model).
 */
public class OnePageCheckoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DataBindingUtil.inflate(getLayoutInflater(), R.layout.one_page_checkout, null, false).getRoot());
    }
}
