/*
 * Builds and posts the app's new-message notification. On Android 8.0 and later,
 * createNotificationChannel has to run before sendNotify so that the "systemmsg" channel exists.
 * sendNotify builds a notification with fixed text, attaches intents that open MainActivity, and
 * passes it through setAlarmParams. setAlarmParams sets sound and vibration from the device ringer
 * mode and the caller's "1" and "0" flags. Each post uses notification id 1, so a new message
 * replaces the previous notification instead of stacking.
 */
package com.drameria.an.xing.watch.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;

public class NotificationUtils {
    private static NotificationUtils notificationUtils;

    /**
     * Creates one shared instance on the first call and returns it afterwards; the class keeps no
     * other state.
     */
    public static NotificationUtils init() {
        if (notificationUtils == null) {
            notificationUtils = new NotificationUtils();
        }
        return notificationUtils;
    }

    /**
     * 创建通知渠道
     *
     * @param context
     */
    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance lets these notifications appear as heads-up banners; badges are
            // turned off in setNotificationChannel.
            setNotificationChannel(context, "systemmsg", "系统消息", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setNotificationChannel(Context context, String id, String name, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationChannel.setShowBadge(false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps the user's settings for it, so repeated
        // calls do not reset it.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * 发送通知
     *
     * @param context
     * @param title
     */


    public void sendNotify(Context context, String title, String sound, String vibrate) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On 8.0 and later the builder targets the systemmsg channel. The title and text shown
            // are fixed strings.
            Notification notification = new NotificationCompat.Builder(context, "systemmsg")
                    .setAutoCancel(true)//是否可以点击通知后，通知消失
                    .setContentTitle("提示")//标题
                    .setContentText("您有一条新消息")//内容
                    .setSmallIcon(R.mipmap.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))//设置 Notification 中大图标的
                    .setWhen(System.currentTimeMillis())
                    .build();
            notification.deleteIntent = getDismissPendingIntent(context, title);
            notification.contentIntent = getClickPendingIntent(context, title);
            // Fixed id 1 replaces any notification still showing from an earlier message.
            mNotificationManager.notify(1, setAlarmParams(context, notification, sound, vibrate));

            Log.e("TAG", "进入8.0通知：");
        } else {
            // Before 8.0 there are no channels, so the platform builder is used. The tap intent
            // comes from getIntent, with the NEW_TASK and CLEAR_TOP flags added.
            Notification notification = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setContentTitle("提示")
                    .setContentText("您有一条新消息")
                    .setSmallIcon(R.mipmap.icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon))
                    .setWhen(System.currentTimeMillis())
                    .build();
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
            // notifications and updates it in place.
            PendingIntent pi = PendingIntent.getActivity(context, 0, getIntent("1").setClass(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pi;
            mNotificationManager.notify(1, setAlarmParams(context, notification, sound, vibrate));

            Log.i("mtj", "进入8.0以下通知：");
        }
    }

    /**
     * 设置点击通知栏
     *
     * @return 回调
     */
    public PendingIntent getClickPendingIntent(Context context, String messageID) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current time in milliseconds cast to int. With
        // FLAG_CANCEL_CURRENT, each call therefore yields a fresh PendingIntent instead of one
        // matched to an earlier request.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public PendingIntent getDismissPendingIntent(Context context, String messageID) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // Adding one keeps this request code different from the click intent's code when both are
        // made in the same millisecond.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis()
                + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private Intent getIntent(String classID) {
        Intent intent = new Intent();
        // Flags are added only for a non-empty id. A non-numeric id makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(classID)) {
            int mClassID = Integer.valueOf(classID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        return intent;
    }

    // 根据系统的手机模式设置对应的通知样式
    private Notification setAlarmParams(Context context, Notification notification, String sound, String vibrate) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent mode clears both sound and vibration whatever the flags say. Vibrate mode can
        // allow vibration only. Normal mode follows both flags. The flags must be non-null,
        // because equals is called on them.
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                notification.sound = null;
                notification.vibrate = null;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (vibrate.equals("1")) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.sound = null;
                } else {
                    notification.sound = null;
                    notification.vibrate = null;
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                // Example: in normal mode, sound "1" with vibrate "0" adds DEFAULT_SOUND and
                // clears vibrate. A value other than "1" or "0", such as sound "2", reaches the
                // last branch and silences both.
                if (sound.equals("1") && vibrate.equals("1")) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else if (sound.equals("0") && vibrate.equals("1")) {
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                    notification.sound = null;
                } else if (sound.equals("1") && vibrate.equals("0")) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.vibrate = null;
                } else {
                    notification.sound = null;
                    notification.vibrate = null;
                }
                break;
        }
        return notification;
    }
}
