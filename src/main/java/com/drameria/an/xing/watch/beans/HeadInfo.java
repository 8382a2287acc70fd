/*
 * Pairs a picture id with a name; the picture id is fixed by the constructor and only the name can
 * change.
 */
package com.drameria.an.xing.watch.beans;

public class HeadInfo {
    private int picId;
    private String name;

    public HeadInfo(int picId, String name) {
        this.picId = picId;
        this.name = name;
    }

    public int getPicId() {
        return picId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
