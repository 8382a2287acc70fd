/*
 * Hosts the app's single activity and swaps its root fragment between a login stack, a scanning
 * stack and a four-tab main view through its MainView methods toLoginView, toBindView and
 * toMainView. On first creation it shows login and requests location and storage permissions. It
 * registers with EventBus on every creation and unregisters in onDestroy. Its event handlers open
 * JCCallActivity for incoming video calls and refresh whichever tab screen is on top when a chat
 * audio event arrives. Message and bind events show dialogs, and confirming a bind result with
 * status "1" switches to the main view. Back-key handling depends on which root is showing.
 */
package com.drameria.an.xing.watch;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;

import com.drameria.an.xing.watch.dialogs.AlertDialog;
import com.drameria.an.xing.watch.dialogs.ReceiveMsgDialog;
import com.drameria.an.xing.watch.events.AudioEvent;
import com.drameria.an.xing.watch.events.BindEvent;
import com.drameria.an.xing.watch.events.BindResultEvent;
import com.drameria.an.xing.watch.events.MsgEvent;
import com.drameria.an.xing.watch.fragments.CardFragment;
import com.drameria.an.xing.watch.fragments.ChatFragment;
import com.drameria.an.xing.watch.fragments.ChatListFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.LoginFragment;
import com.drameria.an.xing.watch.fragments.MeFragment;
import com.drameria.an.xing.watch.fragments.StudyFragment;
import com.drameria.an.xing.watch.mvp.baseAct.BaseMvpActivity;
import com.drameria.an.xing.watch.mvpPresent.MainPresent;
import com.drameria.an.xing.watch.mvpView.MainView;
import com.drameria.an.xing.watch.scan.CaptureActivity;
import com.drameria.an.xing.watch.video.JCCallActivity;
import com.drameria.an.xing.watch.video.JCWrapper.JCEvent.JCEvent;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.juphoon.cloud.JCClient;

import java.util.List;

import androidx.fragment.app.Fragment;

