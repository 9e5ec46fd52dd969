package garnevel.android.app.checkout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;

/**
 * A product picture with its spinner: load(url) shows the spinner until the picture comes (or the
 * no-image icon, if it fails or there is none); reload() asks for the same picture again.
 */
public class ProductImageHolder extends FrameLayout {
    final ImageView imageView;
    final ProgressBar progressBar;
    private String url;

    public ProductImageHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void load(String url) {
        this.url = url;
        if (url == null) {
            // No picture: the no-image icon on white.
            new ProductImageLoadListener(this, imageView, progressBar).onError();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        Picasso.with(getContext()).load(url).into(imageView, new ProductImageCallback3(this));
    }

    void reload() {
        load(url);
    }
}
