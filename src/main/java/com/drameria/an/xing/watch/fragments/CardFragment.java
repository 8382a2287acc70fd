/*
 * Home card for the current device. It shows the device's avatar, student name and imei above a
 * 3-column grid of twelve tools; CardFgAdapter handles taps on the tools using the presenter and
 * navigation fragment it is given. The header refreshes on every UiEvent and reads the device from
 * AppApplication rather than from the event. Tapping the avatar opens CmgDeviceFragment tagged
 * with this class's name; the picked image comes back as a matching ImgEvent and goes to the
 * presenter's upDeviceInfo.
 */
package com.drameria.an.xing.watch.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.CardFgAdapter;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.ToolBean;
import com.drameria.an.xing.watch.events.ImgEvent;
import com.drameria.an.xing.watch.events.UiEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.CardPresent;
import com.drameria.an.xing.watch.mvpView.CardView;
import com.drameria.an.xing.watch.utils.ResourceUtils;
import com.drameria.an.xing.watch.views.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.listenzz.navigation.AwesomeToolbar;
import me.listenzz.navigation.FragmentHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardFragment extends BaseMvpFrgment<CardPresent> implements CardView, View.OnClickListener {

    private View contentView;
    private Context context;
    private CircleImageView mHeadImg;
    private TextView mTextName;
    private TextView mTextNo;
    private RecyclerView mRecycleView;

    private ImageView mImgMore;

    @Override
    protected CardPresent createPresenter() {
        return new CardPresent();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_card, container, false);
        context = getActivity();
        // Registration happens in onCreateView and is undone in onDestroyView, so each recreated
        // view registers once.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeadImg = view.findViewById(R.id.headImg);
        mTextName = view.findViewById(R.id.textName);
        mTextNo = view.findViewById(R.id.textNo);
        mRecycleView = view.findViewById(R.id.recycleView);
        mImgMore = view.findViewById(R.id.imgMore);
        mHeadImg.setOnClickListener(this);
        mImgMore.setOnClickListener(this);
        // Twelve entries in 3 columns give 4 rows. The adapter sees them by position in this
        // order.
        List<ToolBean> mData = new ArrayList<>();
        mData.add(new ToolBean("宝贝信息", R.mipmap.tool_1));
        mData.add(new ToolBean("联系信息", R.mipmap.tool_2));
        mData.add(new ToolBean("在校模式", R.mipmap.tool_3));
        mData.add(new ToolBean("宝贝定位", R.mipmap.tool_4));
        mData.add(new ToolBean("电子围栏", R.mipmap.tool_5));
        mData.add(new ToolBean("宝贝轨迹", R.mipmap.tool_6));
        mData.add(new ToolBean("视频通话", R.mipmap.tool_7));
        mData.add(new ToolBean("远程拍照", R.mipmap.tool_8));
        mData.add(new ToolBean("远程关爱", R.mipmap.tool_9));
        mData.add(new ToolBean("省电设置", R.mipmap.tool_10));
        mData.add(new ToolBean("宝贝闹铃", R.mipmap.tool_11));
        mData.add(new ToolBean("远程重启", R.mipmap.tool_12));
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapter gets the presenter and the navigation fragment, so tool taps can call the
        // presenter or push screens without going through this fragment.
        CardFgAdapter adapter = new CardFgAdapter(getActivity(), mData, R.layout.item_tools,mPresenter,getNavigationFragment());
        mRecycleView.setAdapter(adapter);

    }
    /**
     * Turns off the back-swipe gesture for this screen.
     */
    @Override
    protected boolean isBackInteractive() {
        return false;
    }

    /**
     * Returning null means no toolbar is built, which is why this screen never calls setTitle.
     */
    @Override
    protected AwesomeToolbar onCreateAwesomeToolbar(View rootView) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUi(UiEvent event){
        Device device = AppApplication.get().getDevice();
        mHeadImg.setImageResource(ResourceUtils.getImgeResourse(device.getAvatar()));
        mTextName.setText("姓名："+device.getStudentName());
        mTextNo.setText("学生证号："+device.getImei());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.headImg) {
            CmgDeviceFragment cmgDeviceFragment = new CmgDeviceFragment();
            FragmentHelper.getArguments(cmgDeviceFragment).putString("tag", CardFragment.class.getName());
            getNavigationFragment().pushFragment(cmgDeviceFragment);
        }else if (v.getId() == R.id.imgMore){
            MsgFragment msgFragment =  new MsgFragment();
            getNavigationFragment().pushFragment(msgFragment);
        }
    }

    @Override
    public ImageView getHeadImg() {
        return mHeadImg;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imgEvent(ImgEvent event){
        String name = CardFragment.class.getName();
        if (event.getTag().equals(name)){
            int imgId = event.getImgId();
            mPresenter.upDeviceInfo(imgId);

        }
    }
}
