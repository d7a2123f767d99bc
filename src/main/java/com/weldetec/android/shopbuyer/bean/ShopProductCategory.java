/*
 * Holds one shop category read from a JSON object by paraseJson. The getters return the stored
 * strings, and no setters exist, so the values change only through another paraseJson call.
 */
package com.weldetec.android.shopbuyer.bean;

import org.json.JSONObject;

/**
 * One category tile of a shop. img is a path relative to the server root.
 */
public class ShopProductCategory {
    private String spname;
    private String rmeark;
    private String img;
    private String spid;

    /**
     * Same as ProductCategory.paraseJson: optString, so a missing key gives "".
     */
    public void paraseJson(JSONObject json) {
        spname = json.optString("spname");
        // The key names must match the JSON exactly, including rmeark.
        rmeark = json.optString("rmeark");
        img = json.optString("img");
        spid = json.optString("spid");
    }

    public String getSpname() {
        return spname;
    }

    public String getRmeark() {
        return rmeark;
    }

    public String getImg() {
        return img;
    }

    public String getSpid() {
        return spid;
    }
}
