/*
 * Plain holder for ten string fields, read and written through getters and setters, with no
 * parsing or checks of its own. Every value, including num and cmprice, is kept as text, so
 * callers must parse it before doing arithmetic.
 */
package com.weldetec.android.shopbuyer.bean;

public class Base {


    /**
     * The fields have package access, so other classes in this package can read or assign them
     * directly without going through the setters.
     */
    String cmid;
    String shopid;
    String orid;
    String cmimg;
    String cmname;
    String num;
    String cmprice;
    String createtime;
    String sname;
    String saddress;

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getOrid() {
        return orid;
    }

    public void setOrid(String orid) {
        this.orid = orid;
    }

    public String getCmimg() {
        return cmimg;
    }

    public void setCmimg(String cmimg) {
        this.cmimg = cmimg;
    }

    public String getCmname() {
        return cmname;
    }

    public void setCmname(String cmname) {
        this.cmname = cmname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCmprice() {
        return cmprice;
    }

    public void setCmprice(String cmprice) {
        this.cmprice = cmprice;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSaddress() {
        return saddress;
    }

    public void setSaddress(String saddress) {
        this.saddress = saddress;
    }
}
