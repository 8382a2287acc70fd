package com.drameria.an.xing.watch.mvp.baseAct;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.tu.loadingdialog.LoadingDailog;
import com.drameria.an.xing.watch.mvp.BaseMvpPresenter;
import com.drameria.an.xing.watch.mvp.BaseMvpView;

import me.listenzz.navigation.AwesomeFragment;

/**
 * Base of every screen: creates its presenter once the fragment is attached, hands it the view
 * while the view exists, and shows toasts.
 */
public abstract class BaseMvpFrgment<P extends BaseMvpPresenter> extends AwesomeFragment implements BaseMvpView {

    protected P mPresenter;

    /**
     * Loading dialog of screens that run a request themselves (BindInfoFragment).
     */
    protected LoadingDailog mDialog;

    protected abstract P createPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mPresenter = createPresenter();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.onMvpAttachView(this, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        mPresenter.onMvpDetachView(false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onMvpDestroy();
    }

    @Override
    public void ToastMsg(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
