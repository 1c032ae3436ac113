/*
 * Has the same shape as SelectImageTime but wraps an ImageVedioTime, even though the field is
 * still named imageTime. select starts false unless the three-argument constructor sets it.
 */
package com.pelneFen.shopgkd.bean;

public class SelectImageVedioTime {

    private boolean select;
    /**
     * edit is stored exactly as given by either constructor with no range check, and imageTime may
     * be null because neither constructor tests it.
     */
    private   int edit;
    ImageVedioTime imageTime;

    public SelectImageVedioTime(ImageVedioTime imageTime, int edit) {
        this.imageTime = imageTime;
        this.select = false;
        this.edit = edit;
    }

    public SelectImageVedioTime(ImageVedioTime imageTime, boolean select, int edit) {
        this.imageTime = imageTime;
        this.select = select;
        this.edit = edit;
    }

    public ImageVedioTime getImageTime() {
        return imageTime;
    }

    public void setImageTime(ImageVedioTime imageTime) {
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
