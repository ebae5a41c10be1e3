/*
 * Each page is a fresh ImageView holding item N's drawable. It is added to the container and
 * returned as the page's key object, and destroyItem removes that same view again.
 */
package com.Garroto.center.PartyDressDesign;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The design screen's pager adapter: page N is an image of item N.
 */
public class DesignPagerAdapter extends PagerAdapter {
    public Context context;
    public DesignItem[] items;

    public DesignPagerAdapter(Context context, DesignItem[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works only because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(items[position].getImageResId());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
