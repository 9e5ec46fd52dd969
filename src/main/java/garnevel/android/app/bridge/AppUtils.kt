/*
 * Stateless helpers for image loading, notification channels, product sharing, sticker placement,
 * layout id fallback and metadata namespaces, each acting only on the context, views and values
 * passed in. Images go to caller views through Glide or Picasso, mostly via target or listener
 * classes that receive the result. Notification channels come from one JSON array string, which
 * both createNotificationChannels and findNotificationChannel parse again on every call. Sharing
 * builds a message from the product and global client settings, opens a chooser, then records the
 * share through ShareTracker.
 */
package garnevel.android.app.bridge

import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.squareup.picasso.Picasso

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.mikelau.croperino.R

import ecommerce.plobalapps.shopify.common.Utility

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import garnevel.android.app.view.RoundRectCornerImageView

import plobalapps.android.baselib.common.AppSettings
import plobalapps.android.baselib.common.Constants
import plobalapps.android.baselib.model.ClientBasicInfo
import plobalapps.android.baselib.model.ProductModel

object AppUtils {
    /**
     * Only the progress bar is touched, and any exception raised while changing its visibility is
     * swallowed.
     */
    fun showProgress(mContext: Context, imageView: ImageView, pb: ProgressBar) {
        try {
            pb.visibility = View.VISIBLE
        } catch (e: Exception) {

        }

    }

    fun loadImageWithProgress(mContext: Context,
                              imageView: ImageView, src: String, pb: ProgressBar) {
        // The placeholder drawable shows until the decoded bitmap is delivered to
        // ProgressImageTarget together with the progress bar.
        Glide.with(mContext).asBitmap().load(src)
                .placeholder(R.drawable.racheriimage2)
                .into(ProgressImageTarget(pb, imageView))
    }

    fun loadImage(mContext: Context,
                  imageView: ImageView, src: String) {
        // The check matches ".gif" anywhere in the string, so "banner.gif" takes this branch,
        // which loads without asBitmap so animation can play, with a 30000 ms timeout and
        // automatic disk caching; every other source is decoded to a single static bitmap.
        if (src.contains(".gif")) {
            Glide.with(mContext).load(src).timeout(30000)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(
                    imageView)
        } else {
            Glide.with(mContext).asBitmap().load(src)
                    .into(BitmapImageTarget(imageView))
        }
    }

    fun loadRoundImage(mContext: Context,
                       imageView: RoundRectCornerImageView,
                       src: String,
                       placeholder: Int, error: Int) {
        // The placeholder shows while loading and the error drawable replaces it if the load
        // fails; a successful bitmap goes to RoundCornerImageTarget.
        Glide.with(mContext).asBitmap().load(src)
                .placeholder(placeholder)
                .error(error)
                .into(RoundCornerImageTarget(imageView))
    }

    fun createMessageDialog(mContext: Context, message: String, mLayoutInflater: LayoutInflater): AlertDialog {
        val builder = AlertDialog.Builder(mContext)
        // With a null root the inflated layout's own root layout parameters are not applied; the
        // dialog supplies them once the view is set.
        val view = mLayoutInflater.inflate(R.layout.message_dialog, null)
        val tv = view.findViewById<View>(R.id.tv_dialog_Message) as TextView
        tv.text = message
        builder.setView(view)
        // Back and outside taps do not close this dialog, so the caller must dismiss it.
        builder.setCancelable(false)
        return builder.create()
    }

