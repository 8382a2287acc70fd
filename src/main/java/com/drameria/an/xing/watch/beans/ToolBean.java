/*
 * One tool entry pairing a title with an int image id, both fixed by the constructor.
 */
package com.drameria.an.xing.watch.beans;

public class ToolBean {
    private String title;
    private int img;

    public ToolBean(String title, int img) {
        this.title = title;
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }
}
