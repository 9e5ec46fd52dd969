/*
 * Sets the time slot picked in a dialog list; each of the two openers builds one through its own
 * constructor, which copies that opener's fields into the private one. The delivery, list, field,
 * integration and layout are captured at construction time, so later reassignment of the opener's
 * fields is not seen, while changes inside those same objects are.
 */
package garnevel.android.app.checkout;

import android.content.DialogInterface;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.integrations.CartLocalDeliveryModel;

/**
 * The time slot picked in the delivery dialog: it becomes the delivery's selected time, the
 * integration's value and the field's text, and the dialog closes.
 */
class TimeSlotSelectListener implements DialogInterface.OnClickListener {
    private final CartLocalDeliveryModel delivery;
    /**
     * A raw list: each entry is turned into text with String.valueOf, so any element type works,
     * and a null entry becomes the text "null".
     */
    private final ArrayList times;
    private final EditText editText;
    private final IntegrationsModel integration;
    private final TextInputLayout layout;

    TimeSlotSelectListener(TimeSlotClickListener listener) {
        this(listener.deliveryModel, listener.times, listener.editText, listener.integrations, listener.inputLayout);
    }

    TimeSlotSelectListener(TimeSlotClickListener2 listener) {
        this(listener.delivery, listener.timeSlots, listener.editText, listener.integrations, listener.layout);
    }

    private TimeSlotSelectListener(CartLocalDeliveryModel delivery, ArrayList times, EditText editText,
                                   IntegrationsModel integration, TextInputLayout layout) {
        this.delivery = delivery;
        this.times = times;
        this.editText = editText;
        this.integration = integration;
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped entry's index and indexes times directly, e.g. a tap on the third
        // entry gives times.get(2); an index outside the list throws.
        String time = String.valueOf(times.get(which));
        delivery.setSelected_time(time);
        integration.setValue(time);
        editText.setText(time);
        // A slot is now set, so any error shown on the input layout is cleared.
        layout.setError(null);
        dialog.dismiss();
    }
}
