package com.drameria.an.xing.watch.events;

import com.drameria.an.xing.watch.beans.HeadInfo;

/**
 * An avatar picked in CmgDeviceFragment (image id) or CmgUserFragment (head info). The tag is the
 * class name of the screen that asked for it.
 */
public class ImgEvent {
    private int imgId;
    private HeadInfo headInfo;
    private String tag;

    public ImgEvent(int imgId) {
        this.imgId = imgId;
    }

    public ImgEvent(HeadInfo headInfo, String tag) {
        this.headInfo = headInfo;
        this.tag = tag;
    }

    public int getImgId() {
        return imgId;
    }

    public HeadInfo getHeadInfo() {
        return headInfo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
