/*
 * Opens a single-choice dialog listing the delivery time slots, with the slot already chosen in
 * the delivery model pre-checked. Choosing a slot is handled by TimeSlotSelectListener. That
 * listener receives this one and, through it, the model, field, integration and input layout.
 */
package garnevel.android.app.checkout;

import android.app.AlertDialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;

class TimeSlotClickListener implements View.OnClickListener {
    final CartLocalDeliveryModel deliveryModel;
    final EditText editText;
    final CheckoutFragment fragment;
    final IntegrationsModel integrations;
    final TextInputLayout inputLayout;
    final ArrayList times;

    TimeSlotClickListener(CheckoutFragment checkoutFragment, CartLocalDeliveryModel cartLocalDeliveryModel, ArrayList times, EditText editText, IntegrationsModel integrationsModel, TextInputLayout textInputLayout) {
        this.fragment = checkoutFragment;
        this.deliveryModel = cartLocalDeliveryModel;
        this.times = times;
        this.editText = editText;
        this.integrations = integrationsModel;
        this.inputLayout = textInputLayout;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        // A value of -1 leaves no item checked. It stays -1 when no time is selected or the
        // selected time is not in the list. For example, selected "10-12" with times
        // ["8-10","10-12"] gives 1.
        int i = -1;
        if (!TextUtils.isEmpty(this.deliveryModel.getSelected_time())) {
            int i2 = 0;
            while (true) {
                if (i2 >= this.times.size()) {
                    break;
                } else if (this.deliveryModel.getSelected_time().equals(this.times.get(i2))) {
                    i = i2;
                    break;
                } else {
                    i2++;
                }
            }
        }
        // Every entry of the raw list must be a CharSequence, or toArray throws
        // ArrayStoreException.
        CharSequence[] charSequenceArr = (CharSequence[]) this.times.toArray(new CharSequence[this.times.size()]);
        // API 21 and later use the Material light alert theme. Older versions use the activity's
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(this.fragment.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this.fragment.activity);
        }
        builder.setSingleChoiceItems(charSequenceArr, i, new TimeSlotSelectListener(this));
        builder.create().show();
    }
}
