// Stand-in for Umeng's Xiaomi channel org.android.agoo.xiaomi.MiPushRegistar. Xiaomi's push cloud
// can't be reached: register accepts the call and does nothing. The register result reaches the
// app as a broadcast to its com.xiaomi.mipush.sdk.PushMessageReceiver (see there).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {

    public static void register(Context context, String appId, String appKey) {
    }
}
