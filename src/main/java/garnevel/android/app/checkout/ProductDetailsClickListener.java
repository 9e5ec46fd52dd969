/*
 * Opens ProductDetailsActivity for the variant picker's product. It passes the full product under
 * "TAG" and the chosen variant's id under "ID".
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import garnevel.android.app.R;
import garnevel.android.app.activities.ProductDetailsActivity;

class ProductDetailsClickListener implements View.OnClickListener {

    final VariantPickerDialog fragment;

    ProductDetailsClickListener(VariantPickerDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(fragment.activity, ProductDetailsActivity.class);
        i.putExtra("TAG", fragment.product);
        // When no variant has been chosen yet, 0 is sent as the ID instead.
        if (fragment.selectedVariant != null)
            i.putExtra("ID", fragment.selectedVariant.getVariants_Id());
        else
            i.putExtra("ID", 0);
        fragment.startActivity(i);
        fragment.activity.overridePendingTransition(R.anim.screen_open_enter, R.anim.screen_open_exit);
    }
}
