/*
 * Fills one image block on the product details screen from a list of image records. A null list or
 * a stream error removes thirdView from the FlowLayout. Otherwise Glide loads the first record's
 * src as a bitmap into CircleImageTarget, which reads displayMode and secondImage from this
 * observer. An empty list loads the placeholder resource straight into secondImage. The subtitle
 * is shown only when pageHandle matches the current product handle, and thirdImageLayout is made
 * visible after any non-null list.
 */
package garnevel.android.app.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.customView.FlowLayout;
import plobalapps.android.baselib.model.ImageInfo;

class ProductImageObserver implements Observer<ArrayList<ImageInfo>> {
    final String displayMode;
    final String pageHandle;
    final ImageView secondImage;
    final TextView subTitle;
    final RelativeLayout thirdImageLayout;
    final View thirdView;
    final FlowLayout view;
    final ProductDetailsActivity activity;

    ProductImageObserver(ProductDetailsActivity productDetailsActivity, FlowLayout flowLayout, View view, String pageHandle, TextView textView, String displayMode, ImageView imageView, RelativeLayout relativeLayout) {
        this.activity = productDetailsActivity;
        this.view = flowLayout;
        this.thirdView = view;
        this.pageHandle = pageHandle;
        this.subTitle = textView;
        this.displayMode = displayMode;
        this.secondImage = imageView;
        this.thirdImageLayout = relativeLayout;
    }

    public void onComplete() {
    }

    public void onError(Throwable th) {
        this.view.removeView(this.thirdView);
    }

    public void onNext(ArrayList<ImageInfo> arrayList) {
        if (arrayList == null) {
            this.view.removeView(this.thirdView);
            return;
        }
        if (arrayList != null && arrayList.size() > 0) {
            ImageInfo imageInfo = arrayList.get(0);
            // If the first record is null or has an empty src, nothing is loaded, but the layout
            // is still made visible below.
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getSrc())) {
                if (this.pageHandle.equals(this.activity.productModel.productHandle)) {
                    this.subTitle.setVisibility(View.VISIBLE);
                }
                RequestBuilder requestBuilder = Glide.with(this.activity.context).asBitmap();
                requestBuilder.load(imageInfo.getSrc());
                ((RequestBuilder) requestBuilder.placeholder(2131231212)).into(new CircleImageTarget(this));
            }
        } else {
            // No images: show the placeholder drawable
            ((RequestBuilder) Glide.with(this.activity.context).load(Integer.valueOf(2131231212)).centerCrop()).into(this.secondImage);
        }
        this.thirdImageLayout.setVisibility(View.VISIBLE);
    }

    public void onSubscribe(Disposable disposable) {
    }
}
