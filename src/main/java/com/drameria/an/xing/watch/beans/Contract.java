/*
 * Contact record with nickname, mobile and short number, button, SOS, tag and picture, all strings
 * with setters; Serializable, so it can be written whole through Java serialization.
 */
package com.drameria.an.xing.watch.beans;

import java.io.Serializable;

/**
 * A contact of the watch.
 */
public class Contract implements Serializable {
    /**
     * id and customerId have getters only, so after construction they change only through
     * reflection or deserialization.
     */
    private int id;
    private int customerId;
    private String nickname;
    private String mobile;
    private String shortNumber;
    private String button;
    /**
     * Kept as a string rather than a boolean; this class places no rule on its value.
     */
    private String sos;
    private String tag;
    /**
     * Picture as a string; nothing here checks whether it is a path or a name.
     */
    private String pic;

    public int getId() {
        return id;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getSos() {
        return sos;
    }

    public void setSos(String sos) {
        this.sos = sos;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
