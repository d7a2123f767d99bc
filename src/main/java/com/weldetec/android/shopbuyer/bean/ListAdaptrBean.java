/*
 * Plain holder for one photo group that ListAdaptr renders.
 */
package com.weldetec.android.shopbuyer.bean;

import java.util.ArrayList;

/**
 * One photo group: its title, its icon (a drawable id) and its images.
 */
public class ListAdaptrBean {

    String title;
    /**
     * A drawable resource id, which ListAdaptr passes to setImageResource.
     */
    int img;
    /**
     * Tiles are drawn in the order of this list.
     */
    ArrayList<ListAdaptrBeanimg> imgs;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public ArrayList<ListAdaptrBeanimg> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ListAdaptrBeanimg> imgs) {
        this.imgs = imgs;
    }
}
