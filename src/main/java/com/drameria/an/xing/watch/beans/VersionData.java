/*
 * Software version info: an int version number, a description and a download address, all
 * read-only.
 */
package com.drameria.an.xing.watch.beans;

public class VersionData {
    private int softVersion;
    private String softDesc;
    private String downloadUrl;

    public int getSoftVersion() {
        return softVersion;
    }

    public String getSoftDesc() {
        return softDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
