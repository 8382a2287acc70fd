/*
 * Receives Huawei push callbacks: a new token is saved to preferences under "huaweitoken", and a
 * pass-through message is decoded as UTF-8 text and only written to the log.
 */
package com.drameria.an.xing.watch.services;

import android.content.Context;
import android.util.Log;

import com.drameria.an.xing.watch.configs.FlagConfig;
import com.drameria.an.xing.watch.utils.PreferencesUtils;
import com.huawei.hms.support.api.push.PushReceiver;

public class HuaweiPushReceiver extends PushReceiver {

    /**
     * A template in which ${Caller} appears twice, as the body content and as the ContactNumber
     * extra of the intent string, so filling it must replace every occurrence.
     */
    public static final String CALLER_PUSH_JSON = "{\"type\":3,\"body\":{\"content\":\"${Caller}\",\"title\":\"来电\"}, \"action\": {\"type\":1, " +
            "\"param\":{\"intent\":\"intent://com.cmi.jegotrip/message_detail#Intent;scheme=customscheme;launchFlags=0x14000000;B.isFromPush=true;S.ContactNumber=${Caller};end\"}}}";

    /**
     * 收到华为推送token后保存
     * @param context
     * @param token
     */
    @Override
    public void onToken(Context context, String token) {
        Log.e("TAG", FlagConfig.getHuaweiAppId() + "华为推送onToken" + token);
        // Overwrites any token saved before, so the key holds only the latest one.
        PreferencesUtils.putString(context, "huaweitoken", token);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token){
        Log.e("TAG", "华为推送onPushMsg");

        // A decoding failure is caught and printed instead of leaving the callback.
        try {
            String content = new String(msg, "UTF-8");
            Log.e("TAG", "收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
