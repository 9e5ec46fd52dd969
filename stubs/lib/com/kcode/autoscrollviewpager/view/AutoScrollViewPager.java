/*
 * Stand-in for AutoScrollViewPager (com.kcode.autoscrollviewpager), a library no registry here
 * serves. It holds only the members the app calls: a ViewPager that, once started, turns to its
 * next page (after the last, the first) every few seconds while it is shown.
 */
package com.kcode.autoscrollviewpager.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MS = 3000;

    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the page every few seconds from now on, while the pager is attached. */
    public void startAutoScroll() {
        scrolling = true;
        removeCallbacks(next);
        postDelayed(next, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
