/*
 * Mirrors the favourites JSON array from settings into wishListItems, each holding only a product
 * id and a title, and shows them in a ViewPager whose adapter fetches each product's full record
 * from the shop when its page is built. The buttons act on pager.getCurrentItem(): add-to-cart
 * loads that product for ProductLoadCallback2, while removal deletes the same index from settings
 * and from wishListItems. Both lists are built in the same order and pruned together, which is
 * what lets one index address both. After a removal the adapter redraws every page, and emptyText
 * follows whether any item is left.
 */
package garnevel.android.app.checkout;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;
import garnevel.android.app.R;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.callback.ResultCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.WishListItem;

/**
 * The shopper's favourite products (the wish list the app keeps, AppSettings), one product a page:
 * its full details are loaded from the store when its page is made, and its image shows with a
 * progress bar (FavouriteImageCallback retries a failed image resized). The favourite button takes the
 * page's product off the favourites (performProductAction with isAddToCart false), the add-to-cart
 * button opens its variant picker; the settings button opens SettingsActivity. Arguments: the json_key_show_out_of_stock_products flag.
 */
public class ProductDetailFragment extends BaseFragment {

    final String logTag = "ProductDetailFragment-";
    boolean isAddToCart;
    boolean showOutOfStock;
    FragmentActivity hostActivity;
    Dialog progressDialog;
    /**
     * Entry i here matches entry i of the favourites array in settings; performProductAction
     * relies on that to remove both by one index.
     */
    final List<WishListItem> wishListItems = new ArrayList<>();
    ProductPagerAdapter adapter;
    ViewPager pager;
    TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_product_detail, container, false);
        hostActivity = activity;
        // Created once with the view and shown while an add-to-cart load runs.
        progressDialog = new ProgressDialog(hostActivity);
        if (getArguments() != null) {
            showOutOfStock = getArguments().getBoolean(getString(R.string.json_key_show_out_of_stock_products));
        }
        JSONArray favourites = settings.getFavouriteItems();
        // Only product_id and title are copied; a missing key yields an empty string through
        // optString.
        for (int i = 0; i < favourites.length(); i++) {
            ProductModel product = new ProductModel();
            product.setProduct_id(favourites.optJSONObject(i).optString("product_id"));
            product.setTitle(favourites.optJSONObject(i).optString("title"));
            WishListItem item = new WishListItem();
            item.setProduct(product);
            wishListItems.add(item);
        }
        pager = root.findViewById(R.id.product_detail_pager);
        emptyText = root.findViewById(R.id.product_detail_empty);
        adapter = new ProductPagerAdapter(this);
        pager.setAdapter(adapter);
        // With no favourites the empty message shows above an empty pager.
        emptyText.setVisibility(wishListItems.isEmpty() ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.product_detail_add_to_cart).setOnClickListener(v -> {
            // The flag is set before the shared action runs so that performProductAction takes the
            // cart branch.
            isAddToCart = true;
            performProductAction();
        });
        root.findViewById(R.id.product_detail_favourite).setOnClickListener(new FavoriteClickListener(this));
        root.findViewById(R.id.product_detail_settings).setOnClickListener(new SettingsClickListener(this));
        return root;
    }

    /**
     * The action of the current page's product. Adding to the cart, its full details load and its
     * variant picker opens (ProductLoadCallback2). Else it is the favourite button's: the product
     * leaves the favourites, and a dialog says so.
     */
    void performProductAction() {
        int position = pager.getCurrentItem();
        // Guards an empty list, where getCurrentItem() is 0 and the size is 0, and any index left
        // stale by removals.
        if (position >= wishListItems.size()) {
            return;
        }
        if (isAddToCart) {
            progressDialog.show();
            // The product passed on is the favourite's stored one; loadProduct replaces it in the
            // item once the store answers.
            adapter.loadProduct(position, new ProductLoadCallback2(adapter, position, wishListItems.get(position).getProduct()));
            return;
        }
        // The same index leaves settings and the list together; removing page 2 of 5 leaves 4
        // items, and the pager rebuilds its pages so that the old page 3 now shows as page 2.
        settings.removeFavouriteItem(position);
        wishListItems.remove(position);
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(wishListItems.isEmpty() ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(hostActivity).setMessage(R.string.product_detail_removed)
                .setPositiveButton(R.string.Ok, new IgnoreDialogClickListener(this)).show();
    }

    /** The pages: one a wish-list item, showing its product's image and title. */
    static class ProductPagerAdapter extends PagerAdapter {
        final ProductDetailFragment outer;

        ProductPagerAdapter(ProductDetailFragment outer) {
            this.outer = outer;
        }

        @Override
        public int getCount() {
            return outer.wishListItems.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // rebuild all live pages, so no page keeps a removed product; each rebuilt page loads
            // its product from the store again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // A page's key object is its own root view, the one that instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_product_detail_page, container, false);
            TextView title = page.findViewById(R.id.product_page_title);
            ProgressBar progress = page.findViewById(R.id.product_page_progress);
            ImageView image = page.findViewById(R.id.product_page_image);
            ProductModel product = outer.wishListItems.get(position).getProduct();
            // The stored favourite title shows at once; the loaded title replaces it when the
            // request succeeds.
            title.setText(product.getTitle());
            loadProduct(position, new ResultCallback() {
                @Override
                public void onSuccess(Object loaded) {
                    ProductModel full = (ProductModel) loaded;
                    title.setText(full.getTitle());
                    // A product without image info gets the placeholder and no Picasso request.
                    if (full.getImageInfo() == null) {
                        progress.setVisibility(View.GONE);
                        image.setImageResource(R.drawable.icon_product_no_image);
                        return;
                    }
                    Picasso picasso = Picasso.with(outer.hostActivity);
                    // The image view's width and height are read when the details arrive and are
                    // handed to the callback for its resized retry.
                    picasso.load(full.getImageInfo().getSrc()).into(image,
                            new FavouriteImageCallback(outer, progress, picasso, full.getImageInfo(), image.getWidth(), image.getHeight(), image));
                }

                @Override
                public void onError(Object error) {
                    // On a failed load the stored title stays and the placeholder image shows.
                    progress.setVisibility(View.GONE);
                    image.setImageResource(R.drawable.icon_product_no_image);
                }
            });
            // The page is added to the container before it is returned; destroyItem later removes
            // that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /** The full details of the item's product from the store; the item keeps them. */
        void loadProduct(Integer position, ResultCallback callback) {
            // The item is looked up by the position at the time of the call, and that item object
            // is the one that receives the loaded product.
            WishListItem item = outer.wishListItems.get(position);
            // Appends the segments "products" and the product id to the shop url; appendPath
            // encodes the id as a single path segment.
            String url = Uri.parse(Utility.getInstance(outer.hostActivity).getShop_url()).buildUpon()
                    .appendPath("products").appendPath(item.getProduct().getProduct_id()).build().toString();
            // The request is subscribed on the io scheduler, so the parsing in map runs off the
            // main thread; the result and any error reach the callback on the main thread.
            Utility.getInstance(outer.hostActivity).request(url, null)
                    .map(answer -> new ProductParser(outer.hostActivity).parseProduct(answer, "", true))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(product -> {
                        // The parsed product is marked complete and replaces the favourite's
                        // minimal one, so later reads of the item see the full details.
                        product.setIsAllDetailsAvailable(true);
                        item.setProduct(product);
                        callback.onSuccess(product);
                    }, callback::onError);
        }
    }
}
