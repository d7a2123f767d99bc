/*
 * Holds one image string, read and written through a getter and setter.
 */
package com.weldetec.android.shopbuyer.bean;

public  class ListAdaptrBeanimg {

    String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
