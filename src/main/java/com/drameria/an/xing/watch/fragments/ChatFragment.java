/*
 * Runs the voice chat screen for one device, as a one-to-one chat or as that device's group chat.
 * The "group" and "device" arguments set mMsgId, which keys stored messages: for studentId 1024 it
 * is "1024group" in group mode and "1024" otherwise. History is loaded through ChatPresent only
 * after storage and audio permissions are all granted, and again on each pull-to-refresh. Holding
 * the record button records audio. When recording stops, onStop builds a MsgBean, saves it in
 * MessageDao, appends it to the adapter and uploads it through the presenter. The more panel holds
 * remote photo and video call actions, and the presenter works with the views returned by the
 * ChatView getters.
 */
package com.drameria.an.xing.watch.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.adapter.MasonryAdapter;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpFrgment;
import com.drameria.an.xing.watch.mvpPresent.ChatPresent;
import com.drameria.an.xing.watch.mvpView.ChatView;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.utils.AudioRecoderUtils;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.video.JCCallActivity;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.List;

import me.listenzz.navigation.ToolbarButtonItem;

public class ChatFragment extends BaseMvpFrgment<ChatPresent> implements ChatView, View.OnClickListener
        , View.OnTouchListener, AudioRecoderUtils.OnAudioStatusUpdateListener,
        SwipeRefreshLayout.OnRefreshListener {
    private View contentView;
    private SwipeRefreshLayout mSwipeRefreshlayout;
    private SwipeMenuRecyclerView mRecycleView;
    private Button mRecordBtn;
    private ImageView mImgMore;
    private TextView mImgCamera;
    private TextView mImgVideo;

    private Device mDevice;
    private MasonryAdapter mMasonryAdapter;
    private AudioRecoderUtils mRecoderUtils;
    private Animation animClose;
    private Animation animOpen;
    private ConstraintLayout mConstraintLayout;
    private ImageView mIvVolume;
    private View mRecordView;
    /**
     * Local message store, keyed by the same uid values as mMsgId.
     */
    private MessageDao mMessageDao = new MessageDao();
    private String mMsgId;
    /**
     * Replaced by the "group" argument in onViewCreated, so the initial true only lasts until the
     * view is created.
     */
    private boolean mGroup = true;

    @Override
    protected ChatPresent createPresenter() {
        return new ChatPresent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_chat, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshlayout = view.findViewById(R.id.swipeRefreshlayout);
        mRecycleView = view.findViewById(R.id.recycleView);
        mRecordBtn = view.findViewById(R.id.recordBtn);
        mImgMore = view.findViewById(R.id.imgMore);
        mImgCamera = view.findViewById(R.id.imgCamera);
        mImgVideo = view.findViewById(R.id.imgVideo);
        mConstraintLayout = view.findViewById(R.id.constraintLayout);
        mIvVolume = view.findViewById(R.id.iv_volume);
        mRecordView = view.findViewById(R.id.recordLayout);
        mImgMore.setOnClickListener(this);
        mImgCamera.setOnClickListener(this);
        mImgVideo.setOnClickListener(this);
        mRecordBtn.setOnTouchListener(this);

        // Both arguments are required: a missing Bundle or device makes the setup below fail.
        mGroup = getArguments().getBoolean("group");
        mDevice = (Device) getArguments().getSerializable("device");
        // Group chats hide the more button, so the photo and video panel is only reachable in
        // one-to-one chats.
        if (mGroup) {
            mImgMore.setVisibility(View.GONE);
            mMsgId = mDevice.getStudentId() + "group";
        } else {
            mImgMore.setVisibility(View.VISIBLE);
            mMsgId = String.valueOf(mDevice.getStudentId());
        }

        setTitle(mDevice.getStudentName());
        setRightBarButtonItem(new ToolbarButtonItem.Builder().title("清空").listener(v -> {
            // Deletes the stored messages first and calls resetPage before getHistoryMsgs, so the
            // list is reloaded from what is left in the store.
            mMessageDao.deleteMsg(mMsgId);
            mPresenter.resetPage();
            mPresenter.getHistoryMsgs(mMsgId);

        }).build());
        mRecoderUtils = new AudioRecoderUtils();
        //文件回调
        mRecoderUtils.setOnAudioStatusUpdateListener(this);

        mMasonryAdapter = new MasonryAdapter(getContext());
        // The adapter gets the presenter so that list items can call back into it.
        mMasonryAdapter.setPrensenter(mPresenter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycleView.setAdapter(mMasonryAdapter);
        mSwipeRefreshlayout.setOnRefreshListener(this);
        //动态权限
        XXPermissions.with(getActivity())
                .permission(Permission.Group.STORAGE)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                        // History loads only when every requested permission is granted; a partial
                        // grant leaves the list empty without a message.
                        if (isAll) mPresenter.getHistoryMsgs(mMsgId);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Toast.makeText(getContext(), "请打开录音和读写存储权限", Toast.LENGTH_LONG).show();
                        // Leaves the screen when permissions are denied, since recording and
                        // stored audio both need them.
                        getNavigationFragment().popFragment();
                    }
                });

        //控件动画加载
        animOpen = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //动画结束不复原
        animOpen.setFillAfter(true);
        //设置动画持续时间
        animOpen.setDuration(300);
        animOpen.setInterpolator(new AccelerateInterpolator());

        animClose = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animClose.setFillAfter(true);
        animClose.setDuration(300);
        animClose.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public SwipeMenuRecyclerView getRecycleView() {
        return mRecycleView;
    }

    @Override
    public SwipeRefreshLayout getRefreshLayout() {
        return mSwipeRefreshlayout;
    }

    @Override
    public MasonryAdapter getAdapter() {
        return mMasonryAdapter;
    }

    /**
     * Returns the plain studentId even in group mode, unlike mMsgId, which has the "group" suffix
     * there.
     */
    @Override
    public String getToId() {
        return String.valueOf(mDevice.getStudentId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMore:
                // The panel's visibility is the only open/closed state, so the icon animation and
                // the panel are changed together in each branch.
                if (mConstraintLayout.getVisibility() == View.VISIBLE) {
                    mImgMore.startAnimation(animClose);
                    mConstraintLayout.setVisibility(View.GONE);
                } else {
                    mImgMore.startAnimation(animOpen);
                    mConstraintLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgCamera:
                new AlertDialog(getContext()).builder().setTitle("温馨提示").setMsg("远程拍照的图片需要一定的时间传输，请耐心等待一下").setPositiveButton("确定", v -> {
                    // The photo order is sent only after the user confirms the dialog about the
                    // delay in transferring the picture.
                    mPresenter.photoOrder(mDevice);
                }).setNegativeButton("取消", v -> {
                }).show();

                break;
            case R.id.imgVideo:
                String studentId = String.valueOf(mDevice.getStudentId());
                // The call target is the studentId passed through StringUtils.splitVideoId, the
                // same conversion used on the user id for login below.
                String peerVideoId = StringUtils.splitVideoId(studentId);
                String nickname = mDevice.getNickname();
                String studentName = mDevice.getStudentName();
                new AlertDialog(getContext()).builder().setTitle("温馨提示").setMsg("对" + studentName + "发起视频通话请求？").setPositiveButton("确定", v -> {


                    // call() returns whether the call started; only then is the presenter told
                    // about the call and JCCallActivity opened with the student's name.
                    if (JCManager.getInstance().call.call(peerVideoId, true, nickname)) {
                        mPresenter.videoCall(String.valueOf(mDevice.getStudentId()));
                        Intent intent = new Intent(getContext(), JCCallActivity.class);
                        intent.putExtra("nickName",studentName);
                        getContext().startActivity(intent);

                    }else {
                        Toast.makeText(getContext(),"视频启动失败，请稍后重试",Toast.LENGTH_SHORT).show();
                        // When the call fails, the client logs in again with the saved user's
                        // converted id and resets the media settings, if a user with a positive id
                        // is saved, so a later attempt can succeed.
                        User user = AppApplication.get().getSavedUser();
                        if (user != null && user.getUserId() > 0) {
                            String userId = String.valueOf(user.getUserId());
                            String videoId = StringUtils.splitVideoId(userId);
                            JCManager.getInstance().client.login(videoId, "1");//拨号登录
                            JCManager.getInstance().mediaDevice.setAecMode(2);
                            JCManager.getInstance().mediaDevice.setVideoMode(2, null);
                        }
                    }

                }).setNegativeButton("取消", v -> {
                }).show();
        }


    }

    /**
     * Press starts recording and shows the recording overlay; release or cancel stops it and hides
     * the overlay. Returning true claims the gesture, so the later UP or CANCEL event reaches this
     * listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            mRecordBtn.setText("松开发送");

            mRecoderUtils.startRecord();
            mRecordView.setVisibility(View.VISIBLE);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            mRecordBtn.setText("按住说话");
            mRecoderUtils.stopRecord();
            mRecordView.setVisibility(View.GONE);

        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            mRecordBtn.setText("按住说话");

            mRecoderUtils.stopRecord();
            mRecordView.setVisibility(View.GONE);

        }
        return true;
    }

    @Override
    public void onUpdate(double db, long time) {
        if (db > 80) {
            mIvVolume.setImageResource(R.drawable.p7);
        } else if (db > 70 && db < 80) {
            mIvVolume.setImageResource(R.drawable.p6);
        } else if (db > 60 && db < 70) {
            mIvVolume.setImageResource(R.drawable.p5);
        } else if (db > 50 && db < 60) {
            mIvVolume.setImageResource(R.drawable.p4);
        } else if (db > 40 && db < 50) {
            mIvVolume.setImageResource(R.drawable.p3);
        } else if (db > 30 && db < 40) {
            mIvVolume.setImageResource(R.drawable.p2);
        } else if (db > 20 && db < 30) {
            mIvVolume.setImageResource(R.drawable.p1);
        }
    }

    @Override
    public void onStop(String path, long time) {
        MsgBean msgBean = new MsgBean();
        msgBean.setPicUrl(mDevice.getPic());
        msgBean.setCreateTime(String.valueOf(System.currentTimeMillis()));
        // Integer division keeps only whole units, so a time of 3500 is stored as "3".
        msgBean.setDuartion(String.valueOf(time / 1000));
        msgBean.setFileName(new File(path).getName());
        msgBean.setIfSent("0");
        msgBean.setPath(path);
        if (mGroup) {
            // The uid must match mMsgId so the message appears when this chat's history is
            // reloaded or cleared.
            msgBean.setUid(mDevice.getStudentId() + "group");
        } else {
            msgBean.setUid(String.valueOf(mDevice.getStudentId()));
        }
        msgBean.setUserName("我");
        msgBean.setIfUp("0");
        msgBean.setIfRead("1");
        mMessageDao.insert(msgBean);
        mMasonryAdapter.add(msgBean);
        // Scrolls to the new last item, which is the message just added.
        mRecycleView.smoothScrollToPosition(mMasonryAdapter.getItemCount() - 1);
        mPresenter.upAudio(msgBean);
    }

    @Override
    public void onRefresh() {
        mPresenter.getHistoryMsgs(mMsgId);
    }

    public ChatPresent getPresenter() {
        return mPresenter;
    }
}
