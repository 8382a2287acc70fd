/*
 * View contract that supplies the old, new and repeated new password strings, plus a way back to
 * login.
 */
package com.drameria.an.xing.watch.mvpView;

import com.drameria.an.xing.watch.mvp.BaseMvpView;

public interface ModifyPwdView extends BaseMvpView {

    String getOldPwd();

    String getNewPwd();

    String getNewPwdC();

    void toLogin();
}
