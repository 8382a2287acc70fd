package com.drameria.an.xing.watch.mvpPresent;

/**
 * Presenter contract for the main activity: device binding, video login and the notification
 * permission.
 */
public interface IMainPresent {

    void bindAction(String action, String code, String type);

    void videoLogin();

    void turnOnNotificationPermissions();
}
