/*
 * Holds one product record whose twelve string fields are filled from a JSON object by paraseJson,
 * or set one at a time through the setters. Until paraseJson or a setter runs, each field is null.
 * The getters return whatever was last stored, without any conversion.
 */
package com.weldetec.android.shopbuyer.bean;

import org.json.JSONObject;

public class ProductCategory {
    private String  cmimg;
    private String  shopid;
    private String  smpid;
    private String  cmname;
    private String  rema;
    private String  spid;
    private String  cmnum;
    private String  cmid;
    private String  isdelete;
    private String  cmzl;
    private String  isShelves;
    private String  cmprice;



    /**
     * Reads each field by its exact key with optString, which returns an empty string when a key
     * is missing, so no field is null after this call. Keys are case-sensitive: a key spelled
     * isshelves would not fill isShelves. A numeric value such as a price of 12.5 is stored in its
     * string form, "12.5". A null json argument throws before any field is set.
     */
    public void paraseJson(JSONObject json) {
        cmimg = json.optString("cmimg");
        shopid = json.optString("shopid");
        smpid = json.optString("smpid");
        cmname = json.optString("cmname");
        rema = json.optString("rema");
        spid = json.optString("spid");
        cmnum = json.optString("cmnum");
        cmid = json.optString("cmid");
        isdelete = json.optString("isdelete");
        cmzl = json.optString("cmzl");
        isShelves = json.optString("isShelves");
        cmprice = json.optString("cmprice");
    }

    public String getCmimg() {
        return cmimg;
    }

    public void setCmimg(String cmimg) {
        this.cmimg = cmimg;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getSmpid() {
        return smpid;
    }

    public void setSmpid(String smpid) {
        this.smpid = smpid;
    }

    public String getCmname() {
        return cmname;
    }

    public void setCmname(String cmname) {
        this.cmname = cmname;
    }

    public String getRema() {
        return rema;
    }

    public void setRema(String rema) {
        this.rema = rema;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getCmnum() {
        return cmnum;
    }

    public void setCmnum(String cmnum) {
        this.cmnum = cmnum;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }

    public String getCmzl() {
        return cmzl;
    }

    public void setCmzl(String cmzl) {
        this.cmzl = cmzl;
    }

    public String getIsShelves() {
        return isShelves;
    }

    public void setIsShelves(String isShelves) {
        this.isShelves = isShelves;
    }

    public String getCmprice() {
        return cmprice;
    }

    public void setCmprice(String cmprice) {
        this.cmprice = cmprice;
    }
}
