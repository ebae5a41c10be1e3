/*
 * Holds one drawable resource id, which both adapters read through getImageResId.
 */
package com.Garroto.center.PartyDressDesign;

/**
 * One design of the app, named by its drawable.
 */
public class DesignItem {
    public int imageResId;

    public DesignItem(int imageResId) {
        this.imageResId = imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
