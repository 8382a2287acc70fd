/*
 * Ties the presenter's lifetime to the activity. onCreate builds it through the subclass's
 * createPresenter and attaches this activity as its view, and onDestroy detaches and then destroys
 * it before the activity is torn down.
 */
package com.drameria.an.xing.watch.mvp.baseAct;

import android.os.Bundle;
import android.widget.Toast;

import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvp.BaseMvpView;

import me.listenzz.navigation.AwesomeActivity;

/**
 * Base of the host activity: creates and attaches its presenter in onCreate and destroys it in
 * onDestroy.
 */
public abstract class BaseMvpActivity<P extends BaseMvpPresenter> extends AwesomeActivity implements BaseMvpView {

    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.onMvpAttachView(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaching hides any loading dialog and clears the view, so later isPresenting checks
        // return false.
        mPresenter.onMvpDetachView(false);
        mPresenter.onMvpDestroy();
        super.onDestroy();
    }

    @Override
    public void ToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
