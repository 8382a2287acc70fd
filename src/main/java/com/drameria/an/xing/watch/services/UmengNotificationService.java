/*
 * Handles Umeng push messages: onMessage parses the JSON "body" extra into a PushPara and
 * dispatches on its extra's cmd value. Most commands become EventBus events, "video" may log the
 * Juphoon client in, and "upload" downloads a file into UrlConfig.PATH, stores it as a MsgBean and
 * posts an AudioEvent. When the app is judged to be in the background during an upload, a system
 * notification is also raised, either through NotificationUtils or built directly with pending
 * intents to MainActivity. The Gson and MessageDao fields are created once per service instance
 * and shared by these paths.
 */
package com.drameria.an.xing.watch.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.drameria.an.xing.watch.AppApplication;
import com.drameria.an.xing.watch.MainActivity;
import com.drameria.an.xing.watch.R;
import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.beans.PushPara;
import com.drameria.an.xing.watch.configs.UrlConfig;
import com.drameria.an.xing.watch.events.AudioEvent;
import com.drameria.an.xing.watch.events.BindEvent;
import com.drameria.an.xing.watch.events.BindResultEvent;
import com.drameria.an.xing.watch.events.LocationEvent;
import com.drameria.an.xing.watch.events.MsgEvent;
import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.okhttp.callback.FileCallBack;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.utils.NotificationUtils;
import com.drameria.an.xing.watch.utils.StringUtils;
import com.drameria.an.xing.watch.utils.TimeUtils;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.juphoon.cloud.JCClient;
import com.umeng.message.UmengMessageService;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Umeng推送
 */

public class UmengNotificationService extends UmengMessageService {

    /**
     * Parses the push JSON in onMessage and again in showNotification.
     */
    private Gson mGson;
    /**
     * Stores the message record of each downloaded file, from the download callback.
     */
    private MessageDao mMessageDao;

    /**
     * 初始化
     */
    public UmengNotificationService() {
        mGson=new Gson();
        mMessageDao=new MessageDao();
    }

