/*
 * Stand-in for SuperImageView (com.codeforvictory.android.superimageview), a library no registry
 * here serves. It holds only the members the app calls: an ImageView with features, of which there
 * is one, CroppedImage, which fills the view with the picture and keeps the side its crop type
 * names.
 */
package com.codeforvictory.android.superimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.codeforvictory.android.superimageview.crop.CroppedImage;

public class SuperImageView extends AppCompatImageView {

    private final CroppedImage croppedImage = new CroppedImage(this);

    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The feature of that class, or null when the view has none. */
    public <T> T getFeature(Class<T> feature) {
        return feature.isInstance(croppedImage) ? feature.cast(croppedImage) : null;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        applyCrop();
        return changed;
    }

    /** Scales the picture to cover the view and shifts it to the side the crop type keeps. */
    public void applyCrop() {
        Drawable drawable = getDrawable();
        int type = croppedImage.getCropType();
        if (type == -1 || drawable == null || drawable.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        float scale = Math.max(getWidth() / dw, getHeight() / dh);
        float spareX = getWidth() - dw * scale, spareY = getHeight() - dh * scale;
        float dx = type == CroppedImage.LEFT ? 0 : type == CroppedImage.RIGHT ? spareX : spareX / 2;
        float dy = type == CroppedImage.BOTTOM ? spareY : spareY / 2;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
