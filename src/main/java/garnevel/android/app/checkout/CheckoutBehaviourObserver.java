/*
 * Reads a checkout-behaviour response and keeps the fragment's actionParams entry for
 * "setCheckoutBehaviourWithAddress" in step with it. Only the first action is checked. When its
 * call matches and its params have a non-empty url, the whole params object is stored as a JSON
 * string under the call name. In every other case, including errors, the stored entry is removed.
 */
package garnevel.android.app.checkout;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CheckoutBehaviourObserver implements Observer<JSONObject> {

    final CheckoutFragment checkoutFragment;

    CheckoutBehaviourObserver(CheckoutFragment checkoutFragment) {
        this.checkoutFragment = checkoutFragment;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(JSONObject response) {
        try {
            boolean isSuccess = false;

            JSONArray jsonArray = response.getJSONArray("actions");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Later entries in "actions" are ignored even if one of them holds the behaviour.
                JSONObject obj = jsonArray.getJSONObject(0);
                String predicate = obj.getString("call");
                if (predicate.equalsIgnoreCase("setCheckoutBehaviourWithAddress")) {
                    JSONObject bobj = obj.getJSONObject("params");
                    // getString throws when "url" is absent. The catch below then removes the
                    // entry.
                    String url = bobj.getString("url");
                    if (bobj != null && !TextUtils.isEmpty(url)) {
                        isSuccess = true;
                        // The key is the call name as the response wrote it. Because the match
                        // ignores case, a differently cased call is stored under a key the removal
                        // steps never clear.
                        checkoutFragment.actionParams.put(predicate, bobj.toString());
                    }
                }
            }

            // Drop a previously stored behaviour when the response no longer provides one
            if (!isSuccess && checkoutFragment.actionParams.containsKey("setCheckoutBehaviourWithAddress")) {
                checkoutFragment.actionParams.remove("setCheckoutBehaviourWithAddress");
            }
        } catch (JSONException e) {
            // A missing "actions", "call" or "params" key throws before the removal above, so the
            // earlier stored behaviour is dropped here.
            e.printStackTrace();
            checkoutFragment.actionParams.remove("setCheckoutBehaviourWithAddress");
        }

    }

    @Override
    public void onError(Throwable t) {
        // A failed stream also clears the stored behaviour, so a stale url is not reused.
        if (checkoutFragment.actionParams.containsKey("setCheckoutBehaviourWithAddress")) {
            checkoutFragment.actionParams.remove("setCheckoutBehaviourWithAddress");
        }
    }

    @Override
    public void onComplete() {

    }
}
