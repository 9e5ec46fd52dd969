package plobalapps.android.baselib.listener;

import android.os.Bundle;

/**
 * Implemented by the activity hosting the variant picker: receives the cart bundle of the chosen
 * variant.
 */
public interface VariantCallback {

    void onResult(Bundle bundle);
}
