/*
 * Drives the app with push bodies that the backend queued for a user, delivered by push and picked
 * by their cmd in pushBody. Tests cover upload (fetch, store, then a dialog, chat row or
 * notification depending on foreground state), video, location, message, bind request, bind result
 * and unknown commands. The shared state is the saved user and device in AppApplication, the
 * MessageDao database, and the shadow ActivityManager's tasks and processes. The tests set those
 * tasks and processes to make a push arrive in the foreground or the background.
 */
package com.drameria.an.xing.watch;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.beans.Device;
import com.drameria.an.xing.watch.fragments.ChatFragment;
import com.drameria.an.xing.watch.fragments.ChatListFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.LocationFragment;
import com.drameria.an.xing.watch.scan.CaptureActivity;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes as the push SDK delivers them: by starting the app's UmengNotificationService with the body. */
public class PushTest extends Host {

    @Test
    public void uploadPushFetchesStoresAndShows() {
        // A voice from the watch is fetched and stored; the home tab shows the dialog, an open chat the row, the background a notification.
        String imei = newImei();
        MainActivity activity = loginAs(newGuardian(imei, "小明"));
        waitScreen(activity, HomeFragment.class);
        // The device list must be saved before its studentId is read as the chat id.
        waitUntil("device", () -> AppApplication.get().getDevice() != null);
        String userId = String.valueOf(AppApplication.get().getSavedUser().getUserId());
        String uid = String.valueOf(AppApplication.get().getDevice().getStudentId());
        // Reports the app's own activity as the top task, so the first upload arrives while the
        // app is in front.
        topTask(activity.getComponentName());
        // The 6 bytes "#!AMR\n" uploaded here are what the file-length check below expects.
        String url = watchUpload(imei, ".amr", "#!AMR\n".getBytes());
        push(pushBody(userId, "upload"));
        waitUntil("stored", () -> new MessageDao().getUnReadMsgSize(uid) == 1);
        MsgBean stored = new MessageDao().selectByPage(1, uid).get(0);
        // pathDown keeps the remote url and path keeps the downloaded local file.
        assertEquals(url, stored.getPathDown());
        assertEquals(6, new File(stored.getPath()).length());
        assertEquals("1", ((TextView) activity.findViewById(R.id.imgIdot)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("小明", ((TextView) dialog.findViewById(R.id.dialogName)).getText().toString());
        assertEquals("发来一条语音消息", ((TextView) dialog.findViewById(R.id.dialogMsg)).getText().toString());

        // Tapping the dialog's content root opens the chat list.
        click(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
        RecyclerView chats = waitScreen(activity, ChatListFragment.class).getRecycleView();
        waitUntil("chat rows", () -> chats.getChildCount() == 2);
        click(chats.getChildAt(1));
        RecyclerView chat = waitScreen(activity, ChatFragment.class).getRecycleView();
        waitUntil("history", () -> chat.getChildCount() == 1);
        // The file suffix makes this upload a picture, although the bytes are the same.
        watchUpload(imei, ".jpg", "#!AMR\n".getBytes());
        push(pushBody(userId, "upload"));
        waitUntil("picture row", () -> chat.getChildCount() == 2);
        // The picture row is appended to the chat that is already open, without reopening it.
        assertEquals(View.GONE, chat.getChildAt(1).findViewById(R.id.text_time).getVisibility());

        // In the background the task list still shows the app's own task; only the process is no longer in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Only one process, the app's own, is reported, with cached importance. The task set by
        // topTask remains, so the app counts as in the background.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        watchUpload(imei, ".amr", "#!AMR\n".getBytes());
        push(pushBody(userId, "upload"));
        waitUntil("third stored", () -> new MessageDao().selectByPage(1, uid).size() == 3);
        List<Notification> notes = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One notification: the two earlier uploads arrived in the foreground and posted none.
        assertEquals(1, notes.size());
        assertEquals("您有一条新消息", notes.get(0).extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notes.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // With no task of the app left, only its service, the clip is still stored.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        watchUpload(imei, ".amr", "#!AMR\n".getBytes());
        push(pushBody(userId, "upload"));
        waitUntil("fourth stored", () -> new MessageDao().selectByPage(1, uid).size() == 4);
    }

    @Test
    public void videoLocationAndMessagePushes() {
        // A video push logs the video client in with the saved watch; a location push refreshes the location screen; a message push shows it.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        // token gives the user id at index 0 and the access token at index 1, as passed to call.
        String[] login = token(phone);
        JsonElement device = call("app/device_list", login[1], "userId", login[0]).getAsJsonArray("data").get(0);
        // the watch an earlier run of the app saved; the app is started by the push alone
        Device saved = new Gson().fromJson(device, Device.class);
        // Saves the watch as if an earlier run had done so; no activity is started before the
        // video pushes.
        AppApplication.get().saveDevice(saved);
        AppApplication.get().saveDeviceList(Collections.singletonList(saved));
        // Before the video client exists, a video push does nothing.
        JCManager.getInstance().client = null;
        // With the client cleared, this push must return without error.
        push("{\"extra\":{\"cmd\":\"video\"}}");
        JCManager.getInstance().initialize(app());
        push("{\"extra\":{\"cmd\":\"video\"}}");
        // After initialize, the same push logs the client in; 3 is the state the assertion
        // expects.
        assertEquals(3, JCManager.getInstance().client.getState());
        // The video user id is "A000000" followed by the watch's studentId.
        assertEquals("A000000" + device.getAsJsonObject().get("studentId").getAsString(), JCManager.getInstance().client.getUserId());

        MainActivity activity = loginAs(phone);
        waitScreen(activity, HomeFragment.class);
        click(text(activity, "定位"));
        LocationFragment location = waitScreen(activity, LocationFragment.class);
        // Pending work finishes first, so the new time and battery can only come from the location
        // push.
        settle();
        // The location is posted without a token, as the watch would post it.
        call("watch/location", null, "imei", imei, "lat", "39.91", "lng", "116.40", "battery", "76", "time", "2025-05-06 07:30:00");
        push(pushBody(login[0], "location"));
        assertEquals("2025-05-06 07:30:00", location.getTime().getText().toString());
        assertEquals("电量76%", location.getBattery().getText().toString());

        // Rebuilt after a rotation, the app still gets the message.
        activity = recreate(activity);
        // A message push carries its text inline, so no backend lookup is needed.
        push("{\"extra\":{\"cmd\":\"msg\",\"data\":{\"msgContent\":\"明天学校放假一天\"}}}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "明天学校放假一天"));
        click(find(dialog.getWindow().getDecorView(), "确定"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindRequestPushIsApproved() {
        // The watch's admin gets another guardian's request as a dialog and approves it.
        MainActivity activity = loginAs(newGuardian(newImei(), "小明"));
        waitScreen(activity, HomeFragment.class);
        waitUntil("device", () -> AppApplication.get().getDevice() != null);
        String adminId = String.valueOf(AppApplication.get().getSavedUser().getUserId());
        String requester = newUser();
        String[] login = token(requester);
        // The second user asks to bind the admin's watch, which queues a bindMsg push for the
        // admin.
        call("app/binddevice", login[1], "userId", login[0], "studentId", String.valueOf(AppApplication.get().getDevice().getStudentId()),
                "nickname", "奶奶", "mobile", requester, "pic", "2");
        push(pushBody(adminId, "bindMsg"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text combines the nickname, the requester's phone and the child's name.
        assertNotNull(find(dialog.getWindow().getDecorView(), "奶奶(" + requester + ")申请绑定小明"));
        click(find(dialog.getWindow().getDecorView(), "同意"));
        // Approval shows up as one watch in the requester's device list.
        waitUntil("bound", () -> call("app/device_list", login[1], "userId", login[0]).getAsJsonArray("data").size() == 1);
    }

    @Test
    public void bindResultPushOpensTheTabs() {
        // The requester waits on the scanner; the admin's approval arrives as a dialog whose button opens the tabs.
        String imei = newImei();
        String[] admin = token(newGuardian(imei, "小明"));
        String studentId = call("app/device_list", admin[1], "userId", admin[0]).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("studentId").getAsString();
        String requester = newUser();
        String[] login = token(requester);
        call("app/binddevice", login[1], "userId", login[0], "studentId", studentId, "nickname", "奶奶", "mobile", requester, "pic", "2");
        // With no watch bound yet, the requester lands on the scanner.
        MainActivity activity = loginAs(requester);
        waitScreen(activity, CaptureActivity.class);
        // The admin's first message is the bind request. Its content carries the contact id after
        // the first '@'; with no '@', indexOf gives -1 and the whole content is sent.
        JsonObject msg = call("app/getmsglist", admin[1], "userId", admin[0]).getAsJsonArray("data").get(0).getAsJsonObject();
        String content = msg.get("msgContent").getAsString();
        // Status "1" approves the request, which queues the bindAffirm push for the requester.
        call("app/bindcheck", admin[1], "msgId", msg.get("id").getAsString(), "contactId", content.substring(content.indexOf('@') + 1), "status", "1");
        push(pushBody(login[0], "bindAffirm"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "管理员已同意你绑定小明"));
        click(find(dialog.getWindow().getDecorView(), "确认"));
        // Confirming the dialog opens the tabs, where the newly bound watch becomes the saved
        // device.
        waitScreen(activity, HomeFragment.class);
        waitUntil("device", () -> AppApplication.get().getDevice() != null);
        assertEquals(imei, AppApplication.get().getDevice().getImei());
    }

    @Test
    public void pushesWithoutAKnownCommandDoNothing() {
        MainActivity activity = launch();
        Dialog before = ShadowDialog.getLatestDialog();
        // An unknown cmd, an empty cmd, and a body with no extra at all.
        push("{\"extra\":{\"cmd\":\"dance\",\"data\":{\"msgContent\":\"跳舞\",\"fileName\":\"x\"}}}");
        push("{\"extra\":{\"cmd\":\"\",\"data\":{\"msgContent\":\"空\"}}}");
        push("{\"body\":{\"title\":\"没有命令\"}}");
        // The same dialog instance means none was shown; no activity was started and no
        // notification was posted either.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /** The body of the push of that kind that the backend queued for the user. */
    private static String pushBody(String userId, String cmd) {
        // The first queued body whose cmd matches wins. Each body is a JSON string parsed again,
        // and every queued body must carry extra.cmd for the lookup.
        for (JsonElement push : get("stub/pushes?userId=" + userId).getAsJsonArray("data")) {
            String body = push.getAsJsonObject().get("body").getAsString();
            if (JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("extra").get("cmd").getAsString().equals(cmd)) {
                return body;
            }
        }
        // With no match, the test fails and names the cmd and the user.
        throw new AssertionError("no " + cmd + " push for " + userId);
    }

    /** What Android reports as the front task's top activity. */
    private static void topTask(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        // Replaces the whole task list with this single task.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }
}
