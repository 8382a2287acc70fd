/*
 * Main presenter contract: answer a bind message with a status, log in for video, and request
 * notification permission.
 */
package com.drameria.an.xing.watch.mvpPresent;

public interface IMainPresent {

    void bindAction(String msgId, String contactId, String status);

    void videoLogin();

    void turnOnNotificationPermissions();
}
