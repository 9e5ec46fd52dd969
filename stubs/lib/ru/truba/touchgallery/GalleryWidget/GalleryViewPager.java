/*
 * Stand-in for AndroidTouchGallery's GalleryViewPager (ru.truba.touchgallery), a library that no
 * registry here serves. It holds only what the app uses: a ViewPager of full-screen images. The
 * library's pinch-zoom is not rebuilt.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
