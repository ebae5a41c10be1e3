/*
 * A bare ImageView is the whole item view of each holder, and binding sets the drawable of
 * items[position]; the count is the array's length, so a null array fails at the first
 * getItemCount.
 */
package com.Garroto.center.PartyDressDesign;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The design grid's adapter: one square image cell for each item, a third of the row wide. Taps
 * are left to the grid's own touch listener.
 */
public class DesignAdapter extends RecyclerView.Adapter<DesignAdapter.DesignHolder> {
    public DesignItem[] items;

    public DesignAdapter(DesignItem[] items) {
        this.items = items;
    }

    @Override
    public DesignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // The height is a third of the parent's width at creation time: a 1080-pixel-wide grid
        // gives 360-pixel-high cells, and a parent not yet measured has width 0, which gives
        // zero-height cells.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new DesignHolder(imageView);
    }

    @Override
    public void onBindViewHolder(DesignHolder holder, int position) {
        holder.imageView.setImageResource(items[position].getImageResId());
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public static class DesignHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public DesignHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
