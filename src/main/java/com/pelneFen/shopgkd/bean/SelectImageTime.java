/*
 * Pairs an ImageTime with mutable selection state, made of a boolean select flag and an int edit
 * value.
 */
package com.pelneFen.shopgkd.bean;

public class SelectImageTime {

    private boolean select;
    private   int edit;
    ImageTime imageTime;

    /**
     * This constructor always starts the item unselected; use the three-argument constructor to
     * set select directly.
     */
    public SelectImageTime(ImageTime imageTime, int edit) {
        this.imageTime = imageTime;
        this.select = false;
        this.edit = edit;
    }

    /**
     * Nothing is checked here, so imageTime may be null and edit may hold any int value.
     */
    public SelectImageTime(ImageTime imageTime,boolean select, int edit) {
        this.imageTime = imageTime;
        this.select = select;
        this.edit = edit;
    }

    public ImageTime getImageTime() {
        return imageTime;
    }

    public void setImageTime(ImageTime imageTime) {
        this.imageTime = imageTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getEdit() {
        return edit;
    }

    public void setEdit(int edit) {
        this.edit = edit;
    }
}
