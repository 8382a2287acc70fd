/*
 * Shows an about page: it inflates the about layout, sets the title, prints the app version taken
 * from StringUtils.packageCode and wires two buttons. One button asks the HomePresent presenter to
 * check for a new version, and the other pushes a WebViewFragment onto the navigation stack. Of
 * the HomeView getters, only getAct returns something, the host activity; the other four return
 * null.
 */
package com.drameria.an.xing.watch.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.HomePresent;
import com.drameria.an.xing.watch.mvpView.HomeView;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.views.MarqueeView;
import com.youth.banner.Banner;

public class AboutFragment extends BaseMvpFrgment<HomePresent> implements HomeView{
    private View contentView;
    private Context context;

    private ImageView mIvLogo;
    private TextView mTvVersion;
    private Button mBtnNewVersion;
    private View mView1;
    private Button mBtnInstallationLicense;

    /**
     * Binds the presenter to the host activity, which getActivity returns only while the fragment
     * is attached.
     */
    @Override
    protected HomePresent createPresenter() {
        return new HomePresent(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        contentView = inflater.inflate(R.layout.fragment_about,container,false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("关于我们");

        mIvLogo = view.findViewById(R.id.iv_logo);
        mTvVersion = view.findViewById(R.id.tv_version);
        mBtnNewVersion = view.findViewById(R.id.btn_new_version);
        mView1 = view.findViewById(R.id.view1);
        mBtnInstallationLicense = view.findViewById(R.id.btn_installation_license);

        // The label is the fixed prefix plus whatever packageCode returns for the current context.
        mTvVersion.setText("版本号：V"+ StringUtils.packageCode(getContext()));

        mBtnNewVersion.setOnClickListener(view1 -> {
            // The click only asks the presenter; any result or prompt comes from HomePresent, not
            // from this fragment.
            mPresenter.checkVersion();
        });

        mBtnInstallationLicense.setOnClickListener(view1 -> {
            WebViewFragment webViewFragment = new WebViewFragment();
            getNavigationFragment().pushFragment(webViewFragment);
        });
    }

    /**
     * Returns null; getClassView, getSchoolView and getBanner below also return null, so this
     * screen supplies none of these views.
     */
    @Override
    public LinearLayout getLinearItem() {
        return null;
    }

    @Override
    public MarqueeView getClassView() {
        return null;
    }

    @Override
    public MarqueeView getSchoolView() {
        return null;
    }

    @Override
    public Banner getBanner() {
        return null;
    }

    @Override
    public Activity getAct() {
        return getActivity();
    }
}
