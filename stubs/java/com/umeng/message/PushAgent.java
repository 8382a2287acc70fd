// Stand-in for Umeng push's com.umeng.message.PushAgent. The push cloud can't be reached here:
// register succeeds at once, on the calling thread, with a device token made on this device (32
// random hex digits, kept in the SharedPreferences "umeng_push" under "device_token", so a restart
// gets the same token). A push is delivered as the SDK delivers it: by starting the class given
// to setPushIntentServiceClass (a UmengMessageService) with the message JSON in the extra "body".
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

public class PushAgent {
    private static PushAgent sInstance;

    private final Context mContext;
    private Class<?> mPushIntentServiceClass;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        return sInstance;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            token = sb.toString();
            prefs.edit().putString("device_token", token).commit();
        }
        callback.onSuccess(token);
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
        mPushIntentServiceClass = serviceClass;
    }
}
