// Stand-in for Huawei HMS push's com.huawei.hms.support.api.push.PushReceiver. Huawei's push cloud
// can't be reached; what it would send arrives as a broadcast to this receiver with the extras:
//   "msg" (byte[]): a pass-through message -> onPushMsg(context, msg, "token" extra);
//   otherwise "token" (String): a new push token -> onToken.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        byte[] msg = intent.getByteArrayExtra("msg");
        String token = intent.getStringExtra("token");
        if (msg != null) {
            onPushMsg(context, msg, token);
        } else if (token != null) {
            onToken(context, token);
        }
    }

    public void onToken(Context context, String token) {
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }
}
