/*
 * Declares what a presenter may call on its view: context, toast messages and main navigation.
 */
package com.drameria.an.xing.watch.mvp;

import android.content.Context;

import me.listenzz.navigation.NavigationFragment;

public interface BaseMvpView {
    /*获取Context*/
    Context getContext();

    /*展现Toast*/
    void ToastMsg(String msg);

    /*获取主界面导航*/
    NavigationFragment getNavigationFragment();
}
