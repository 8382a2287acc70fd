/*
 * Serializable record of one bound child: ids (studentId, imei), names, pictures, mobile, sex,
 * school and class. Only studentId, studentName, pic, nickname and ifGroup have setters; the other
 * fields keep whatever they were given at creation.
 */
package com.drameria.an.xing.watch.beans;

import java.io.Serializable;

/**
 * A child (student) with the watch bound to the user; ifGroup marks the client-side group chat entry.
 */
public class Device implements Serializable {
    private int studentId;
    private String imei;
    private String studentName;
    /**
     * avatar has no setter while pic does, so code that changes the picture writes pic and leaves
     * avatar as it was.
     */
    private String avatar;
    private String pic;
    private String nickname;
    private String mobile;
    private String ssex;
    private String schoolName;
    private String className;
    /**
     * Defaults to false, so an object is an ordinary child entry unless setIfGroup(true) is
     * called.
     */
    private boolean ifGroup;

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public String getImei() {
        return imei;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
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

    public String getSsex() {
        return ssex;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    public boolean isIfGroup() {
        return ifGroup;
    }

    public void setIfGroup(boolean ifGroup) {
        this.ifGroup = ifGroup;
    }
}
