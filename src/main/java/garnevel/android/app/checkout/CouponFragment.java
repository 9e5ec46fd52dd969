/*
 * Builds the coupon form dialog for a CartFragment and keeps its views in fields that apply() and
 * the coupon observers use, so show() must run first. apply() checks the code, switches the form
 * to its progress state, adds the discount suffix when needed, and sends a CouponRequest. The
 * answer arrives on the main thread at CouponApplyObserver, which gets this form, the code as sent
 * and the suffix.
 */
package garnevel.android.app.checkout;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.textfield.TextInputLayout;

import ecommerce.plobalapps.shopify.operations.requests.CouponRequest;
import garnevel.android.app.R;
import garnevel.android.app.view.ErrorSpan;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.analytics.AppState;

/**
 * The coupon dialog of the first cart (its coupon row): the code, with the mobile discount suffix
 * the config sets, goes to the store's checkout; CouponApplyObserver gets the answer.
 */
class CouponFragment {
    final CartFragment cartFragment;
    TextInputLayout couponInput;
    View progressView;
    View applyView;
    View applyButton;
    AppCompatDialog dialog;
    private EditText codeInput;

    CouponFragment(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    void show() {
        View form = LayoutInflater.from(cartFragment.activity).inflate(R.layout.dialog_checkout_code, null);
        couponInput = form.findViewById(R.id.checkout_code_input_layout);
        codeInput = form.findViewById(R.id.checkout_code_input);
        progressView = form.findViewById(R.id.checkout_code_progress);
        applyView = form.findViewById(R.id.checkout_code_apply);
        // Both fields point to the same view, so hiding applyView and disabling applyButton act on
        // one button.
        applyButton = applyView;
        applyButton.setOnClickListener(v -> apply());
        dialog = new AlertDialog.Builder(cartFragment.activity).setView(form).show();
    }

    /** An empty code is refused here; any other is sent, with the suffix when it lacks it. */
    private void apply() {
        // Trimmed first, so a code of only spaces counts as empty and is refused.
        String code = codeInput.getText().toString().trim();
        if (code.isEmpty()) {
            SpannableString message = new SpannableString(cartFragment.getString(R.string.unable_to_empty));
            // The error colour spans the whole message, from 0 to its length.
            message.setSpan(new ErrorSpan(AppState.errorColor), 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            couponInput.setError(message);
            couponInput.setErrorEnabled(true);
            return;
        }
        // Clears any error left from an earlier empty try before the request goes out.
        couponInput.setErrorEnabled(false);
        progressView.setVisibility(View.VISIBLE);
        applyView.setVisibility(View.GONE);
        applyButton.setEnabled(false);
        // With no stored suffix the default is "", and the code is sent unchanged.
        String suffix = cartFragment.preferences.getString(cartFragment.getString(R.string.tag_mobile_discount), "");
        // Example with suffix "-M": "SAVE10" becomes "SAVE10-M", while "SAVE10-M" stays as typed.
        // Because contains is used, the suffix anywhere in the code counts as present.
        if (!TextUtils.isEmpty(suffix) && !code.contains(suffix)) {
            code = code + suffix;
        }
        // The request runs on the io scheduler and its result comes back on the main thread, since
        // the observer touches views. The suffix is passed along so that CouponRetryObserver can
        // strip it from the code on a retry.
        new CouponRequest(cartFragment.activity.getApplicationContext(), code).execute()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CouponApplyObserver(this, code, suffix));
    }
}
