// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.PushMessageReceiver. Xiaomi's push cloud can't
// be reached; what it would send arrives as a broadcast to this receiver, whose extras say which
// callback runs:
//   "type" (String): "register" -> onReceiveRegisterResult, "command" -> onCommandResult,
//       "click" -> onNotificationMessageClicked, "arrived" -> onNotificationMessageArrived,
//       "pass_through" -> onReceivePassThroughMessage;
//   for "register" and "command": "command" (String, e.g. "register"), "command_arguments"
//       (String[], for register the registration id first; absent = null list), "result_code" (long, 0 = success),
//       "reason" (String).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        if ("register".equals(type) || "command".equals(type)) {
            String[] arguments = intent.getStringArrayExtra("command_arguments");
            MiPushCommandMessage message = new MiPushCommandMessage(intent.getStringExtra("command"),
                    arguments == null ? null : Arrays.asList(arguments),
                    intent.getLongExtra("result_code", 0L), intent.getStringExtra("reason"));
            if ("register".equals(type)) {
                onReceiveRegisterResult(context, message);
            } else {
                onCommandResult(context, message);
            }
        } else if ("click".equals(type)) {
            onNotificationMessageClicked(context, new MiPushMessage());
        } else if ("arrived".equals(type)) {
            onNotificationMessageArrived(context, new MiPushMessage());
        } else if ("pass_through".equals(type)) {
            onReceivePassThroughMessage(context, new MiPushMessage());
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
