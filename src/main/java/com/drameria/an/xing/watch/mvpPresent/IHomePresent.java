/*
 * Contract implemented by HomePresent. Its getDeviceList selects a device and then drives getMenu,
 * loadBanner, getNotice and getOfflineMsg.
 */
package com.drameria.an.xing.watch.mvpPresent;

import android.view.View;

import com.drameria.an.xing.watch.beans.Menu;

public interface IHomePresent {

    void saveDeviceToken();
    void loadBanner();
    void getDeviceList();
    void getMenu();
    void onItemClick(Menu menu);

    void callClick(View view);
    void callBack();

    void checkVersion();

    void getOfflineMsg();

    void getNotice(String type);
}
