// Stand-in for Umeng's Huawei channel org.android.agoo.huawei.HuaWeiRegister. Huawei's push cloud
// can't be reached: register accepts the call and does nothing. The token reaches the app as a
// broadcast to its com.huawei.hms.support.api.push.PushReceiver (see there).
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
