/*
 * Stand-in for SuperImageView's crop feature (see SuperImageView): the side of the picture to
 * keep when it is cropped to the view.
 */
package com.codeforvictory.android.superimageview.crop;

import com.codeforvictory.android.superimageview.SuperImageView;

public class CroppedImage {

    public static final int LEFT = 1;
    public static final int RIGHT = 4;
    public static final int CENTER = 6;
    public static final int BOTTOM = 7;

    private final SuperImageView view;
    private int cropType = -1;

    public CroppedImage(SuperImageView view) {
        this.view = view;
    }

    public int getCropType() {
        return cropType;
    }

    /** One of LEFT, RIGHT, CENTER, BOTTOM; -1 leaves the picture uncropped. */
    public void setCropType(int cropType) {
        this.cropType = cropType;
        view.applyCrop();
    }
}
