/*
 * One banner item: its text content and a picture string, both read-only.
 */
package com.drameria.an.xing.watch.beans;

public class BannerBean {
    private String content;
    private String picture;

    public String getContent() {
        return content;
    }

    public String getPicture() {
        return picture;
    }
}
