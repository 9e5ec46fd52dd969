/*
 * Turns a JSON order string sent by the web page into a checkout result for the hosting activity.
 * It reads an order label, preferring order_name over order_id. Only if a label is found does it
 * build a payment model from payment_mode, attach the model and the label to a RESULT_OK intent,
 * and finish the fragment's activity with a screen transition. Parse errors and missing keys end
 * the task silently.
 */
package garnevel.android.app.product.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import org.json.JSONObject;

import plobalapps.android.baselib.model.PaymentOptionsModel;

class PaymentResultTask implements Runnable {

    PaymentResultTask(WebViewFragment.NativeBridge bridge, String orderJson) {
        super();
        this.bridge = bridge;
        this.orderJson = orderJson;
    }

    private final WebViewFragment.NativeBridge bridge;
    private final String orderJson;

    @Override
    public void run() {

        try {

            JSONObject order = new JSONObject(orderJson);
            String orderName = "";
            // isNull is true for an absent key or a JSON null, and getString turns other values
            // into text, so {"order_id": 7} gives orderName "7".
            if (order.isNull("order_name") == false) {
                orderName = order.getString("order_name");
            } else if (order.isNull("order_id") == false) {
                orderName = order.getString("order_id");
            }

            if (TextUtils.isEmpty(orderName) == false) {

                Intent intent = new Intent();
                // The mode defaults to Other and fills the model's id, label and name alike.
                String paymentMode = "Other";
                if (order.isNull("payment_mode") == false) {
                    paymentMode = order.getString("payment_mode");
                }

                final PaymentOptionsModel paymentOptionsModel = new PaymentOptionsModel();
                paymentOptionsModel.setId(paymentMode);
                paymentOptionsModel.setLabel(paymentMode);
                paymentOptionsModel.setName(paymentMode);

                intent.putExtra(bridge.fragment.getString(R.string.tag_payment_model), paymentOptionsModel);
                intent.putExtra("orderId", orderName);
                bridge.fragment.activity.setResult(Activity.RESULT_OK, intent);
                bridge.fragment.activity.finish();
                bridge.fragment.activity
                        .overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);

            }
        } catch (Exception e) {

        }
    }
}
