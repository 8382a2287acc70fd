/*
 * Declares the presenter contract: attaching and detaching a view of type V, lifecycle and
 * state-saving hooks, destruction, and the show, dismiss and isPresenting calls that presenters
 * use around their requests.
 */
package com.drameria.an.xing.watch.mvp;

import android.os.Bundle;

public interface MvpPresenter<V extends BaseMvpView> {
    //绑定View
    void onMvpAttachView(V view, Bundle savedInstanceState);

    // UI销毁，移除View
    void onMvpDetachView(boolean retainInstance);

    // Presenter销毁
    void onMvpDestroy();

    void onMvpSaveInstanceState(Bundle outState);

    void onMvpStart();

    void onMvpStop();

    void onMvpResume();

    void onMvpPause();

    void show();

    void dismiss();

    boolean isPresenting();
}
