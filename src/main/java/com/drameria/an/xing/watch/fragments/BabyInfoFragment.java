/*
 * Shows and edits the current device's student card, with fields filled once from the
 * application's Device. When the school or class name is missing, the rows become editable through
 * dialogs, and a save button passes the displayed values to CardPresent. Edits change only the
 * on-screen TextViews and avataStr until saved. A new avatar is received as an EventBus ImgEvent,
 * whose tag must equal this class's name.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.dialogs.EditDialog;
import com.drameria.an.xing.watch.dialogs.SexDialog;
import com.drameria.an.xing.watch.events.ImgEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.CardPresent;
import com.drameria.an.xing.watch.mvpView.CardView;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.drameria.an.xing.watch.views.CircleImageView;

import me.listenzz.navigation.FragmentHelper;
import me.listenzz.navigation.ToolbarButtonItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyInfoFragment extends BaseMvpFrgment<CardPresent> implements CardView, View.OnClickListener {
    private View contentView;
    private Context context;

    private CircleImageView mHeadImg;
    private TextView mName;
    private TextView mPhone;
    private TextView mGuanxi;
    private TextView mImei;
    private TextView mSex;
    private TextView mClassn;
    private TextView mSchool;
    private TextView mTextFind;
    private RelativeLayout mRelativeName;
    private ImageView mAwName;
    private RelativeLayout mRelativePhone;
    private ImageView mAwPhone;
    private RelativeLayout mRelativeGuanxi;
    private ImageView mAwGuanxi;
    private RelativeLayout mRelativeSex;
    private ImageView mAwSex;
    private LinearLayout mLinearBottom;

    /**
     * Starts as the device's avatar name, is replaced by imgEvent and is sent as-is by the save
     * button.
     */
    private String avataStr;//头像资源名称

    @Override
    protected CardPresent createPresenter() {
        return new CardPresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_baby_info,container,false);
        context = getActivity();
        // Registered here and unregistered in onDestroyView, so imgEvent only runs while the
        // view's widgets exist; EventBus throws if the same object is registered twice without an
        // unregister.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("宝贝信息");

        mHeadImg = view.findViewById(R.id.headImg);
        mName = view.findViewById(R.id.name);
        mPhone = view.findViewById(R.id.phone);
        mGuanxi = view.findViewById(R.id.guanxi);
        mImei = view.findViewById(R.id.imei);
        mSex = view.findViewById(R.id.sex);

        mClassn = view.findViewById(R.id.classn);
        mSchool = view.findViewById(R.id.school);
        mTextFind = view.findViewById(R.id.textFind);

        mRelativeName = view.findViewById(R.id.relativeName);
        mAwName = view.findViewById(R.id.awName);
        mRelativePhone = view.findViewById(R.id.relativePhone);
        mAwPhone = view.findViewById(R.id.awPhone);
        mRelativeGuanxi = view.findViewById(R.id.relativeGuanxi);
        mAwGuanxi = view.findViewById(R.id.awGuanxi);
        mRelativeSex = view.findViewById(R.id.relativeSex);
        mAwSex = view.findViewById(R.id.awSex);
        mLinearBottom = view.findViewById(R.id.linearBottom);

        // Read once per view creation; later changes to the application's Device are not shown
        // until the view is rebuilt.
        Device device = AppApplication.get().getDevice();
        avataStr = device.getAvatar();

        // ResourceUtils maps the stored avatar name to a drawable; imgEvent uses the same mapping.
        mHeadImg.setImageResource(ResourceUtils.getImgeResourse(avataStr));
        mName.setText(device.getStudentName());
        mPhone.setText(device.getMobile());
        mGuanxi.setText(device.getNickname());
        mImei.setText(device.getImei());

        // Only "1" shows 男, and any other value shows 女; equals is called on getSsex, so a null
        // value would throw here.
        String sex = device.getSsex().equals("1")?"男":"女";
        mSex.setText(sex);

        // A card missing either school or class is editable: rows take clicks, arrows show and a
        // save button appears; otherwise rows get no listeners and arrows become INVISIBLE, which
        // keeps their space in the layout.
        if (device.getSchoolName()==null ||device.getClassName()== null){
            mRelativeName.setOnClickListener(this);
            mRelativePhone.setOnClickListener(this);
            mRelativeGuanxi.setOnClickListener(this);
            mRelativeSex.setOnClickListener(this);
            mHeadImg.setOnClickListener(this);

            mLinearBottom.setVisibility(View.GONE);
            mAwName.setVisibility(View.VISIBLE);
            mAwPhone.setVisibility(View.VISIBLE);
            mAwSex.setVisibility(View.VISIBLE);

            setRightBarButtonItem(new ToolbarButtonItem.Builder()
                    .title("保存")
                    .listener(view1 -> {
                        // Values come from the TextViews, so whatever the dialogs last wrote there
                        // is saved; sex is sent as the displayed 男 or 女 text.
                        String name = mName.getText().toString().trim();
                        String phone = mPhone.getText().toString().trim();
                        String sex1 = mSex.getText().toString().trim();
                        mPresenter.saveBabyInfo(name,phone,sex1,avataStr);
                    })
                    .build());
        }else {
            mClassn.setText(device.getClassName());
            mSchool.setText(device.getSchoolName());

            mLinearBottom.setVisibility(View.VISIBLE);
            mAwName.setVisibility(View.INVISIBLE);
            mAwPhone.setVisibility(View.INVISIBLE);
            mAwSex.setVisibility(View.INVISIBLE);
        }

        // Wired in both branches, so this order is available whether or not the card is editable.
        mTextFind.setOnClickListener(view1 -> mPresenter.launchOrder("find"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.headImg:  //修改头像
                // The tag put in the arguments is this class name, the same value imgEvent
                // compares against to accept a result.
                CmgDeviceFragment cmgDeviceFragment = new CmgDeviceFragment();
                Bundle arguments = FragmentHelper.getArguments(cmgDeviceFragment);
                arguments.putString("tag", BabyInfoFragment.class.getName());
                getNavigationFragment().pushFragment(cmgDeviceFragment);
                break;
            case R.id.relativeName: //修改昵称
                new EditDialog(getActivity()).builder()
                .setTitle("请输入学护卡昵称")
                .setNegativeButton("取消", v1 -> {

                })
                .setPositiveButton("确定", v1 -> {
                    // The listener's view is cast to EditText; blank or all-space input is
                    // ignored, but the untrimmed text is shown otherwise.
                    EditText nameInput = (EditText) v1;
                    if (nameInput.getText().toString().trim().isEmpty()) {
                        return;
                    }
                    mName.setText(nameInput.getText().toString());
                }).show();
                break;
            case R.id.relativePhone: //修改手机号
                new EditDialog(getContext()).builder()
                .setTitle("请输入学护卡号码")
                .setInputType(InputType.TYPE_CLASS_PHONE)
                .setNegativeButton("取消", v1 -> {
                })
                .setPositiveButton("确定", v1 -> {
                    // Unlike the name dialog, there is no empty check here, so confirming an empty
                    // field clears the shown number.
                    EditText phoneInput = (EditText) v1;
                    String phoneText = phoneInput.getText().toString();
                    mPhone.setText(phoneText);
                }).show();
                break;
            case R.id.relativeSex:
                // SexDialog receives mSex itself, and the confirm listener here is empty, so any
                // change to the displayed sex comes from the dialog.
                new SexDialog(getContext(),mSex).builder()
                .setTitle("请选择性别")
                .setNegativeButton("取消", v1 -> {
                })
                .setPositiveButton("确定", v1 -> {

                }).show();
                break;
        }

    }

    /**
     * MAIN mode delivers on the UI thread, which the ImageView update below requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgEvent(ImgEvent imgEvent){
        String tag = BabyInfoFragment.class.getName();
        // Events tagged for other screens are ignored.
        if (imgEvent.getTag().equals(tag)){
            int imgId = imgEvent.getImgId();
            // The chosen image id is turned back into a resource name, so save sends a name, and
            // the image is then reloaded from that name.
            avataStr = ResourceUtils.getImgeId(imgId);

            mHeadImg.setImageResource(ResourceUtils.getImgeResourse(avataStr));
        }
    }

    /**
     * Returns null; this screen gives the presenter no head image view through CardView.
     */
    @Override
    public ImageView getHeadImg() {
        return null;
    }
}
