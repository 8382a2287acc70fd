/*
 * One note row with create date, subject name and content, all strings with getters only.
 */
package com.drameria.an.xing.watch.beans;

public class NoteRow {
    private String createDate;
    private String subjectName;
    private String content;

    public String getCreateDate() {
        return createDate;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getContent() {
        return content;
    }
}
