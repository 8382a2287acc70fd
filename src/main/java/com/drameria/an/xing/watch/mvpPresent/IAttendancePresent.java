/*
 * Presenter contract for attendance, homework by page number, class schedule, notices, messages
 * and the chat list.
 */
package com.drameria.an.xing.watch.mvpPresent;

public interface IAttendancePresent {

    void getAttendanceData();

    void getNoteData(int pageNum);

    void getClassData();

    void getNotifyData();


    void getMsgData();

    void setChatList();
}
