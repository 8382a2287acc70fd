/*
 * Receives Xiaomi push callbacks: a successful registration saves the returned reg id to
 * preferences under "xiaomimRegId", and a click on a notification opens MainActivity.
 * Pass-through, arrival and command results are received but not handled, and the two helpers
 * format the current time and join a string array.
 */
package com.drameria.an.xing.watch.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.utils.PreferencesUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * Holds the reg id from the last successful registration seen by this receiver instance.
     */
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Same caller template as HuaweiPushReceiver.CALLER_PUSH_JSON, with ${Caller} in two places.
     */
    String callerPushJson = "{\"type\":3,\"body\":{\"content\":\"${Caller}\",\"title\":\"来电\"}, \"action\": {\"type\":1, " +
            "\"param\":{\"intent\":\"intent://com.cmi.jegotrip/message_detail#Intent;scheme=customscheme;launchFlags=0x14000000;B.isFromPush=true;S.ContactNumber=${Caller};end\"}}}";
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Intent intent=new Intent(context, MainActivity.class);
        // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to start
        // MainActivity from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.e("TAG", "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument, or null when there is none, is the reg id for a register
        // command.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            // A result code of 0 means success; only then is the id kept and saved.
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                PreferencesUtils.putString(context, "xiaomimRegId", mRegId);
                Log.e("TAG","小米注册成功");

            } else {
                Log.e("TAG","小米注册失败");


            }
        } else {
            // For any command other than register, only the reason is logged.
            String reason = message.getReason();

            Log.e("TAG", "onReceiveRegisterResult is called. " + reason);
        }
    }

    @SuppressLint("SimpleDateFormat")
    private static String getSimpleDate() {
        // hh is the 12-hour clock with no AM/PM mark, so 14:05:09 on 3 March formats as "03-03
        // 02:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd hh:mm:ss");
        Date currentTime = new Date();
        String dateString = sdf.format(currentTime);
        return dateString;
    }

    public String arrayToString(String[] array){
        // Starts from one space and appends each element plus a space, so {"a","b"} gives " a b "
        // and an empty array gives " ".
        String result=" ";
        for (String s : array){
            result=result+s+" ";
        }
        return result;
    }


}
