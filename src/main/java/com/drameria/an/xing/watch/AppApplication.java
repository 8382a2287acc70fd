/*
 * Process-wide application object that sets up crash reporting, the shared HTTP client and push
 * registration at startup, then serves as the app's store for session data. Each save method
 * writes the value to an in-memory field and to the ACache disk cache. Each get method returns the
 * field when it is set, or else reads the cache, so values survive a process restart. Screens
 * reach this store through the static get(), which only returns a value once onCreate has assigned
 * the instance. In the main process it also counts started activities so that JCManager's client
 * knows whether the app is in the foreground.
 */
package com.drameria.an.xing.watch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.User;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.log.LoggerInterceptor;
import com.drameria.an.xing.watch.okhttp.utils.ACache;
import com.drameria.an.xing.watch.services.UmengNotificationService;
import com.drameria.an.xing.watch.utils.BaseAppManager;
import com.drameria.an.xing.watch.utils.NetWorkUtil;
import com.drameria.an.xing.watch.video.CheckUtils;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AppApplication extends Application {
    /**
     * Static handle read by get() and by the push thread; it stays null until onCreate runs.
     */
    static AppApplication appApplication;

    private User mUser;
    private Device mDevice;
    private String mToken;
    private String mPushToken;
    private ArrayList<Device> mDeviceList;
    private ACache mCache;

    @Override
    public void onCreate() {
        super.onCreate();
        appApplication = this;
        // The cache must exist before any save or get call, because those methods call mCache
        // directly.
        mCache = ACache.get(this);
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        // Installs the one client that OkHttpUtils requests go through, with 10-second connect and
        // read timeouts and logging of every call.
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("TAG"))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());
        // Application.onCreate runs once in every process of the app, so the video manager and
        // foreground tracking are started only in the process named after the package.
        if (TextUtils.equals(CheckUtils.getCurProcessName(this), getPackageName())) {
            JCManager.getInstance().initialize(this);
            setupCheckForeground();
        }

        MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID",
                "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(this);

        final PushAgent pushAgent = PushAgent.getInstance(AppApplication.this);
        // The worker thread rechecks the network every 3 seconds until it is reachable, then
        // registers for push. An interrupt only prints a trace, and the loop keeps going.
        new Thread(() -> {
            boolean isNetWorkEnable = false;
            do {
                isNetWorkEnable = NetWorkUtil.isNetWorkEnable(appApplication);
                if (!isNetWorkEnable) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } while (!isNetWorkEnable);
            //注册推送服务
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {

                    // An empty or null token, like a failed registration, closes the whole app
                    // through BaseAppManager. Only a non-empty token is stored.
                    if ((deviceToken == null) || (deviceToken.isEmpty())) {
                        BaseAppManager.getAppManager().AppExit(appApplication);
                    } else {
                        savePushToken(deviceToken);
                    }
                }

                @Override
                public void onFailure(String code, String reason) {
                    BaseAppManager.getAppManager().AppExit(appApplication);
                }
            });
        }).start();

        // This is set on the calling thread right away, without waiting for the background
        // registration.
        pushAgent.setPushIntentServiceClass(UmengNotificationService.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by everything that onCreate sets up.
        MultiDex.install(this);
    }

    public static synchronized AppApplication get() {
        return appApplication;
    }

    /**
     * String.valueOf turns a null data argument into the text "null". commit writes synchronously,
     * so the value is on disk when this returns.
     */
    public void SpSave(String name, String data) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("SpPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, String.valueOf(data));
        editor.commit();
    }

    public String SpGet(String name) {
        SharedPreferences sp = getApplicationContext().getSharedPreferences("SpPrefs", Context.MODE_PRIVATE);
        // A missing key gives "", never null, so callers can call isEmpty on the result directly.
        String res = sp.getString(name, "");
        return res;
    }

    public void saveUser(User user) {
        mUser = user;
        mCache.put("user", user);
    }

    /**
     * The cast returns null when nothing was ever cached under "user".
     */
    public User getSavedUser() {
        if (null != mUser) {
            return mUser;
        } else {
            return (User) mCache.getAsObject("user");
        }
    }

    public void saveDevice(Device device) {
        mDevice = device;
        mCache.put("device", device);
    }

    public Device getDevice() {
        if (null != mDevice) {
            return mDevice;
        } else {
            return (Device) mCache.getAsObject("device");
        }
    }

    /**
     * The list is copied into a new ArrayList before caching, so later changes to the caller's
     * list are not stored. A null argument makes addAll throw.
     */
    public void saveDeviceList(List<Device> deviceList) {
        mDeviceList = new ArrayList<>();
        mDeviceList.addAll(deviceList);
        mCache.put("deviceList", mDeviceList);
    }

    public ArrayList<Device> getDeviceList() {
        // This reads only the disk cache, through a fresh ACache lookup, and never the mDeviceList
        // field.
        Object cached = ACache.get(getApplicationContext()).getAsObject("deviceList");
        if (null != cached) {
            return (ArrayList<Device>) cached;
        } else {
            return null;
        }
    }

    public void saveToken(String token) {
        mToken = token;
        mCache.put("token", token);
    }

    public String getToken() {
        if (null != mToken) {
            return mToken;
        } else {
            return mCache.getAsString("token");
        }
    }

    public void savePushToken(String token) {
        mPushToken = token;
        Log.e("TAG", mPushToken);
        mCache.put("pushToken", token);
    }

    public String getPushToken() {
        // An empty in-memory token is treated like a missing one, so the cached value is returned
        // instead.
        if (null != mPushToken && mPushToken.length() > 0) {
            return mPushToken;
        } else {
            return mCache.getAsString("pushToken");
        }
    }

    /**
     * Number of activities between onStart and onStop; it is only used after setupCheckForeground
     * resets it.
     */
    private int mFrontActivityCount;

    private void setupCheckForeground() {
        mFrontActivityCount = 0;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first start and the last stop flip the flag. For example, A starts
                // (0→1, foreground true), B starts (1→2), A stops (2→1), and B stops (1→0,
                // foreground false).
                if (mFrontActivityCount == 0) {
                    JCManager.getInstance().client.setForeground(true);
                }
                mFrontActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                mFrontActivityCount--;
                if (mFrontActivityCount == 0) {
                    JCManager.getInstance().client.setForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


}
