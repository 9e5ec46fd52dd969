/*
 * Binds each entry of the shared ImageGalleryData.imageList to a row, loading the photo through
 * ImageGalleryFragment.loadPhoto. Each row also has a like button and a like-count text. Whether
 * the shopper liked a photo comes from that shopper's own like count, while the number shown is
 * the photo's overall count. Each bind attaches a new ImageLikeClickListener carrying the adapter,
 * holder, model and position.
 */
package garnevel.android.app.checkout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import garnevel.android.app.R;
import plobalapps.android.baselib.common.ImageGalleryData;
import plobalapps.android.baselib.model.CustomerImageModel;

/**
 * The gallery's photo list: each photo with its like count and a like button, whose tag is "like"
 * when the shopper likes the photo and "unlike" when not (ImageLikeClickListener toggles it).
 */
class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    final ImageGalleryFragment fragment;

    ImageAdapter(ImageGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        CustomerImageModel model = ImageGalleryData.imageList.get(position);
        ImageGalleryFragment.loadPhoto(holder.image, model);
        // Any positive personal like count means liked; the tag, text and selected state all
        // follow this one value, so they agree after every bind.
        boolean liked = model.getMy_image_likes_count() > 0;
        holder.likeButton.setTag(liked ? "like" : "unlike");
        holder.likeButton.setText(liked ? R.string.image_liked : R.string.image_like);
        holder.likeButton.setSelected(liked);
        int likes = model.getImage_likes_count();
        // Uses the singular string for 0 and 1 and the plural one above 1; e.g. 1 gives "1 " plus
        // the singular string, and 5 gives "5 " plus the plural.
        holder.likeCount.setText(likes + " " + fragment.getString(likes > 1 ? R.string.msg_items_count_like_normal : R.string.msg_item_count_like_normal));
        holder.likeButton.setOnClickListener(new ImageLikeClickListener(this, holder, model, position));
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, the same list onBindViewHolder indexes, so counts and
        // positions stay in step.
        return ImageGalleryData.imageList.size();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView likeButton;
        final TextView likeCount;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gallery_photo);
            likeButton = itemView.findViewById(R.id.gallery_photo_like);
            likeCount = itemView.findViewById(R.id.gallery_photo_likes);
        }
    }
}
