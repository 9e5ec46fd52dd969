/*
 * Toggles the like on one customer image in a list. When the device is online and a customer is
 * logged in, it sends the opposite of the button's tag to the fragment's updateLike. It then
 * adjusts the model's total and own like counts locally, redraws the row and rewrites the count
 * label. A logged-out user is sent to LoginActivity instead, and offline taps only show a message.
 */
package garnevel.android.app.checkout;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.SDKUtility;
import ecommerce.plobalapps.shopify.common.Utility;

import garnevel.android.app.activities.LoginActivity;

import plobalapps.android.baselib.model.CustomerImageModel;

class ImageLikeClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final ImageAdapter.ImageViewHolder holder;
    final CustomerImageModel model;
    final int position;

    ImageLikeClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder, CustomerImageModel model, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.networkHelper.isConnected()) {
            // Counts as logged in only when the stored flag is set and a customer object is
            // present.
            boolean loggedIn = false;
            if (Utility.getInstance(adapter.fragment.context).IsUserLoggedIn()) {
                if (SDKUtility.getCustomer() != null) {
                    loggedIn = true;
                }
            }

            int likes;
            int myLikes;
            String text;
            boolean liked;
            if (loggedIn) {
                // The tag holds the current state and the request carries the opposite, so
                // "unlike" sends "like" and any other tag sends "unlike".
                if (holder.likeButton.getTag().equals("unlike")) {
                    text = "like";
                } else {
                    text = "unlike";
                }

                adapter.fragment.updateLike(model, text);
                if (holder.likeButton.getTag().equals("like")) {
                    // Removing a like never drops the count below zero: a count of 3 becomes 2,
                    // and a count of 0 stays 0.
                    if (model.getImage_likes_count() <= 0) {
                        likes = 0;
                    } else {
                        likes = model.getImage_likes_count() - 1;
                    }

                    liked = false;
                } else {
                    // Any tag other than "like" is treated as adding a like; for example, 3
                    // becomes 4 and the user's own count becomes 1.
                    likes = model.getImage_likes_count() + 1;
                    liked = true;
                }

                model.setImage_likes_count(likes);
                if (liked) {
                    myLikes = 1;
                } else {
                    myLikes = 0;
                }

                model.setMy_image_likes_count(myLikes);
                adapter.fragment.adapter.notifyItemChanged(position, model);
                // Only counts above one take the plural string, so 0 and 1 both use the singular.
                if (likes > 1) {
                    text = String.valueOf(likes) + " " + adapter.fragment.getString(R.string.msg_items_count_like_normal);
                } else {
                    text = String.valueOf(likes) + " " + adapter.fragment.getString(R.string.msg_item_count_like_normal);
                }

                holder.likeCount.setText(text);
            } else {
                // Started for result with request code 201; no like is sent on this path.
                Intent intent = new Intent(adapter.fragment.context, LoginActivity.class);
                intent.putExtra(adapter.fragment.context.getString(R.string.tag_analytics_macro_source_screen), adapter.fragment.getString(R.string.tag_source_screen_my_profile));
                intent.putExtra("isFromPlaceOrder", true);
                intent.putExtra("is_guest_login", false);
                adapter.fragment.startActivityForResult(intent, 201);
                adapter.fragment.getActivity().overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
            }
        } else {
            adapter.fragment.showMessage(adapter.fragment.getString(R.string.internet_unavailble));
        }

    }
}
