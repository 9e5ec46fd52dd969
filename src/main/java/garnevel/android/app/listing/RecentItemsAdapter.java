/*
 * Shows recently viewed products kept as a JSONArray of raw product objects, each parsed into a
 * ProductModel again on every bind with no caching. The array is kept by reference, so its length
 * is the row count and any change to it needs a notify call before the list matches it. Each row's
 * tap starts the product page from the fragment, so the result arrives in the fragment, not in an
 * activity.
 */
package garnevel.android.app.listing;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import garnevel.android.app.checkout.ProductImageHolder;
import garnevel.android.app.checkout.RecentItemsFragment;
import plobalapps.android.baselib.analytics.AnalyticsConfig;
import plobalapps.android.baselib.model.ProductModel;

/**
 * The recently viewed products (each stored as the store gives a product): picture, title and
 * price per row. A tap opens the product's page for result 10, which the fragment answers.
 */
public class RecentItemsAdapter extends RecyclerView.Adapter<RecentItemsAdapter.RecentItemHolder> {

    /**
     * Used for parsing, price formatting and naming the started page.
     */
    private final Context context;
    private final JSONArray items;
    private final RecentItemsFragment fragment;

    public RecentItemsAdapter(Context context, JSONArray items, RecentItemsFragment fragment) {
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.length();
    }

    @Override
    public RecentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecentItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_product, parent, false));
    }

    @Override
    public void onBindViewHolder(RecentItemHolder holder, int position) {
        // optJSONObject gives null for an entry that is not an object.
        ProductModel product = new ProductParser(context).parseProduct(items.optJSONObject(position), "", false);
        // Html.fromHtml renders entities and markup in the title; a null title shows as empty
        // text.
        holder.title.setText(Html.fromHtml(product.getTitle() == null ? "" : product.getTitle()));
        // Only the first variant's price is shown, formatted under the key "product.price"; a
        // product with variants priced 10 and 12 shows the formatted 10, and one with no variants
        // shows empty text.
        holder.price.setText(product.getVariantList() == null || product.getVariantList().isEmpty() ? ""
                : AnalyticsConfig.getInstance(context).formatPrice(String.valueOf(product.getVariantList().get(0).getPrice()), "product.price"));
        // Every bind calls load, with null when there is no image, so a reused holder is always
        // given this row's image source.
        if (product.getImageInfo() != null) {
            holder.image.load(product.getImageInfo().getSrc());
        } else {
            holder.image.load(null);
        }
        // The listener is replaced on each bind and holds the product parsed for this row.
        holder.itemView.setOnClickListener(v -> {
            // The product details page belongs to its own part of the app; it is started by name.
            Intent intent = new Intent();
            intent.setClassName(context, "garnevel.android.app.activities.ProductDetailsActivity");
            intent.putExtra("TAG", product);
            intent.putExtra("ID", 0);
            // Started through the fragment so request code 10 comes back to the fragment's result
            // handler.
            fragment.startActivityForResult(intent, 10);
        });
    }

    /**
     * The image is a ProductImageHolder view that loads a picture from its source text.
     */
    static class RecentItemHolder extends RecyclerView.ViewHolder {
        final ProductImageHolder image;
        final TextView title;
        final TextView price;

        RecentItemHolder(View view) {
            super(view);
            image = view.findViewById(R.id.recent_product_image);
            title = view.findViewById(R.id.recent_product_title);
            price = view.findViewById(R.id.recent_product_price);
        }
    }
}
