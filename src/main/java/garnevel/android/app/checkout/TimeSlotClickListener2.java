/*
 * Opens a single-choice dialog listing the delivery time slots, with the delivery's current
 * selected time checked. The choice goes to a TimeSlotSelectListener built from this listener.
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

class TimeSlotClickListener2 implements View.OnClickListener {
   final CartFragment2 fragment;
   final CartLocalDeliveryModel delivery;
   final ArrayList timeSlots;
   final EditText editText;
   final IntegrationsModel integrations;
   final TextInputLayout layout;

   TimeSlotClickListener2(CartFragment2 fragment, CartLocalDeliveryModel delivery, ArrayList timeSlots, EditText editText, IntegrationsModel integrations, TextInputLayout layout) {
      this.fragment = fragment;
      this.delivery = delivery;
      this.timeSlots = timeSlots;
      this.editText = editText;
      this.integrations = integrations;
      this.layout = layout;
   }

   public void onClick(View v) {
      // Stays -1, meaning nothing checked, when no time is selected or it is not in the list; for
      // selected "10-12" in ["8-10", "10-12"] it becomes 1.
      int indexOfTimeSlot = -1;
      if (!TextUtils.isEmpty(this.delivery.getSelected_time())) {
         for(int i = 0; i < this.timeSlots.size(); ++i) {
            if (this.delivery.getSelected_time().equals(this.timeSlots.get(i))) {
               indexOfTimeSlot = i;
               break;
            }
         }
      }

      CharSequence[] slots = new CharSequence[this.timeSlots.size()];
      // Every slot must be a CharSequence, or toArray throws ArrayStoreException.
      slots = (CharSequence[])this.timeSlots.toArray(slots);
      AlertDialog.Builder builder;
      // From API 21 the dialog uses the light Material alert theme; older devices get the default
      // one.
      if (Build.VERSION.SDK_INT >= 21) {
         builder = new AlertDialog.Builder(this.fragment.activity, 
                 android.R.style.Theme_Material_Light_Dialog_Alert);
      } else {
         builder = new AlertDialog.Builder(this.fragment.activity);
      }

      builder.setSingleChoiceItems(slots, indexOfTimeSlot, new TimeSlotSelectListener(this));
      AlertDialog dialog = builder.create();
      dialog.show();
   }
}
