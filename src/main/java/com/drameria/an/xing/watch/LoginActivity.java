/*
 * Login screen that checks a phone number and password, posts them to the login URL, and on
 * success stores the session in AppApplication and opens MainActivity. If a device is already
 * saved, it goes straight to MainActivity and never sets up its views. When the form is shown, it
 * fills in the saved user name, and the password if it was remembered, from shared preferences.
 * Pressing back twice within two seconds exits the app through BaseAppManager.
 */
package com.drameria.an.xing.watch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.fragments.CardFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.MeFragment;
import com.drameria.an.xing.watch.fragments.StudyFragment;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.JsonResponseCallback;
import com.drameria.an.xing.watch.okhttp.callback.ResponseCallBack;
import com.drameria.an.xing.watch.response.LoginResponse;
import com.drameria.an.xing.watch.utils.BaseAppManager;

import java.util.HashMap;
import java.util.Map;

import me.listenzz.navigation.TabBarFragment;

import okhttp3.Call;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText mEditUser;
    private EditText mEditPwd;
    private CheckBox mEheckPwd;
    private Button mTextLogin;
    private TextView mTextForget;
    private LoadingDailog mDialog;
    private TabBarFragment tabBarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The saved device decides the path. On this path initView is skipped, so every view field
        // stays null.
        if (null != AppApplication.get().getDevice()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            initView();
        }
        // Registration happens on both paths, so AppExit can close this activity as well.
        BaseAppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置登录按钮为可用状态
        if(null != mTextLogin){
            // mTextLogin is null when the saved-device path skipped initView, which is why the
            // null check comes first.
            mTextLogin.setOnClickListener(this);
            mTextLogin.setClickable(true);
        }
    }

    private void initView() {
        mEditUser = findViewById(R.id.editUser);
        mEditPwd = findViewById(R.id.editPwd);
        mEheckPwd = findViewById(R.id.eheckPwd);
        mTextLogin = findViewById(R.id.textLogin);
        mTextForget = findViewById(R.id.textForget);
        mTextLogin.setOnClickListener(this);

        LayoutInflater.from(this).inflate(R.layout.nav_fragment_navigation_swipe_back, null);
        LayoutInflater.from(this).inflate(R.layout.nav_fragment_tabbar, null);
        LayoutInflater.from(this).inflate(R.layout.fragment_home, null);
        LayoutInflater.from(this).inflate(R.layout.fragment_card, null);
        LayoutInflater.from(this).inflate(R.layout.fragment_study, null);
        LayoutInflater.from(this).inflate(R.layout.fragment_me, null);
        LayoutInflater.from(this).inflate(R.layout.nav_fragment_navigation, null);
        tabBarFragment = new TabBarFragment();
        HomeFragment homeFragment = new HomeFragment();
        CardFragment cardFragment = new CardFragment();
        StudyFragment studyFragment = new StudyFragment();
        MeFragment meFragment = new MeFragment();

        // Because the dialog can be cancelled, the user can close it while the request is still
        // running. The callbacks still dismiss it later.
        mDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        // SpGet returns "" for missing keys, so the isEmpty checks below cannot fail on null.
        String userName = AppApplication.get().SpGet("userName");
        String userPwd = AppApplication.get().SpGet("userPwd");
        if (!userName.isEmpty()) {
            mEditUser.setText(userName);
        }
        // The checkbox starts in the state that matches whether a password was remembered last
        // time.
        if (!userPwd.isEmpty()) {
            mEditPwd.setText(userPwd);
            mEheckPwd.setChecked(true);
        } else {
            mEheckPwd.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textLogin:
                String user = mEditUser.getText().toString().trim();
                String pwd = mEditPwd.getText().toString().trim();
                // Both values are trimmed first. A 10-character number such as "1380013800" fails
                // the exact length of 11, and a 5-character password fails the minimum of 6. Only
                // input that passes both checks sends a request.
                if (user.length() != 11) {
                    Toast.makeText(this, "请输入11位的手机号", Toast.LENGTH_LONG).show();
                } else if (pwd.length() < 6) {
                    Toast.makeText(this, "密码至少是六位", Toast.LENGTH_LONG).show();
                } else {
                    loginAction(user, pwd);
                }
                break;
            case R.id.textForget:
                break;
        }
    }

    private void loginAction(final String user, final String pwd) {
        // The dialog is shown before the request and dismissed in both onError and onResponse, so
        // it closes whatever the outcome.
        mDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", user);
        params.put("password", pwd);
        OkHttpUtils.post()
                .url(UrlConfig.LOGIN)
                .params(params)
                .build()
                .execute(new ResponseCallBack<LoginResponse>(new JsonResponseCallback()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onResponse(LoginResponse response, int id) {
                        mDialog.dismiss();
                        Log.e("TIME", "" + System.currentTimeMillis());
                        // A code of 1 means success. Any other code shows the server's message and
                        // stores nothing.
                        if (response.getCode() == 1){
                            //登录成功
                            AppApplication.get().SpSave("userName", user);
                            // Clearing the saved password to "" when the box is unchecked makes
                            // the next initView leave both the field and the checkbox empty.
                            if (mEheckPwd.isChecked()) {
                                AppApplication.get().SpSave("userPwd", pwd);
                            } else {
                                AppApplication.get().SpSave("userPwd", "");
                            }
                            // These writes go to memory and to the disk cache, so MainActivity and
                            // later launches can read the user and token.
                            AppApplication.get().saveUser(response.getData().getUser());
                            AppApplication.get().saveToken(response.getData().getToken());
                            Log.e("TIME", "" + System.currentTimeMillis());
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // The activity is not finished here, so it stays beneath MainActivity.
                            startActivity(intent);
                        }else {
                            Toast.makeText(LoginActivity.this, response.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Time of the last back press that showed the hint. Because it starts at 0, the first press
     * always shows the hint instead of exiting.
     */
    long firstTime = 0;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // For example, a press at t=5000 ms after a hint at t=4000 ms is 1000 ms apart, so the app
        // exits. A press at t=7000 ms would show the hint again.
        if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(LoginActivity.this, "2秒内再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstTime = secondTime;// 更新firstTime
        } else {// 两次按键小于2秒时，退出应用
            finish();
            // This calls BaseAppManager to close the other activities it has registered, beyond
            // finishing this one.
            BaseAppManager.getAppManager().AppExit(this);
        }
    }
}