import me.listenzz.navigation.AwesomeFragment;
import me.listenzz.navigation.BarStyle;
import me.listenzz.navigation.NavigationFragment;
import me.listenzz.navigation.Style;
import me.listenzz.navigation.TabBarFragment;
import me.listenzz.navigation.TabBarItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainPresent> implements MainView {
    /**
     * Set only in toMainView, so it stays null while the login or scan root is showing; onKeyDown
     * and onAudioEvent read its selected tab.
     */
    private TabBarFragment tabBarFragment;
    /**
     * Tab root screens are kept as fields so onKeyDown can call studyFragment.keyBack() directly.
     */
    private HomeFragment homeFragment;
    private CardFragment cardFragment;
    private StudyFragment studyFragment;
    private MeFragment meFragment;

    @Override
    protected MainPresent createPresenter() {
        return new MainPresent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //必须先执行
        super.onCreate(savedInstanceState);
        Log.e("TIME",System.currentTimeMillis() + "");
        // Setup runs only on first creation. When the activity is recreated from saved state, it
        // neither sets a root nor requests permissions, but it still registers with EventBus.
        if (savedInstanceState == null) {
            // The metrics below are only logged; nothing else in this method uses them.
            DisplayMetrics dm = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenWidth = dm.widthPixels;

            int screenHeight = dm.heightPixels;

            float density = dm.density;

            int screenDensityDpi = dm.densityDpi;


            Log.e("TAG", "width:"+screenWidth+"px height:"+screenHeight+"px");

            // Converts pixels to dp by dividing by density. For example, 1080 px at density 3.0
            // logs 360 dp, and the int cast drops any fraction.
            Log.e("TAG", "width:"+(int)(screenWidth/density)+"dp height:"+(int)(screenHeight/density)+ "dp");

            Log.e("TAG","屏幕密度：" + density + "   dpi：" + screenDensityDpi);

            // Login is the first root on a fresh start; later calls to toBindView or toMainView
            // replace it.
            toLoginView();

            // Both permission groups are asked for in one request. If the library reports denied
            // permissions, a toast is shown and the activity finishes, so the app does not
            // continue without them.
            XXPermissions.with(this)
                    .permission(Permission.Group.LOCATION)
                    .permission(Permission.Group.STORAGE)
                    .request(new OnPermission() {
                        // Nothing more is needed once permissions are granted.
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {

                        }
                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastMsg("请打开权限");
                            finish();
                        }
                    });
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onCustomStyle(Style style) {
        // The toolbar and the status bar share colorPrimary.
        style.setToolbarBackgroundColor(getResources().getColor(R.color.colorPrimary));

        style.setStatusBarColor(getResources().getColor(R.color.colorPrimary));

        //状态栏黑色字体
        style.setStatusBarStyle(BarStyle.DarkContent);

        style.setTitleGravity(Gravity.CENTER);

        style.setElevation(0);
    }

    @Override
    public NavigationFragment getNavigationFragment() {
        // The root is a TabBarFragment on the main view and a NavigationFragment otherwise.
        Fragment root = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Unwraps the tab container to its selected tab, so callers get that tab's own stack and
        // not one above the tabs; any other root is cast directly to AwesomeFragment.
        if (root instanceof TabBarFragment) root = ((TabBarFragment) root).getSelectedFragment();
        return ((AwesomeFragment) root).getNavigationFragment();
    }

    @Override
    public void toMainView() {
        // Creates new instances of all four tab screens each time this runs.
        tabBarFragment = new TabBarFragment();
        homeFragment=new HomeFragment();
        cardFragment=new CardFragment();
        studyFragment=new StudyFragment();
        meFragment=new MeFragment();

        // Each tab root sits in its own NavigationFragment, giving every tab a separate push stack
        // with its own icons and label.
        NavigationFragment nav1 = new NavigationFragment();
        nav1.setRootFragment(homeFragment);
        nav1.setTabBarItem(new TabBarItem(R.mipmap.tab_1_y, R.mipmap.tab_1_n, "今日校园"));

        NavigationFragment nav2 = new NavigationFragment();
        nav2.setRootFragment(cardFragment);
        nav2.setTabBarItem(new TabBarItem(R.mipmap.tab_2_y, R.mipmap.tab_2_n, "智能学生证"));

        NavigationFragment nav3 = new NavigationFragment();
        nav3.setRootFragment(studyFragment);
        nav3.setTabBarItem(new TabBarItem(R.mipmap.tab_3_y, R.mipmap.tab_3_n, "学习生活"));

        NavigationFragment nav4 = new NavigationFragment();
        nav4.setRootFragment(meFragment);
        nav4.setTabBarItem(new TabBarItem(R.mipmap.tab_4_y, R.mipmap.tab_4_n, "我"));

        tabBarFragment.setChildFragments(nav1, nav2, nav3, nav4);
        // Replacing the root here is what moves the user off the login or scan screen.
        setActivityRootFragment(tabBarFragment);

        //清除所有通知
        ((NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancelAll();

        // These presenter calls run on every switch to the main view, including one triggered by
        // confirming a successful bind result.
        mPresenter.turnOnNotificationPermissions();
        //登录视频key
        mPresenter.videoLogin();
    }

    @Override
    public void toLoginView() {
        // The login screen is wrapped in a NavigationFragment so that it can push further screens
        // and so that the second check in onKeyDown finds a NavigationFragment root.
        LoginFragment loginFragment=new LoginFragment();
        NavigationFragment nav = new NavigationFragment();
        nav.setRootFragment(loginFragment);
        setActivityRootFragment(nav);
    }

    @Override
    public void toBindView() {
        // CaptureActivity is used here as a fragment root; onKeyDown looks for it on top of this
        // stack to send Back to login.
        CaptureActivity captureActivity=new CaptureActivity();
        NavigationFragment nav = new NavigationFragment();
        nav.setRootFragment(captureActivity);
        setActivityRootFragment(nav);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // This first check acts only on the main view. If the selected tab shows one of its root
        // screens, Back is absorbed, and the study tab also gets keyBack(). Any failure here, such
        // as tabBarFragment not yet being set, falls through to the next check.
        try {
            AwesomeFragment fragment = (AwesomeFragment) tabBarFragment.getSelectedFragment().getChildFragmentManager().findFragmentById(R.id.navigation_content);
            if (fragment instanceof HomeFragment || fragment instanceof CardFragment || fragment instanceof MeFragment || fragment instanceof StudyFragment) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (fragment instanceof StudyFragment) {
                        studyFragment.keyBack();
                    }
                    // Returning false without calling super skips the activity's default Back
                    // handling, so Back on a tab root does not go through the usual back
                    // navigation.
                    return false;
                }
            }
        }catch (Exception e){
            //do nothing
        }

        try {
            // On the main view the root is a TabBarFragment, so this cast throws and the exception
            // is swallowed; the check therefore acts only on the login or scan stacks.
            NavigationFragment rootNav = (NavigationFragment)getSupportFragmentManager().findFragmentById(android.R.id.content);
            AwesomeFragment topFragment = rootNav.getTopFragment();
            // Back from the scan screen returns to login by replacing the root, not by popping the
            // stack.
            if (keyCode == KeyEvent.KEYCODE_BACK && topFragment instanceof CaptureActivity) {
                toLoginView();
                return false;
            }
        } catch (Exception e) {
            //do nothing
        }

        // Every other key, and Back in any other state, gets the default handling.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the register call in onCreate, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the last message dialog so that onMsgEvent can tell whether one is still visible.
     */
    AlertDialog msgDialog;

    @Subscribe
    public void onEvent(JCEvent event) {
        // No threadMode is given, so EventBus calls this on the posting thread. CALL_ADD opens
        // JCCallActivity with the caller's name as the nickName extra.
        if (event.getEventType() == JCEvent.EventType.CALL_ADD) {
            Log.e("JC","1"+"--nickName="+event.getName());
            Intent intent = new Intent(this, JCCallActivity.class);
            intent.putExtra("nickName", event.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            Log.e("JC","2"+"--nickName="+event.getName());
        } else if (event.getEventType() == JCEvent.EventType.LOGIN) {
            Log.i("test", "jcclient登录成功");
        }else if (event.getEventType() == JCEvent.EventType.CLIENT_STATE_CHANGE) {
            // The state is read from the shared JCManager client and not from the event. Only
            // STATE_IDLE and STATE_LOGINED are logged; other states are ignored.
            int state = JCManager.getInstance().client.getState();//当前状态
            if (state == JCClient.STATE_IDLE) {
                Log.i("test", "jcclient登录失败");
            } else if (state == JCClient.STATE_LOGINED) {//只有状态3才算是登录成功
                Log.i("test", "jcclient登录成功");
            }
        }
    }

    @Subscribe
    public void onAudioEvent(AudioEvent event) {
        // Finds the top screen of the selected tab's stack, which depends on the main view being
        // the root.
        AwesomeFragment fragment = (AwesomeFragment) tabBarFragment.getSelectedFragment().getChildFragmentManager().findFragmentById(R.id.navigation_content);
        // If the chat screen is open, the message is appended there and no dialog appears.
        // Otherwise the home or chat-list screen refreshes, and a dialog is shown only when the
        // event asks for one.
        if(fragment instanceof ChatFragment){
            ((ChatFragment)fragment).getPresenter().addItemMsg(event.getmInsertBean());
        }else{

            if(fragment instanceof HomeFragment){
                ((HomeFragment)fragment).checkUnRead();
            }

            if(fragment instanceof ChatListFragment){
                ((ChatListFragment)fragment).getPresenter().setChatList();
            }

            if (event.isIfShowDialog()) {
                ReceiveMsgDialog receiveMsgDialog = new ReceiveMsgDialog(this, event);
                receiveMsgDialog.getView().setOnClickListener(view -> {
                    try{
                        ChatListFragment chatListFragment = new ChatListFragment();
                        // Pushes the chat list onto the stack of the screen that was on top when
                        // the event arrived; any failure is ignored.
                        fragment.getNavigationFragment().pushFragment(chatListFragment);
                    }catch(Exception e){
                        //do nothing
                    }
                });
                receiveMsgDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(MsgEvent event) {

        // Only one message dialog is shown at a time. Messages that arrive while it is showing are
        // dropped, not queued.
        if(msgDialog!=null && msgDialog.isShowing()) return;

        msgDialog = new AlertDialog(getContext()).builder()
                .setTitle("消息")
                .setMsg(event.getContent())
                .setPositiveButton("确定", view -> {
                });
        msgDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent event) {
        String msgId=event.getMsgId();
        String contactId=event.getContactId();
        // bindAction receives "1" for accept and "0" for reject, together with the message and
        // contact ids captured when the dialog was built.
        AlertDialog bindDialog = new AlertDialog(getContext()).builder()
                .setTitle("消息")
                .setMsg(event.getMsg())
                .setPositiveButton("同意", view -> mPresenter.bindAction(msgId,contactId,"1"))
                .setNegativeButton("拒绝", view -> mPresenter.bindAction(msgId,contactId,"0"));
        bindDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindResultEvent(BindResultEvent event) {
        String status=event.getStatus();
        AlertDialog resultDialog = new AlertDialog(getContext()).builder()
                .setTitle("消息")
                .setMsg(event.getMsg())
                .setPositiveButton("确认", view -> {if(status.equals("1")) {toMainView();}});
        resultDialog.show();
    }

    @Override
    public Context getContext() {
        // Returns the activity itself, which the dialogs above use as their Context.
        return this;
    }

}
