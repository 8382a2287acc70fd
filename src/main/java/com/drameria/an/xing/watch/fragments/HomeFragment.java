/*
 * Runs the home tab: it inflates fragment_home, binds the banner, two marquee rows, the item
 * container, the shortcut texts and the unread badge, and exposes them to HomePresent through the
 * HomeView getters so the presenter can fill them. Once the views are bound, it asks the presenter
 * for the device list, saves the device token and checks the version, then registers with EventBus
 * until onDestroyView. The marquees scroll only while the screen is visible, and each appearance
 * recounts unread messages. Clicks open a call dialog or push the location or chat list screen
 * onto the navigation stack.
 */
package com.drameria.an.xing.watch.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.dialogs.CallDialog;
import com.drameria.an.xing.watch.events.DlistEvent;
import com.drameria.an.xing.watch.events.MenuEvent;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.HomePresent;
import com.drameria.an.xing.watch.mvpView.HomeView;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.views.MarqueeView;
import com.youth.banner.Banner;

import me.listenzz.navigation.AwesomeToolbar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseMvpFrgment<HomePresent> implements HomeView, View.OnClickListener {
    private View contentView;

    private Banner mZBanner;

    private Context context;
    private LinearLayout mLinearItems;
    private MarqueeView mSchollView;
    private String mMarqueeText = "暑期夏令营马上开始，敬请期待！";
    private MarqueeView mClassView;
    private TextView mTextCall;
    private TextView mTextChat;
    private TextView mTextLocation;
    private TextView mTextDate;
    /**
     * Created once with the fragment and queried again every time the screen appears, so the badge
     * follows the stored messages.
     */
    private MessageDao mMsgDao = new MessageDao();
    private TextView mImgIdot;

    @Override
    protected HomePresent createPresenter() {
        return new HomePresent(getActivity());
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
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        context = getActivity();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mZBanner = view.findViewById(R.id.zBanner);
        mSchollView = view.findViewById(R.id.mSchoolView);
        mClassView = view.findViewById(R.id.mClassView);
        mLinearItems = view.findViewById(R.id.linearItems);
        mTextCall = view.findViewById(R.id.textCall);
        mTextLocation = view.findViewById(R.id.textLocation);
        mTextChat = view.findViewById(R.id.textChat);
        mTextDate = view.findViewById(R.id.textDate);
        mImgIdot = view.findViewById(R.id.imgIdot);
        mTextCall.setOnClickListener(this);
        mTextLocation.setOnClickListener(this);
        mTextChat.setOnClickListener(this);
        setStatusBarTranslucent(true);
        // These presenter calls come after every findViewById above, because the presenter reaches
        // the banner, item container and marquees through this fragment's getters.
        mPresenter.getDeviceList();
        mPresenter.saveDeviceToken();
        mPresenter.checkVersion();
        mTextDate.setText(StringUtils.getNowStr());
        // Registered last so that a sticky DlistEvent, which EventBus delivers as soon as
        // registration happens, finds every view already bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onViewAppear() {
        super.onViewAppear();
        // Scrolling starts here and stops in onViewDisappear, so the marquees run only while this
        // screen is shown.
        mSchollView.startScroll();
        mClassView.startScroll();
        // Recounted on every appearance, so coming back from the chat list updates the badge.
        checkUnRead();
    }

    @Override
    protected void onViewDisappear() {
        super.onViewDisappear();
        mSchollView.stopScroll();
        mClassView.stopScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view ends up with a single
        // subscription rather than a second one.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取banner
     *
     * @return
     */
    @Override
    public Banner getBanner() {
        return mZBanner;
    }

    /**
     * 获取圆角盒子布局
     *
     * @return
     */
    @Override
    public LinearLayout getLinearItem() {
        return mLinearItems;
    }

    /**
     * 获取Activity
     *
     * @return
     */
    @Override
    public Activity getAct() {
        return getActivity();
    }

    @Override
    public MarqueeView getSchoolView() {
        return mSchollView;
    }

    @Override
    public MarqueeView getClassView() {
        return mClassView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textCall:
                // The positive button, labelled cancel, has an empty handler and only closes the
                // dialog. The key listener forwards the chosen entry to the presenter's callClick.
                new CallDialog(getAct()).builder().setPositiveButton("取消",
                        v1 -> {
                        })
                        .setOnKeyListener(v1 -> mPresenter.callClick(v1)).show();
                break;
            case R.id.textLocation:  //最新位置信息
                LocationFragment fragment = new LocationFragment();
                getNavigationFragment().pushFragment(fragment);
                break;
            case R.id.textChat:
                ChatListFragment chatListFragment = new ChatListFragment();
                getNavigationFragment().pushFragment(chatListFragment);
                break;
        }
    }

    /**
     * Sticky: the last DlistEvent posted before registration is delivered at once, so
     * getDeviceList can run twice while the view is being created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getDeviceList(DlistEvent event) {
        mPresenter.getDeviceList();
    }

    /**
     * Not sticky, so only MenuEvents posted while this view is registered reload the menu.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMenu(MenuEvent event) {
        mPresenter.getMenu();
    }

    /**
     * 检查信息列表
     */
    public void checkUnRead() {
        // A count of 3 shows "3" on the badge. A count of 0 or less hides the badge with GONE, so
        // it also takes no space in the layout.
        int unreadMsgSize = mMsgDao.getUnReadMsgSize();
        if (unreadMsgSize > 0) {
            mImgIdot.setText(String.valueOf(unreadMsgSize));
            mImgIdot.setVisibility(View.VISIBLE);
        } else {
            mImgIdot.setVisibility(View.GONE);
        }
    }
}
