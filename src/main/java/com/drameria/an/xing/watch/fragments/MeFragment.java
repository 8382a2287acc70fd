/*
 * Runs the "me" tab: it shows the current device's nickname and avatar and offers rows to edit
 * user info, switch device, change password, log out and open the about page. The name and avatar
 * are set from the device in AppApplication whenever a sticky UiEvent arrives. To change the
 * avatar, it opens CmgUserFragment with this class's name as a tag, and only an ImgEvent carrying
 * that same tag makes MePresent update the user info. Logging out asks for confirmation, clears
 * the stored device and sends MainActivity to the login view.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.events.ImgEvent;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.MePresent;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.drameria.an.xing.watch.views.CircleImageView;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseMvpFrgment<MePresent> implements View.OnClickListener {
    private View contentView;
    private CircleImageView mHeadImg;
    private TextView mTextName;
    private LinearLayout mLinearOther;
    private LinearLayout mLinearPwd;
    private LinearLayout mLinearExit;
    private Context context;
    private LinearLayout mLinearAbout;

    @Override
    protected MePresent createPresenter() {
        return new MePresent();
    }

    @Override
    protected boolean isBackInteractive() {
        return false;
    }

    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View view) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_me, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeadImg = view.findViewById(R.id.headImg);
        mTextName = view.findViewById(R.id.textName);
        mLinearOther = view.findViewById(R.id.linearOther);
        mLinearPwd = view.findViewById(R.id.linearPwd);
        mLinearExit = view.findViewById(R.id.linearExit);
        mLinearAbout = view.findViewById(R.id.linearAbout);
        mTextVersion = view.findViewById(R.id.textVersion);
        mHeadImg.setOnClickListener(this);
        mLinearOther.setOnClickListener(this);
        mLinearPwd.setOnClickListener(this);
        mLinearExit.setOnClickListener(this);
        mLinearAbout.setOnClickListener(this);
        // UiEvent is sticky, so registering here delivers the last posted one at once and fills
        // the name and avatar right after the views are bound.
        EventBus.getDefault().register(this);
    }

    private TextView mTextVersion;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headImg: //修改用户信息
                CmgUserFragment fragment = new CmgUserFragment();
                // The tag written into the fragment's arguments is the same value imgEvent
                // compares against, so only a result from this screen updates the user info.
                Bundle bundle = FragmentHelper.getArguments(fragment);
                bundle.putString("tag", MeFragment.class.getName());
                getNavigationFragment().pushFragment(fragment);
                break;
            case R.id.linearOther:  //切换设备
                ChangeDeviceFragment deviceFragment = new ChangeDeviceFragment();
                getNavigationFragment().pushFragment(deviceFragment);
                break;
            case R.id.linearPwd:  //修改密码
                ModifyPwdFragment pwdFragment = new ModifyPwdFragment();
                getNavigationFragment().pushFragment(pwdFragment);
                break;
            case R.id.linearExit:  //退出登录
                new AlertDialog(getActivity()).builder().setMsg("确定退出登录吗？").setTitle("提示")
                        .setPositiveButton("确定", v1 -> {
                            // Clearing the stored device matters because LoginFragment logs in by
                            // itself only while a device is stored. Without it, the user would be
                            // logged straight back in.
                            AppApplication.get().saveDevice(null);
                            ((MainActivity) getActivity()).toLoginView();
                        }).setNegativeButton("取消", v1 -> {
                }).show();
                break;
            case R.id.linearAbout:  //关于
                AboutFragment aboutFragment = new AboutFragment();
                getNavigationFragment().pushFragment(aboutFragment);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void updateUi(UiEvent event) {
        Device device = AppApplication.get().getDevice();
        mTextName.setText(device.getNickname());
        // The device's pic value is mapped to a drawable resource id by ResourceUtils, so avatars
        // come from bundled images.
        mHeadImg.setImageResource(ResourceUtils.getImgeResourse(device.getPic()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgEvent(ImgEvent imgEvent) {
        String tag = MeFragment.class.getName();
        // ImgEvents with any other tag are ignored, so avatar picks made for other screens do not
        // update this profile.
        if (imgEvent.getTag().equals(tag)) {
            mPresenter.updateUserInfo(imgEvent.getHeadInfo());
        }
    }
}
