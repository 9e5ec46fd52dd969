package garnevel.android.app.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import garnevel.android.app.R;
import garnevel.android.app.checkout.PaymentWebFragment;

/**
 * The web checkout of the single-page checkout: the store's checkout page (PaymentWebFragment)
 * with the extras it was started with (payment_amount, integrations, the buy-now flag, type, and
 * "EXTRA": the payment model). The page closes the screen once the checkout is complete.
 */
public class OnePageCheckoutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DataBindingUtil.inflate(getLayoutInflater(), R.layout.one_page_checkout, null, false).getRoot());
        setTitle(R.string.title_checkout);
        if (savedInstanceState == null) {
            Bundle extra = getIntent().getBundleExtra("EXTRA");
            Bundle args = extra == null ? new Bundle() : new Bundle(extra);
            args.putFloat("payment_amount", getIntent().getFloatExtra("payment_amount", 0));
            args.putBoolean(getString(R.string.tag_is_from_buy_now),
                    getIntent().getBooleanExtra(getString(R.string.tag_is_from_buy_now), false));
            args.putSerializable(getString(R.string.integrations), getIntent().getSerializableExtra(getString(R.string.integrations)));
            args.putString("orderId", "0");
            try {
                args.putString("feature_details", new JSONObject().put("feature_name", getString(R.string.title_checkout)).toString());
            } catch (JSONException e) {
                // put never refuses a string.
            }
            Fragment page = new PaymentWebFragment();
            page.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.one_page_checkout_content, page).commit();
        }
    }
}
