/*
 * Opens the product details screen for a product row. A click is ignored when the row's title
 * reads the view-all-products text. Any other row starts ProductDetailsActivity with the product
 * under the TAG extra and 0 under ID, then applies a fade transition.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import garnevel.android.app.R;
import garnevel.android.app.activities.ProductDetailsActivity;

import plobalapps.android.baselib.model.ProductModel;

// Navigate on click
            class ProductClickListener implements View.OnClickListener {
                final ProductListFragment.ProductAdapter holder;
                final ProductListFragment.ProductAdapter.ProductViewHolder viewHolder;
                final ProductModel product;
                
                ProductClickListener(ProductListFragment.ProductAdapter holder, ProductListFragment.ProductAdapter.ProductViewHolder viewHolder, ProductModel product) {
                    this.holder = holder;
                    this.viewHolder = viewHolder;
                    this.product = product;
                }
                
                @Override
                public void onClick(View v) {
                    // The title is compared with the resource string without regard to case, using
                    // the text shown at click time.
                    if (!viewHolder.title.getText().toString().equalsIgnoreCase(holder.fragment.getString(R.string.view_all_products))) {
                        Intent intent = new Intent(holder.context, ProductDetailsActivity.class);
                        intent.putExtra("TAG", product);
                        intent.putExtra("ID", 0);
                        holder.context.startActivity(intent);
                        // overridePendingTransition has to follow startActivity to apply the fade
                        // to that launch.
                        holder.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
