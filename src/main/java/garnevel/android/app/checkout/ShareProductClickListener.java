/*
 * Builds and launches a plain-text share for one search result product. The title is the
 * selected-language title when multi-language is on and that title is non-empty, otherwise the
 * product title, parsed as HTML so markup and entities become plain text. The message is the
 * formatted share string with app name and title, then four nextline strings, then either a deep
 * link built from host, product sub-path and product id, or the product URL. After the chooser
 * opens, the share is recorded by the fragment's share tracker under the search analytics tag.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import garnevel.android.app.bridge.AnalyticsLogger;

import plobalapps.android.baselib.analytics.AppState;
import plobalapps.android.baselib.model.ClientBasicInfo;
import plobalapps.android.baselib.model.ProductModel;

class ShareProductClickListener implements View.OnClickListener {
    final ProductModel product;
    final ProductSearchFragment.ResultViewHolder holder;

    ShareProductClickListener(ProductSearchFragment.ResultViewHolder holder, ProductModel product) {
        this.holder = holder;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.log(holder.outer.logTag + "product_action_LinearLayout-ShareProductClickListener" + "-" + "id" + "-" + product.getProduct_id());
        String productNameString = product.getTitle();
        if (holder.outer.appUtility.isMultiLanguageEnabled() && !TextUtils.isEmpty(product.product_selected_lang_title)) {
            productNameString = product.product_selected_lang_title;
        }

        Spanned productName;
        // An empty or null title is replaced by a single space, so the share text and chooser
        // title get a blank name.
        if (!TextUtils.isEmpty(productNameString)) {
            productName = Html.fromHtml(productNameString);
        } else {
            productName = Html.fromHtml(" ");
        }

        String shareBody;
        ClientBasicInfo clientBasicInfo = AppState.clientBasicInfo;
        // The deep link is used only when client info is loaded and has deep linking enabled; a
        // null clientBasicInfo falls back to the product URL.
        if (clientBasicInfo != null && clientBasicInfo.is_deep_linking_enable()) {
            shareBody = String.format(holder.outer.getString(R.string.product_share_message1),
                    holder.outer.getString(com.codeforvictory.android.superimageview.R.string.app_name), productName)
                    + holder.outer.getString(R.string.nextline) + holder.outer.getString(R.string.nextline) + holder.outer.getString(R.string.nextline) +
                    holder.outer.getString(R.string.nextline) + holder.outer.getString(R.string.deep_link_host) + holder.outer.getString(R.string.deep_link_product_suburl) + product.getProduct_id();
        } else {
            shareBody = String.format(holder.outer.getString(R.string.product_share_message1),
                    holder.outer.getString(com.codeforvictory.android.superimageview.R.string.app_name), productName)
                    + holder.outer.getString(R.string.nextline) + holder.outer.getString(R.string.nextline) + holder.outer.getString(R.string.nextline) +
                    holder.outer.getString(R.string.nextline) + product.getProductURL();
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // The spanned name joins the chooser title as its plain text, for example "Sharing Blue
        // Mug via" followed by the app name.
        holder.outer.startActivity(Intent.createChooser(sharingIntent, "Sharing " + productName + " via " +
                holder.outer.getString(com.codeforvictory.android.superimageview.R.string.app_name)));

        holder.outer.shareTracker.trackSharing(holder.outer.activity, product, holder.outer.
                getString(R.string.tag_analytics_search));
    }
}