    /**
     * 处理消息
     * @param context
     * @param intent
     */
    @Override
    public void onMessage(Context context, Intent intent) {

        String message=intent.getStringExtra("body");
        Log.e("TAG","message="+message);
        // The body is parsed once here; showNotification parses the same raw string again to read
        // its display fields.
        PushPara push=mGson.fromJson(message,PushPara.class);
        PushPara.Extra extra=push.getExtra();
        // A message with no extra or an empty cmd is ignored, as is any cmd that matches none of
        // the branches below.
        if (extra!=null){
            String cmd=extra.getCmd();
            if (cmd!=null&&cmd.length()>0){
                if (extra.getCmd().equals("upload")){
                    // The notification below is built from the raw message, independent of whether
                    // this download succeeds.
                    downLoadFile(push.getExtra().getData());
                    if (isBackground(context)) {
                        Log.e("TAG", "应用在后台");
                        try {
                            // Any exception while building the notification is caught so it cannot
                            // stop the handler.
                            showNotification(message);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } else if (extra.getCmd().equals("location")){
                    EventBus.getDefault().post(new LocationEvent(push.getExtra().getData()));

                }else if (extra.getCmd().equals("video")){

                    // When the client is already logged in, nothing beyond a log line is done.
                    if (JCManager.getInstance().client!=null&&(JCManager.getInstance().client.getState()==JCClient.STATE_LOGINED)) {
                        Log.e("TAG","视频推送状态："+"1");

                    }else if (JCManager.getInstance().client!=null) {
                        Log.e("TAG", "视频推送状态：" + "2");
                        int state = JCManager.getInstance().client.getState();
                        Log.e("TAG", "视频登陆状态：" + state);
                        // Only the idle state triggers a login; any other state is left alone.
                        if (state == JCClient.STATE_IDLE) {
                            Device device = AppApplication.get().getDevice();
                            // A missing cached device or a student id of zero or less skips the
                            // login.
                            if (device != null && device.getStudentId() > 0) {
                                Log.e("TAG", "视频通话登录" + device.getStudentId());
                                // The login id is derived from the student id by
                                // StringUtils.splitVideoId, and the echo and video modes are set
                                // right after the login call.
                                JCManager.getInstance().client.login(StringUtils.splitVideoId(String.valueOf(device.getStudentId())), "1");
                                JCManager.getInstance().mediaDevice.setAecMode(2);
                                JCManager.getInstance().mediaDevice.setVideoMode(1, null);
                            } else {
                                Log.e("TAG", "找不到缓存设备");
                            }

                        }
                    }
                } else if (extra.getCmd().equals("msg")) {
                    String msg=push.getExtra().getData().getMsgContent();
                    EventBus.getDefault().post(new MsgEvent(msg));
                } else if (extra.getCmd().equals("bindMsg")) {
                    String bindMsg=push.getExtra().getData().getMsgContent();
                    // Content of the form "text@id" is split at "@": for "hi@42" parts is
                    // ["hi","42"], so the event gets fromId, "42" and "hi"; any text after a
                    // second "@" is dropped.
                    if (bindMsg.contains("@")){
                        String[] parts=bindMsg.split("@");
                        String fromId=String.valueOf(push.getExtra().getData().getId());
                        EventBus.getDefault().post(new BindEvent(fromId,String.valueOf(parts[1]),parts[0]));
                    }else {
                        // Without "@", the whole content is the text and the id comes from the
                        // data's contactId.
                        String fromId=String.valueOf(push.getExtra().getData().getId());
                        int contactId=push.getExtra().getData().getContactId();
                        EventBus.getDefault().post(new BindEvent(fromId,String.valueOf(contactId),bindMsg));
                    }

                }else if (extra.getCmd().equals("bindAffirm")) {
                    // The server's message and status for a bind confirmation are passed on
                    // unchanged.
                    String bindMessage=push.getExtra().getData().getMessage();
                    String bindStatus=push.getExtra().getData().getStatus();
                    EventBus.getDefault().post(new BindResultEvent(bindMessage,bindStatus));
                }
            }


        }
    }


    /**
     * 下载文件
     * @param upload
     */
    private void downLoadFile(PushPara.Data upload) {
        // The name is the current time, the message's id and the file type. No separator is added,
        // so the type must carry its own extension, e.g. ".jpg".
        String fileName = TimeUtils.getCurrentTime() + upload.getId() + upload.getFileType();
        Log.e("TAG", fileName);

        // The folder is created first so the download callback has a directory to write into.
        File folder = new File(UrlConfig.PATH);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The id and file type come from the push, so the joined name could contain separators or
        // ".."; a name that resolves outside the folder, such as a type of "/../x.jpg", ends the
        // method without downloading.
        if (!isInsideFolder(folder, fileName)) {
            Log.e("TAG", "下载失败");
            return;
        }
        // The remote URL is the data's fileName field, while the local file gets the built name
        // inside UrlConfig.PATH.
        OkHttpUtils
                .get()
                .url(upload.getFileName())
                .build()
                .execute(new FileCallBack(UrlConfig.PATH, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "下载失败");
                    }

                    @Override
                    public void onResponse(File file, int id) {

                        Log.e("TAG", file + "file");

                        // Builds the chat record for the received file and inserts it before
                        // posting, so AudioEvent listeners find it already stored.
                        MsgBean insertBean = new MsgBean();
                        insertBean.setCreateTime(String.valueOf(upload.getSubmitDate()));
                        insertBean.setDuartion(String.valueOf(upload.getDuration()));
                        insertBean.setFileName(file.getName());
                        // The test looks for "jpg" anywhere in the built name, so an image of type
                        // ".jpg" gets ifSent "2" and any other file "1".
                        if (fileName.contains("jpg")) {
                            insertBean.setIfSent("2");
                        } else {
                            insertBean.setIfSent("1");
                        }
                        insertBean.setPath(file.getPath());
                        insertBean.setPathDown(upload.getFileName());
                        // New entries start unread.
                        insertBean.setIfRead("0");
                        insertBean.setIfUp("1");
                        // Chat type "0" keys the record by the receiving group, e.g. toUser 7
                        // gives uid "7group"; any other type keys it by the sender's id.
                        if (upload.getChatType().equals("0")) {
                            insertBean.setUid(upload.getToUser() + "group");
                        } else {
                            insertBean.setUid(String.valueOf(upload.getFromUser()));
                        }
                        insertBean.setUserName(upload.getFromUserName());
                        insertBean.setPicUrl(upload.getFromUserPic());
                        mMessageDao.insert(insertBean);

                        // The event carries the same bean that was just inserted.
                        AudioEvent audioEvent = new AudioEvent();
                        audioEvent.setmInsertBean(insertBean);
                        EventBus.getDefault().post(audioEvent);
                    }

                });


    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments, and requires the target to
     * begin with the folder path plus a separator; the separator keeps a base of /a/b from
     * accepting /a/bc/x. An IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断应用在前台后台
     *
     * @param context
     * @return
     */
    private boolean isBackground(Context context) {
        // Combines the top task's activity class with this process's importance.
        String activityName = getTopActivityName(context);
        // The task list holds only this app's own tasks, so the process must also be in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the given object with the calling process's state, including its
        // importance.
        ActivityManager.getMyMemoryState(process);
        // A null class name, one outside this package, or a process not in front counts as
        // background.
        if (activityName == null || !activityName.startsWith("com.drameria.an.xing.watch")
                || process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 取得前台任务顶层Activity的类名
     *
     * @param context
     * @return 应用程序位于堆栈的顶层
     */
    private String getTopActivityName(Context context) {
        String topActivityClassName = null;
        // getRunningTasks(1) asks for at most one task, the most recent; null is returned when the
        // list is null or empty.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1); // 得到最近运行的一个app，即前台app
        if (runningTaskInfo != null && !runningTaskInfo.isEmpty()) {
            ComponentName topActivity = runningTaskInfo.get(0).topActivity;
            topActivityClassName = topActivity.getClassName();
        }
        return topActivityClassName;
    }

    /**
     * 显示通知
     *
     * @param message
     */
    private void showNotification(String message) {
        // Above API 25 the notification is delegated to NotificationUtils with fixed arguments,
        // and the message content is not read.
        if (Build.VERSION.SDK_INT>25){
            NotificationUtils notificationUtils = NotificationUtils.init();
            String userId = "0";
            String groupId = "1";
            String submitDate = "1";

            notificationUtils.sendNotify(this, userId, groupId, submitDate);

        }else {
            PushPara push=mGson.fromJson(message,PushPara.class);
            // A random id seeded from nanoTime gives each notification its own id.
            int notifyId = new Random(System.nanoTime()).nextInt();
            NotificationManager manager= (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app is showing, so only the newest push
            // stays visible.
            manager.cancelAll();
            Notification.Builder builder = new Notification.Builder(this);
            // Title, text and ticker come from the body of the parsed message.
            builder.setContentTitle(push.getBody().getTitle()).
                    setContentText(push.getBody().getText()).
                    setTicker(push.getBody().getTicker()).
                    setWhen(System.currentTimeMillis()).
                    setSmallIcon(R.mipmap.icon).
                    setAutoCancel(true);
            Notification notification = builder.build();
            // Tapping opens MainActivity; dismissing the notification fires the delete intent.
            PendingIntent pendingIntent = getClickPendingIntent(this, message);
            PendingIntent dismissPendingIntent = getDismissPendingIntent(this, message);
            notification.deleteIntent = dismissPendingIntent;
            notification.contentIntent = pendingIntent;
            // The sound and vibration defaults are combined with |= so neither replaces the other.
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            manager.notify(notifyId, notification);
        }
    }


    /**
     * 点击事件
     * @param context
     * @param message
     * @return
     */
    public PendingIntent getClickPendingIntent(Context context, String message) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the current millisecond time cast to int, so calls in different
        // milliseconds get different codes; FLAG_CANCEL_CURRENT cancels a matching existing
        // PendingIntent before creating the new one.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);

    }

    /**
     * 删除事件
     * @param context
     * @param message
     * @return
     */

    public PendingIntent getDismissPendingIntent(Context context, String message){
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // Adds one to the time so this code differs from the click intent's code when
        // showNotification builds both in the same millisecond.
        int requestCode=(int)(System.currentTimeMillis()+1);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);

    }


}