    /**
     * [CREATE NOTIFICATION CHANNEL LIST]
     */
    fun createNotificationChannels(mContext: Context) {
        val channel_list = "PUSH_NOTIFICATION_CHANNELS_LIST_HERE";
        try {
            if (!TextUtils.isEmpty(channel_list)) {
                // A string that is not a JSON array throws here, and the catch below ends the
                // method with no channel created.
                var arrayChannels = JSONArray(channel_list)
                for (index in 0 until arrayChannels.length()) {
                    val channelJson = arrayChannels.getJSONObject(index)

                    // getString throws when the id or name key is missing, which skips this and
                    // every later entry; channels created earlier in the loop remain.
                    val channel_id = channelJson.getString("notification_channel_id")
                    val channel_name = channelJson.getString("notification_channel_name")
                    // A missing or JSON-null description becomes an empty string, so only the id
                    // and name are required.
                    val channel_description = if (!channelJson.isNull("notification_channel_description")) channelJson.getString(
                        "notification_channel_description"
                    ) else ""

                    // Channels exist from Android 8; before that there is nothing to create.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Every channel gets IMPORTANCE_MAX; creating a channel whose id already
                        // exists does not add a second one.
                        val channel = NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_MAX)
                        channel.description = channel_description
                        mContext.applicationContext.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
                    }
                }

            }
        } catch (e: Exception) {
        }

    }

    /**
     * [Method to share product]
     */
    fun shareProduct(mContext: Context, mProduct: ProductModel, source: String) {
        var spanned = ""
        var productName = mProduct.title
        // The localized title is used only when multi-language is on and that title is non-empty;
        // otherwise the default title stays.
        if (AppSettings.getInstance(mContext).isMultiLanguageEnabled() && !TextUtils.isEmpty(mProduct.product_selected_lang_title)) {
            productName = mProduct.product_selected_lang_title
        }
        if (!TextUtils.isEmpty(productName)) {
            // Html.fromHtml strips markup and decodes entities, so "Tee &amp; Cap" becomes "Tee &
            // Cap"; an empty name becomes a single space.
            spanned = Html.fromHtml(productName).toString()
        } else {
            spanned = Html.fromHtml(" ").toString()
        }
        var shareMessage = ""
        val clientBasicInfo: ClientBasicInfo? = Constants.clientBasicInfo
        // With deep linking enabled the link is host plus product sub-path plus product_id;
        // otherwise, including when clientBasicInfo is null, the product's own URL is appended
        // after two line breaks.
        if (clientBasicInfo != null && clientBasicInfo.is_deep_linking_enable()) {
            shareMessage = String.format(mContext.getString(R.string.product_share_message1),
                mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), spanned) + mContext.getString(R.string.nextline) + mContext.getString(R.string.nextline) + mContext.getString(R.string.deep_link_host) + mContext.resources.getString(R.string.deep_link_product_suburl) + mProduct.product_id
        } else {
            shareMessage = String.format(mContext.getString(R.string.product_share_message1),
                mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name), spanned) + mContext.getString(R.string.nextline) + mContext.getString(R.string.nextline) + mProduct.getProductURL()
        }

        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        mContext.startActivity(
            Intent.createChooser(
                shareIntent, "Sharing " + spanned + " via "
                    + mContext.getString(com.codeforvictory.android.superimageview.R.string.app_name)
            )
        )

        // Tracking runs as soon as the chooser has been started, whatever the user then picks.
        ShareTracker.getInstance(mContext).trackSharing(mContext, mProduct, source)
    }

    /**
     * Using this method to find out the push notification channel whose id matches
     * channelId
     */
    fun findNotificationChannel(channelId: String): JSONObject? {
        try {
            val channel_list = "PUSH_NOTIFICATION_CHANNELS_LIST_HERE"

            if (!TextUtils.isEmpty(channel_list)) {
                // The list is parsed afresh on each lookup; an entry without an id throws, which
                // ends the search with null even when a later entry would match.
                var arrayChannels = JSONArray(channel_list)
                for (index in 0 until arrayChannels.length()) {
                    val channelJson = arrayChannels.getJSONObject(index)

                    val channel_id = channelJson.getString("notification_channel_id")
                    // The first match wins; null when nothing matches or the list cannot be parsed.
                    if (channel_id == channelId) {
                        return channelJson
                    }

                }

            }
        } catch (e: Exception) {
        }

        return null
    }

    fun getCustomerAccountSettings(mContext: Context): String {
        // Returns the value held by Utility unchanged.
        return Utility.getInstance(mContext).customerAccountSettings
    }

    fun loadImageOrPlaceholder(mContext: Context,
                               imageView: ImageView, src: String) {
        // An empty source skips Picasso and shows the ic_customer drawable instead, also making
        // the view visible.
        if (!TextUtils.isEmpty(src)) {
            Picasso.with(mContext).load(src).into(imageView, ImageLoadListener(imageView))
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.drawable.ic_customer)

        }
    }


    fun positionSticker(layout_sticker: LinearLayout, stickerPosition: String?,
                        imageview_product: ImageView) {
        // A null or unrecognized position leaves the layout parameters as they are.
        if (stickerPosition != null) {
            when (stickerPosition) {
                "top-right" -> {

                    // The cast requires the sticker's parent to be a RelativeLayout; any other
                    // parent throws ClassCastException.
                    val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                    // The opposite vertical rule is removed first so that top and bottom
                    // constraints are never both active, which would stretch the sticker between
                    // them.
                    rl.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, imageview_product.id)
                    rl.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    rl.addRule(RelativeLayout.ALIGN_PARENT_END)
                    // Assigning the parameters back triggers a new layout pass, which applies the
                    // changed rules.
                    layout_sticker.layoutParams = rl

                }
                "top-left" -> {
                    val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                    rl.removeRule(RelativeLayout.ALIGN_BOTTOM)
                    rl.addRule(RelativeLayout.ALIGN_PARENT_TOP, imageview_product.id)
                    rl.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    rl.addRule(RelativeLayout.ALIGN_PARENT_START)
                    layout_sticker.layoutParams = rl
                }
                "bottom-left" -> {
                    val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                    rl.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    // Bottom placements align the sticker's bottom edge with the product image's
                    // bottom edge instead of the parent's.
                    rl.addRule(RelativeLayout.ALIGN_BOTTOM, imageview_product.id)
                    rl.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    rl.addRule(RelativeLayout.ALIGN_PARENT_START)
                    layout_sticker.layoutParams = rl
                }
                "bottom-right" -> {

                    val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                    rl.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                    rl.addRule(RelativeLayout.ALIGN_BOTTOM, imageview_product.id)
                    rl.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    rl.addRule(RelativeLayout.ALIGN_PARENT_END)
                    layout_sticker.layoutParams = rl
                }
            }
        }

    }

    /**
     * Unlike positionSticker, every placement here is against the parent's edges only, and the
     * position may not be null.
     */
    fun setStickerPosition(layout_sticker: LinearLayout, position: String) {

        when (position) {
            "top-right" -> {

                // Same ordering as above: drop the opposite vertical and horizontal rules before
                // adding the new ones.
                val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                rl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl.removeRule(RelativeLayout.ALIGN_PARENT_START)
                rl.addRule(RelativeLayout.ALIGN_PARENT_END)
                layout_sticker.layoutParams = rl

            }
            "top-left" -> {
                val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                rl.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl.removeRule(RelativeLayout.ALIGN_PARENT_END)
                rl.addRule(RelativeLayout.ALIGN_PARENT_START)
                layout_sticker.layoutParams = rl
            }
            "bottom-left" -> {
                val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                rl.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl.removeRule(RelativeLayout.ALIGN_PARENT_END)
                rl.addRule(RelativeLayout.ALIGN_PARENT_START)
                layout_sticker.layoutParams = rl
            }
            "bottom-right" -> {

                val rl = layout_sticker.layoutParams as RelativeLayout.LayoutParams
                rl.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rl.removeRule(RelativeLayout.ALIGN_PARENT_START)
                rl.addRule(RelativeLayout.ALIGN_PARENT_END)
                layout_sticker.layoutParams = rl
            }
        }

    }

    /**
     * Recursion stops within two extra calls, because the second call always has fallback "0":
     * ("3","2") becomes ("2","0"), then ("0","0"), and returns "0"; ("5","1") becomes ("1","0")
     * and returns "1"; ("2","2") returns "2" at once.
     */
    fun resolveLayoutId(originalLayoutId: String, fallbackLayoutId: String): String {
        return when (originalLayoutId) {
            "1" -> originalLayoutId
            fallbackLayoutId -> originalLayoutId
            else -> resolveLayoutId(fallbackLayoutId, "0")
        }
    }

    /**
     * [Used to extract meta data namepace]
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun extractNamespaces(jsonMetaList: ArrayList<JSONObject>): ArrayList<String> {
        // Input order is kept, duplicate namespaces are kept, and objects without a "namespace"
        // key are skipped.
        val namespaces = arrayListOf<String>()
        for (i in 0 until jsonMetaList.size) {
            val metaJson = jsonMetaList.get(i)
            if (metaJson.has("namespace"))
                namespaces.add(metaJson.getString("namespace"))
        }
        return namespaces
    }
}
