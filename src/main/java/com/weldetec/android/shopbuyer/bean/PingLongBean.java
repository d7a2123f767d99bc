/*
 * Plain holder for one comment: its time, its text, the writer's nickname and head image, all kept
 * as strings.
 */
package com.weldetec.android.shopbuyer.bean;

/**
 * One comment: writer's nickname and head image, time and text.
 */
public class PingLongBean {

    /**
     * Kept as text, exactly as the fields were set.
     */
    String createtime;
    String content;
    String unickname;
    String uimg;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnickname() {
        return unickname;
    }

    public void setUnickname(String unickname) {
        this.unickname = unickname;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }
}
