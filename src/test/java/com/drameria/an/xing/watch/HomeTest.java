/*
 * Checks what the home tab loads for a bound child after login, and the update path from the About
 * screen. The first test seeds two watch uploads before login, then checks the menu, banner,
 * notices, unread badge and the stored clip files. It then triggers a watch location report to see
 * that the saved push token reaches the backend. textOf reads a home view's text only while it is
 * visible.
 */
package com.drameria.an.xing.watch;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drameria.an.xing.watch.fragments.AboutFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.sqlite.MessageDao;
import com.drameria.an.xing.watch.sqlite.MsgBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends Host {

    // The home tab shows the bound child's menu, banner and notices, fetches the voice the
    // watch sent while the phone was off, saves the push token on the backend and offers the update.
    @Test
    public void homeLoadsEverything() throws Exception {
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        // Two different payloads, so the stored files can be told apart later.
        watchUpload(imei, ".amr", "#!AMR voice".getBytes());
        watchUpload(imei, ".amr", "#!AMR other".getBytes());
        MainActivity activity = loginAs(phone);
        HomeFragment home = waitScreen(activity, HomeFragment.class);
        // Four menu entries are awaited; the loop below only looks up each expected label by text.
        waitUntil("menu", () -> ((LinearLayout) home.getView().findViewById(R.id.linearItems)).getChildCount() == 4);
        for (String menu : new String[]{"今日考勤", "今日作业", "今日课程", "校园通知"}) {
            text(activity, menu);
        }
        assertEquals(2, ((Banner) home.getView().findViewById(R.id.zBanner)).getChildCount());
        assertEquals("本周五上午举行春季运动会，请学生穿运动服到校。", textOf(home, R.id.mSchoolView));
        assertEquals("明天请带好美术课用的彩笔和画纸。", textOf(home, R.id.mClassView));
        // "2" counts both uploads as unread.
        waitUntil("unread badge", () -> "2".equals(textOf(home, R.id.imgIdot)));
        String studentId = String.valueOf(AppApplication.get().getDevice().getStudentId());
        // Each clip has a file of its own.
        Set<String> clips = new HashSet<>();
        for (MsgBean msg : new MessageDao().selectByPage(1, studentId)) {
            clips.add(new String(Files.readAllBytes(new File(msg.getPath()).toPath())));
        }
        assertEquals(new HashSet<>(Arrays.asList("#!AMR voice", "#!AMR other")), clips);
        dialogWith("软件更新");
        // A push to this phone carries the token the app saved.
        call("watch/location", null, "imei", imei, "lat", "30.1", "lng", "120.2", "battery", "80");
        JsonArray pushes = get("stub/pushes?userId=" + token(phone)[0]).getAsJsonArray("data");
        JsonElement push = pushes.get(pushes.size() - 1);
        assertEquals(AppApplication.get().getPushToken(), push.getAsJsonObject().get("deviceToken").getAsString());
    }

    // Issue 12: on About with a newer version on the backend, confirming opens the download link.
    @Test
    public void aboutUpdateOpensDownload() {
        MainActivity activity = loginAs(newGuardian(newImei(), "小红"));
        waitScreen(activity, HomeFragment.class);
        tap(text(activity, "我"));
        tap(text(activity, "关于我们"));
        AboutFragment about = waitScreen(activity, AboutFragment.class);
        // The count before the click lets the wait detect a newly shown dialog rather than any
        // earlier one.
        int shown = ShadowDialog.getShownDialogs().size();
        click(about.getView().findViewById(R.id.btn_new_version));
        waitUntil("update dialog", () -> ShadowDialog.getShownDialogs().size() > shown);
        Dialog dialog = dialogWith("软件更新");
        click(find(dialog.getWindow().getDecorView(), "确定"));
        // The started activity is read from the application's shadow, not the activity's.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is the test server's base URL followed by the APK path.
        assertEquals(server().getUrl() + "files/xhk_android.apk", intent.getDataString());
    }

    private static String textOf(HomeFragment home, int id) {
        TextView view = home.getView().findViewById(id);
        // Null while hidden, so the badge wait above stays false until the badge is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
