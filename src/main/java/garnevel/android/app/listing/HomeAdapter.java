package garnevel.android.app.listing;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import garnevel.android.app.R;
import garnevel.android.app.bridge.AppDetailsBuilder;
import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.BannerModel;
import plobalapps.android.baselib.model.CategoryConfigModel;
import plobalapps.android.baselib.model.LayoutModel;
import plobalapps.android.baselib.model.ProductListingConfig;

/**
 * The blocks of a category or home page: a "category" block is a tile (grid) or a row (list
 * layouts) with the category's image and name, which opens the category; any other block shows
 * its first banner, which opens as a promo banner. Tiles are round when the theme's imageShape is
 * "circle" (their image then comes through Glide); other images come through Picasso and retry
 * once at the tile's size before the no-image icon shows.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    /** A tap on a block: its view, position, and whether it was a long press. */
    interface ItemClickCallback {
        void onItemClick(View view, int position, boolean isLongClick);
    }

    final ProductListingConfig listingConfig;
    final List<LayoutModel> layouts;
    final Context context;
    final boolean isGridView;
    final boolean isFiltered;
    final String imageShape;
    final Picasso imageLoader;
    private final boolean showItems;
    private final String layoutId;
    private final AppDetailsBuilder helper = AppDetailsBuilder.getInstance();

    /**
     * showItems: whether a category tile also names how many sub-categories it holds (false on a
     * sub-category page). The list layouts (category_3, category_4, or a "list" theme) show rows.
     */
    public HomeAdapter(FragmentActivity activity, ArrayList<LayoutModel> layouts, boolean showItems,
                       CategoryConfigModel config, String layoutId, String featureId) {
        this.context = activity;
        this.layouts = layouts;
        this.showItems = showItems;
        this.layoutId = layoutId == null ? "" : layoutId;
        this.listingConfig = AppState.productListingConfig == null ? new ProductListingConfig() : AppState.productListingConfig;
        boolean listTheme = config != null && config.getTheme_model() != null
                && "list".equalsIgnoreCase(config.getTheme_model().getLayout_type());
        this.isGridView = !(listTheme || this.layoutId.equalsIgnoreCase(activity.getString(R.string.layout_id_category_3))
                || this.layoutId.equalsIgnoreCase(activity.getString(R.string.layout_id_category_4)));
        this.isFiltered = false;
        this.imageShape = config != null && config.getTheme_model() != null && config.getTheme_model().getImage_shape() != null
                ? config.getTheme_model().getImage_shape() : "";
        this.imageLoader = Picasso.with(activity);
    }

    @Override
    public int getItemCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                isGridView ? R.layout.item_home_category_tile : R.layout.item_home_category_row, parent, false);
        return new HomeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        LayoutModel layout = layouts.get(position);
        BannerModel banner = layout.getList().isEmpty() ? null : layout.getList().get(0);
        holder.titleView.setText(Html.fromHtml(layout.getName() == null ? "" : layout.getName()));
        if (showItems && layout.getCategoryModel() != null && !layout.getCategoryModel().getSubCategories().isEmpty()) {
            holder.countView.setText(String.valueOf(layout.getCategoryModel().getSubCategories().size()));
            holder.countView.setVisibility(View.VISIBLE);
        } else {
            holder.countView.setVisibility(View.GONE);
        }
        loadImage(holder, banner == null ? null : banner.getBanner_url());
        if ("category".equals(layout.getType()) && layout.getCategoryModel() != null) {
            holder.clickCallback = isGridView
                    ? new CategoryClickListener(this, layout.getCategoryModel(), helper)
                    : new SimpleCategoryClickListener(this, layout.getCategoryModel(), helper);
            holder.itemView.setOnClickListener(holder);
        } else if (banner != null) {
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new PromoBannerClickListener(this, banner));
        }
    }

    private void loadImage(HomeViewHolder holder, String url) {
        if (TextUtils.isEmpty(url)) {
            holder.imageView.setImageResource(R.drawable.icon_product_no_image);
        } else if ("circle".equals(imageShape)) {
            Glide.with(context).asBitmap().load(url).into(new ImageLoadTarget(this, holder));
        } else {
            int size = (int) context.getResources().getDimension(R.dimen.home_tile_image_size);
            imageLoader.load(url).into(holder.imageView, new RetryImageListener(this, url, size, size, holder.imageView));
        }
    }

    /** Opens a promo banner (its category, page or link) as the app's banners open. */
    void openPromoBanner(String type, BannerModel banner, int position) {
        helper.open(context, type, banner, position);
    }

    class HomeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView imageView;
        final TextView titleView;
        final TextView countView;
        ItemClickCallback clickCallback;

        HomeViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.home_tile_image);
            titleView = view.findViewById(R.id.home_tile_title);
            countView = view.findViewById(R.id.home_tile_count);
        }

        @Override
        public void onClick(View view) {
            clickCallback.onItemClick(view, getAdapterPosition(), false);
        }
    }
}
