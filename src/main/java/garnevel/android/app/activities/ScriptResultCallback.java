/*
 * Callback for the string result of a JavaScript evaluation in the product details updater; it
 * checks that the result is non-empty and reads its length, changing no state.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

class ScriptResultCallback implements ValueCallback<String>{
    final ProductDetailsActivity.ProductDetailsUpdater holder;

    ScriptResultCallback(ProductDetailsActivity.ProductDetailsUpdater holder){
        super();
        this.holder = holder;
    }

    @Override
    public void onReceiveValue(String value) {
        if(!TextUtils.isEmpty(value)){
            value.length();
        }
    }
}
