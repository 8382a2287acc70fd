/*
 * Drives the chat screens end to end under Robolectric against a backend whose stub endpoints
 * report what the app uploaded or commanded. The first test follows a voice clip from the watch
 * through the unread badges to playback, then records, uploads and replays clips of its own. The
 * second seeds sixteen clips straight into MessageDao to check paging order. The third resends a
 * failed clip, clears the history and sends photo and video commands. failedClip builds the local
 * MsgBean rows the later two tests insert, and animating and assertShownNow read row state back.
 */
package com.drameria.an.xing.watch;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.fragments.ChatFragment;
import com.drameria.an.xing.watch.fragments.ChatListFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.drameria.an.xing.watch.video.JCCallActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends Host {

    @Test
    public void chatWithTheWatch() throws Exception {
        // A voice from the watch shows as unread in the chat list; the chat plays it and sends a recorded one.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        // Taken before anything is sent, so assertShownNow can accept this minute or the current
        // one if the clock rolls over to a new minute while the test runs.
        String sentAt = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        // One clip from the watch, so both the home badge and the chat row badge below are
        // expected to read "1".
        watchUpload(imei, ".amr", "#!AMR\n".getBytes());
        MainActivity activity = loginAs(phone);
        waitScreen(activity, HomeFragment.class);
        TextView homeBadge = activity.findViewById(R.id.imgIdot);
        waitUntil("unread on home", () -> homeBadge.getVisibility() == View.VISIBLE);
        assertEquals("1", homeBadge.getText().toString());
        click(text(activity, "聊天"));
        RecyclerView chats = waitScreen(activity, ChatListFragment.class).getRecycleView();
        // Two rows are expected: the family group chat at index 0 and the child's personal chat at
        // index 1, as the name checks below confirm.
        waitUntil("chat rows", () -> chats.getChildCount() == 2);
        View personal = chats.getChildAt(1);
        assertEquals("小明的家庭群聊", ((TextView) chats.getChildAt(0).findViewById(R.id.textName)).getText().toString());
        assertEquals("小明", ((TextView) personal.findViewById(R.id.textName)).getText().toString());
        assertEquals(View.VISIBLE, personal.findViewById(R.id.imgIdot).getVisibility());
        assertEquals("1", ((TextView) personal.findViewById(R.id.imgIdot)).getText().toString());
        assertShownNow(sentAt, personal.findViewById(R.id.textDate));

        click(personal);
        ChatFragment chat = waitScreen(activity, ChatFragment.class);
        RecyclerView list = chat.getRecycleView();
        waitUntil("history", () -> list.getChildCount() == 1);
        View received = list.getChildAt(0);
        assertEquals("小明", ((TextView) received.findViewById(R.id.text_name)).getText().toString());
        assertEquals("3''", ((TextView) received.findViewById(R.id.text_time)).getText().toString());
        assertEquals(View.VISIBLE, received.findViewById(R.id.text_red).getVisibility());
        assertShownNow(sentAt, received.findViewById(R.id.text_date));
        // Every data source gets an empty MediaInfo, so the shadow player accepts whatever clip
        // path the adapter hands it and playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        click(received.findViewById(R.id.linear_sent));
        // Playing marks the clip read in both places: the row's red dot goes and the voice icon
        // animates, and MessageDao's unread count for the student drops to 0.
        View playing = list.getChildAt(0);
        assertEquals(View.GONE, playing.findViewById(R.id.text_red).getVisibility());
        assertTrue(animating(playing));
        // Messages in MessageDao are keyed by the bound device's student id, not by the phone.
        String uid = String.valueOf(AppApplication.get().getDevice().getStudentId());
        assertEquals(0, new MessageDao().getUnReadMsgSize(uid));

        View record = activity.findViewById(R.id.recordBtn);
        // Press and release both land at the button's centre; while held, the button shows its
        // recording label and recordLayout is visible.
        touch(record, record.getWidth() / 2f, record.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        assertEquals("松开发送", ((TextView) record).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recordLayout).getVisibility());
        // The press is held for 1100 ms of wall time before ACTION_UP is sent.
        SystemClock.sleep(1100);
        touch(record, record.getWidth() / 2f, record.getHeight() / 2f, MotionEvent.ACTION_UP);
        waitUntil("sent row", () -> list.getChildCount() == 2);
        // The stub lists only one file even though the watch uploaded earlier, and its fromUser is
        // the logged-in user, so this is the recording just released, uploaded once.
        JsonArray files = get("stub/chatfiles?imei=" + imei).getAsJsonArray("data");
        assertEquals(1, files.size());
        JsonObject file = files.get(0).getAsJsonObject();
        assertEquals(AppApplication.get().getSavedUser().getUserId(), file.get("fromUser").getAsLong());
        assertEquals("1", file.get("chatType").getAsString());
        assertEquals(".amr", file.get("fileType").getAsString());
        View sent = list.getChildAt(1);
        // The loading spinner going away with no failed marker shown means the upload finished
        // without error.
        waitUntil("uploaded", () -> sent.findViewById(R.id.lodingView).getVisibility() == View.GONE);
        assertEquals(View.GONE, sent.findViewById(R.id.text_failed).getVisibility());
        assertEquals("我", ((TextView) sent.findViewById(R.id.text_name)).getText().toString());
        // Index 0 of page 1 is the newest message, here the clip just sent; ifUp "1" is the
        // uploaded state, and its recording file is on disk.
        MsgBean mine = new MessageDao().selectByPage(1, uid).get(0);
        assertEquals("1", mine.getIfUp());
        assertTrue(new File(mine.getPath()).isFile());

        // A clip tapped while another plays: the other stops, this one plays.
        click(list.getChildAt(0).findViewById(R.id.linear_sent));
        click(list.getChildAt(1).findViewById(R.id.linear_sent));
        assertFalse(animating(list.getChildAt(0)));
        assertTrue(animating(list.getChildAt(1)));

        // Left before the upload's answer comes back: the clip is still stored as uploaded.
        touch(record, record.getWidth() / 2f, record.getHeight() / 2f, MotionEvent.ACTION_DOWN);
        SystemClock.sleep(1100);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, record.getWidth() / 2f, record.getHeight() / 2f, 0));
        activity.getNavigationFragment().popFragment();
        settle();
        // Two files on the stub: the first recording and this one.
        assertEquals(2, get("stub/chatfiles?imei=" + imei).getAsJsonArray("data").size());
        // The newest row, the second recording, still ends up with ifUp "1" although its screen
        // was closed.
        assertEquals("1", new MessageDao().selectByPage(1, uid).get(0).getIfUp());
    }

    @Test
    public void longHistoryReadsInOrder() throws Exception {
        // With more than a page of clips, the chat list dates the newest, and pulling down puts the older page above.
        MainActivity activity = loginAs(newGuardian(newImei(), "小华"));
        waitScreen(activity, HomeFragment.class);
        waitUntil("device", () -> AppApplication.get().getDevice() != null);
        String uid = String.valueOf(AppApplication.get().getDevice().getStudentId());
        // Sixteen clips, one more than the first page of 15 awaited below. Clip i has duration i
        // and createTime i minutes after the epoch, so clip 16 is the newest at 960000 ms and clip
        // 1 the oldest.
        for (int i = 1; i <= 16; i++) {
            MsgBean clip = failedClip(uid);
            // Overrides failedClip's "2" so these rows are not shown as failed uploads.
            clip.setIfUp("1");
            clip.setDuartion(String.valueOf(i));
            clip.setCreateTime(String.valueOf(i * 60000L));
            new MessageDao().insert(clip);
        }
        click(text(activity, "聊天"));
        RecyclerView chats = waitScreen(activity, ChatListFragment.class).getRecycleView();
        waitUntil("chat rows", () -> chats.getChildCount() == 2);
        // The chat list row shows the newest clip's time, 16 × 60000 ms, formatted in the default
        // time zone.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(16 * 60000L)),
                ((TextView) chats.getChildAt(1).findViewById(R.id.textDate)).getText().toString());
        click(chats.getChildAt(1));
        ChatFragment chat = waitScreen(activity, ChatFragment.class);
        // Only the 15 newest clips load at first; onRefresh fetches the remaining one, giving 16.
        waitUntil("first page", () -> chat.getAdapter().getItemCount() == 15);
        chat.onRefresh();
        settle();
        assertEquals(16, chat.getAdapter().getItemCount());
        chat.getRecycleView().scrollToPosition(0);
        settle();
        // After scrolling to the top, row 0 must be clip 1 with duration "1", so the older page
        // was placed above the newer one.
        assertEquals("1''", ((TextView) chat.getRecycleView().getChildAt(0).findViewById(R.id.text_time)).getText().toString());
    }

    /** Whether the row's voice icon runs its playing animation. */
    private static boolean animating(View row) {
        // The cast requires the voice icon's drawable to be an AnimationDrawable; isRunning is
        // true only while its frames are playing.
        return ((AnimationDrawable) ((ImageView) row.findViewById(R.id.image_voice)).getDrawable()).isRunning();
    }

    /** The view shows the minute of sentAt, or the minute now if the clock has moved on since. */
    private static void assertShownNow(String sentAt, TextView view) {
        String shown = view.getText().toString();
        // The shown text doubles as the failure message, so a mismatch reports what the view
        // displayed.
        assertTrue(shown, shown.equals(sentAt) || shown.equals(new SimpleDateFormat("MM-dd HH:mm").format(new Date())));
    }

    @Test
    public void resendClearPhotoAndVideoCall() throws Exception {
        // A clip whose upload failed is sent again; clear empties the chat; remote photo and video call reach the watch.
        String imei = newImei();
        MainActivity activity = loginAs(newGuardian(imei, "小华"));
        waitScreen(activity, HomeFragment.class);
        waitUntil("device", () -> AppApplication.get().getDevice() != null);
        String uid = String.valueOf(AppApplication.get().getDevice().getStudentId());
        // Inserted with ifUp "2", so the row opens showing its failed marker.
        new MessageDao().insert(failedClip(uid));
        click(text(activity, "聊天"));
        RecyclerView chats = waitScreen(activity, ChatListFragment.class).getRecycleView();
        waitUntil("chat rows", () -> chats.getChildCount() == 2);
        click(chats.getChildAt(1));
        RecyclerView list = waitScreen(activity, ChatFragment.class).getRecycleView();
        waitUntil("history", () -> list.getChildCount() == 1);
        // Tapping the failed marker resends the clip. The test then waits for the stub to list it
        // and for the stored row to reach ifUp "1".
        click(list.getChildAt(0).findViewById(R.id.text_failed));
        waitUntil("resent", () -> get("stub/chatfiles?imei=" + imei).getAsJsonArray("data").size() == 1);
        waitUntil("uploaded", () -> "1".equals(new MessageDao().selectByPage(1, uid).get(0).getIfUp()));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.text_failed).getVisibility());

        // Both counts are checked with no wait, so clearing empties the adapter and the stored
        // history within the click.
        click(text(activity, "清空"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new MessageDao().selectByPage(1, uid).size());

        // The more button exposes the camera and video buttons clicked next.
        click(activity.findViewById(R.id.imgMore));
        click(activity.findViewById(R.id.imgCamera));
        click(inDialog("确定"));
        waitUntil("photo toast", () -> "拍照指令已发送".equals(lastToast()));
        click(activity.findViewById(R.id.imgVideo));
        // Only looked up, not clicked, to check that the confirm dialog names the child.
        inDialog("对小华发起视频通话请求？");
        click(inDialog("确定"));
        // Confirming starts JCCallActivity with the child's nickname as the nickName extra.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(JCCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("小华", call.getStringExtra("nickName"));
        // The stub records commands in order: the photo command first, then the video one.
        waitUntil("video command", () -> get("stub/commands?imei=" + imei).getAsJsonArray("data").size() == 2);
        JsonArray commands = get("stub/commands?imei=" + imei).getAsJsonArray("data");
        assertEquals("photo", commands.get(0).getAsJsonObject().get("cmd").getAsString());
        assertEquals("video", commands.get(1).getAsJsonObject().get("cmd").getAsString());
    }

    /** A clip of mine left by an earlier session whose upload had failed. */
    private static MsgBean failedClip(String uid) throws Exception {
        // Every call writes the same record/1.amr under the app's files dir, so rows built here
        // share one file whose content is the AMR header text.
        File file = new File(app().getFilesDir(), "record/1.amr");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "#!AMR\n".getBytes());
        MsgBean bean = new MsgBean();
        bean.setUid(uid);
        bean.setPath(file.getPath());
        bean.setFileName(file.getName());
        // Stamped with the current time; longHistoryReadsInOrder overwrites it with fixed times to
        // get a known order.
        bean.setCreateTime(String.valueOf(System.currentTimeMillis()));
        bean.setDuartion("2");
        bean.setUserName("我");
        bean.setPicUrl("1");
        bean.setIfSent("0");
        bean.setIfRead("1");
        // ifUp "2" is the state the chat screen shows with its failed marker.
        bean.setIfUp("2");
        return bean;
    }
}
