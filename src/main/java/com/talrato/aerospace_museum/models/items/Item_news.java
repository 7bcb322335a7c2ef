/*
 * Holds one text and a selected flag, both written through setters; no getters for them are
 * declared here.
 */
package com.talrato.aerospace_museum.models.items;

public class Item_news {
    private String text1;
    private boolean selected;

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
