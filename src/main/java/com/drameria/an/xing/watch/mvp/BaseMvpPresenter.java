package com.drameria.an.xing.watch.mvp;

import android.os.Bundle;

import com.android.tu.loadingdialog.LoadingDailog;

/**
 * Base of every presenter: holds the attached view and the loading dialog shown around requests.
 */
public class BaseMvpPresenter<V extends BaseMvpView> implements MvpPresenter<V> {

    private V mView;
    private LoadingDailog mDialog;

    public V getView() {
        return mView;
    }

    @Override
    public void onMvpAttachView(V view, Bundle savedInstanceState) {
        mView = view;
    }

    @Override
    public void onMvpDetachView(boolean retainInstance) {
        dismiss();
        mDialog = null;
        mView = null;
    }

    @Override
    public void onMvpDestroy() {
    }

    @Override
    public void onMvpSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onMvpStart() {
    }

    @Override
    public void onMvpStop() {
    }

    @Override
    public void onMvpResume() {
    }

    @Override
    public void onMvpPause() {
    }

    /**
     * Shows the loading dialog; a second call while it is showing keeps the one dialog.
     */
    @Override
    public void show() {
        if (!isPresenting()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new LoadingDailog.Builder(mView.getContext())
                    .setMessage("加载中...")
                    .setCancelable(true)
                    .setCancelOutside(true)
                    .create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Hides the loading dialog; nothing happens when none is showing.
     */
    @Override
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isPresenting() {
        return mView != null;
    }
}
