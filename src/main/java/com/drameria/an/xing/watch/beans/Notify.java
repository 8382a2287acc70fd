/*
 * One notice with title, create date and content, all strings with no setters.
 */
package com.drameria.an.xing.watch.beans;

public class Notify {
    private String title;
    private String createDate;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getContent() {
        return content;
    }
}
