/*
 * Stand-in for AutoScrollViewPager's BaseViewPagerAdapter (com.kcode.autoscrollviewpager), a
 * library no registry here serves; only the members the app calls. One ImageView page per item:
 * the subclass loads its picture (loadImage), and a tap goes to the item click listener.
 */
package com.kcode.autoscrollviewpager.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter {

    /** Told which item was tapped, and where. */
    public interface OnAutoViewPagerItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    private final Context context;
    private final List<T> items;
    private final OnAutoViewPagerItemClickListener<T> listener;

    public BaseViewPagerAdapter(Context context, List<T> items, OnAutoViewPagerItemClickListener<T> listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /** Puts the picture of item (at position) into the page's view. */
    public abstract void loadImage(ImageView view, int position, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        T item = items.get(position);
        loadImage(page, position, item);
        if (listener != null) {
            page.setOnClickListener(v -> listener.onItemClick(position, item));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
