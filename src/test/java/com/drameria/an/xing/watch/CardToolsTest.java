/*
 * Tests the tools behind the card tab's tiles. The fence screen is fed a fake last-known GPS
 * location and the static search tips of Inputtips; the tests cover centring, searching,
 * long-press placement, radius, saving and reloading. Saving without a centre is refused.
 * Power-saving switches are checked against each other and against the backend. Watch commands are
 * checked in the order the stub records them. A video call is checked through JCManager's call
 * list and the call screen, with two reflective helpers reading the call timer and the shared ring
 * player. tile moves to the card tab only when needed, and noTips clears the static tips after
 * each test.
 */
package com.drameria.an.xing.watch;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.drameria.an.xing.watch.fragments.BabyInfoFragment;
import com.drameria.an.xing.watch.fragments.CardFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.SafeAreaFragment;
import com.drameria.an.xing.watch.fragments.SavePowerFragment;
import com.drameria.an.xing.watch.video.AudioPlayerUtil;
import com.drameria.an.xing.watch.video.JCCallActivity;
import com.drameria.an.xing.watch.video.JCWrapper.JCManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallItem;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardToolsTest extends Host {

    @Test
    public void setAndSaveSafeArea() {
        // A new fence centred by locating, searching a place and a long press; radius, switch, save; loaded back.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        // The phone's location is set as the GPS provider's last known fix, stamped with the
        // current time.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(113.95);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Search results come from this static list. The second tip has no point, which is used to
        // check that such tips move nothing.
        Inputtips.sTips = List.of(new Tip("深圳湾公园", "南山区", new LatLonPoint(22.51, 113.94)), new Tip("地铁1号线", "", null));
        MainActivity activity = loginAs(phone);
        SafeAreaFragment screen = openSafeArea(activity);
        AMap map = ((MapView) screen.getView().findViewById(R.id.mapview)).getMap();
        // No fence yet: the map centres on the phone's own location.
        waitUntil("located", () -> map.getCameraTarget().latitude == 22.54);
        assertEquals(113.95, map.getCameraTarget().longitude, 1e-9);
        assertTrue(map.getCircles().isEmpty());

        // A tip without a place, such as a line, moves nothing.
        type(activity, R.id.editQuery, "地铁");
        settle();
        tap(text(activity, "地铁1号线"));
        // The point-less tip leaves the camera at the phone's latitude.
        assertEquals(22.54, map.getCameraTarget().latitude, 1e-9);
        type(activity, R.id.editQuery, "深圳湾");
        settle();
        tap(text(activity, "深圳湾公园"));
        assertEquals(22.51, map.getCameraTarget().latitude, 1e-9);
        assertEquals(113.94, map.getCameraTarget().longitude, 1e-9);

        MapView mapView = screen.getView().findViewById(R.id.mapview);
        // The long press is 100 pixels right of the centre, so the circle keeps the searched
        // latitude but gets a larger longitude.
        assertTrue(mapView.performLongClick(mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f));
        assertEquals(1, map.getCircles().size());
        LatLng centre = map.getCircles().get(0).getCenter();
        assertEquals(22.51, centre.latitude, 1e-6);
        assertTrue(centre.longitude > 113.94);
        ((SeekBar) screen.getView().findViewById(R.id.seekbar)).setProgress(500);
        assertEquals("500米", ((TextView) screen.getView().findViewById(R.id.tv_distance)).getText().toString());
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
        // Switching the fence on is what makes the backend store active "1".
        tapCentre(screen.getView().findViewById(R.id.switchButton));
        assertTrue(((SwitchButton) screen.getView().findViewById(R.id.switchButton)).isChecked());
        click(text(activity, "保存"));
        assertEquals("保存成功", lastToast());
        waitScreen(activity, CardFragment.class);

        JsonArray rows = call("app/getaroundlist", token(phone)[1], "studentId", studentId()).getAsJsonArray("rows");
        assertEquals(1, rows.size());
        JsonObject area = rows.get(0).getAsJsonObject();
        // The backend must store exactly the circle's centre, not a rounded one.
        assertEquals(centre.latitude, area.get("lat").getAsDouble(), 1e-9);
        assertEquals(centre.longitude, area.get("lng").getAsDouble(), 1e-9);
        assertEquals(500, area.get("radius").getAsInt());
        assertEquals("1", area.get("active").getAsString());

        // Opened again, the screen shows the saved fence.
        screen = openSafeArea(activity);
        AMap again = ((MapView) screen.getView().findViewById(R.id.mapview)).getMap();
        // The saved fence loads asynchronously after the screen opens.
        waitUntil("fence loaded", () -> again.getCircles().size() == 1);
        Circle circle = again.getCircles().get(0);
        assertEquals(centre.latitude, circle.getCenter().latitude, 1e-9);
        assertEquals(centre.longitude, circle.getCenter().longitude, 1e-9);
        assertEquals(500, circle.getRadius(), 0);
        // The seek bar is restored from the saved radius (500).
        assertEquals(500, ((SeekBar) screen.getView().findViewById(R.id.seekbar)).getProgress());
        assertTrue(((SwitchButton) screen.getView().findViewById(R.id.switchButton)).isChecked());
        // With the fence shown, 定位 moves the camera to the phone's location.
        click(text(activity, "定位"));
        // 定位 overrides the loaded fence centre with the phone's location.
        waitUntil("located again", () -> again.getCameraTarget().latitude == 22.54);
    }

    @Test
    public void safeAreaSaveNeedsACentre() {
        // Without a fence and without a location of the phone, there is no centre: saving asks for one and sends nothing.
        String phone = newGuardian(newImei(), "小明");
        MainActivity activity = loginAs(phone);
        SafeAreaFragment screen = openSafeArea(activity);
        assertTrue(((MapView) screen.getView().findViewById(R.id.mapview)).getMap().getCircles().isEmpty());
        click(text(activity, "保存"));
        assertEquals("请先选择好电子围栏区域", lastToast());
        // The latest dialog is not left showing after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitScreen(activity, SafeAreaFragment.class);
        // The backend still has no fence for the child.
        assertEquals(0, call("app/getaroundlist", token(phone)[1], "studentId", studentId()).get("total").getAsInt());
    }

    @Test
    public void powerSaving() {
        // Power saving settings load, power saving turns GPS off, save; read back and loaded again.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = loginAs(phone);
        tile(activity, "省电设置");
        SavePowerFragment screen = waitScreen(activity, SavePowerFragment.class);
        SwitchButton power = screen.getView().findViewById(R.id.btnSavePower);
        SwitchButton gps = screen.getView().findViewById(R.id.btnGps);
        SwitchButton fence = screen.getView().findViewById(R.id.btnDzwl);
        // Defaults loaded for a new watch: GPS and fence on, power saving off.
        waitUntil("settings loaded", () -> gps.isChecked() && fence.isChecked());
        assertFalse(power.isChecked());

        // Turning power saving on unticks GPS and disables its switch, so it cannot be turned back
        // on while saving power.
        tapCentre(power);
        assertTrue(power.isChecked());
        assertFalse(gps.isChecked());
        assertFalse(gps.isEnabled());
        tapCentre(fence);
        assertFalse(fence.isChecked());
        click(text(activity, "保存"));
        assertEquals("设置成功", lastToast());
        waitScreen(activity, CardFragment.class);
        JsonObject stored = call("app/get_power", token(phone)[1], "imei", imei).getAsJsonObject("data");
        // The three switches are stored as "1"/"0" flags: power on, GPS off, fence off.
        assertEquals("1", stored.get("powerModel").getAsString());
        assertEquals("0", stored.get("gpsModel").getAsString());
        assertEquals("0", stored.get("aroundModel").getAsString());

        tile(activity, "省电设置");
        SavePowerFragment again = waitScreen(activity, SavePowerFragment.class);
        SwitchButton power2 = again.getView().findViewById(R.id.btnSavePower);
        waitUntil("settings loaded", power2::isChecked);
        // Reloaded with power saving on, GPS stays disabled.
        assertFalse(((SwitchButton) again.getView().findViewById(R.id.btnGps)).isEnabled());
        assertFalse(((SwitchButton) again.getView().findViewById(R.id.btnDzwl)).isChecked());
    }

    @Test
    public void watchCommands() {
        // Find watch (child info), remote photo, remote listen and reboot from the card tiles; the backend records each.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = loginAs(phone);
        // Each command tile asks for confirmation before sending.
        tile(activity, "远程拍照");
        click(inDialog("确定"));
        assertEquals("拍照指令已发送", lastToast());
        tile(activity, "远程关爱");
        click(inDialog("确定"));
        assertEquals("指令已发送，手表将回拨" + phone, lastToast());
        tile(activity, "远程重启");
        click(inDialog("确定"));
        assertEquals("重启指令已发送", lastToast());
        tile(activity, "宝贝信息");
        waitScreen(activity, BabyInfoFragment.class);
        click(text(activity, "查找学护卡"));
        assertEquals("寻找手表指令已发送", lastToast());

        JsonArray commands = get("stub/commands?imei=" + imei).getAsJsonArray("data");
        List<String> cmds = new ArrayList<>();
        for (JsonElement command : commands) {
            cmds.add(command.getAsJsonObject().get("cmd").getAsString());
        }
        // The stub keeps commands in sending order, so the list must match the order the tiles
        // were used.
        assertEquals(List.of("photo", "hear", "reboot", "find"), cmds);
        // The photo command carries the sender's user id; the listen command carries the
        // guardian's number for the call back.
        assertEquals(token(phone)[0], commands.get(0).getAsJsonObject().get("fromUserId").getAsString());
        assertEquals(phone, commands.get(1).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void videoCall() {
        // A video call from the card tile places a call and tells the backend; an incoming call opens the call screen, rings, is answered and hung up.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = loginAs(phone);
        tile(activity, "视频通话");
        inDialog("对小明发起视频通话请求？");
        click(inDialog("确定"));
        settle();
        // The callee id is expected to be "A000000" followed by the child's studentId.
        String videoId = "A000000" + studentId();
        List<JCCallItem> calls = JCManager.getInstance().call.getCallItems();
        assertEquals(1, calls.size());
        assertEquals(videoId, calls.get(0).getUserId());
        assertEquals(JCCall.DIRECTION_OUT, calls.get(0).getDirection());
        JsonObject video = get("stub/commands?imei=" + imei).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("video", video.get("cmd").getAsString());
        assertEquals(token(phone)[0], video.get("fromUserId").getAsString());
        // The call screen is only recorded by Robolectric, so it is started here from the recorded
        // Intent.
        Intent callScreen = shadowOf(activity).getNextStartedActivity();
        JCCallActivity outgoing = start(JCCallActivity.class, callScreen);
        assertEquals("小明", ((TextView) outgoing.findViewById(R.id.tv_jc_name)).getText().toString());
        assertEquals("正在等待对方接听...", ((TextView) outgoing.findViewById(R.id.tv_jc_wait)).getText().toString());
        // Hanging up the outgoing call removes it from the call list and finishes the screen.
        click(outgoing.findViewById(R.id.iv_intercupt));
        assertTrue(JCManager.getInstance().call.getCallItems().isEmpty());
        assertTrue(outgoing.isFinishing());

        // The watch calls the phone.
        JCManager.getInstance().call.receiveCall(videoId, "小明", true);
        settle();
        callScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(JCCallActivity.class.getName(), callScreen.getComponent().getClassName());
        JCCallActivity incoming = start(JCCallActivity.class, callScreen);
        assertEquals("小明", ((TextView) incoming.findViewById(R.id.tv_jc_name)).getText().toString());
        assertEquals("邀请你进行视频通话", ((TextView) incoming.findViewById(R.id.tv_jc_wait)).getText().toString());
        assertTrue(ringing());
        View answer = incoming.findViewById(R.id.iv_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        // Answering moves the call to talking, hides the answer button and stops the ring.
        click(answer);
        assertEquals(JCCall.STATE_TALKING, JCManager.getInstance().call.getCallItems().get(0).getState());
        assertEquals(View.GONE, answer.getVisibility());
        assertFalse(ringing());
        // Idling one second lets the once-a-second update run and show the 通话中 text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) incoming.findViewById(R.id.tv_jc_wait)).getText().toString().startsWith("通话中"));
        click(incoming.findViewById(R.id.iv_intercupt));
        assertTrue(JCManager.getInstance().call.getCallItems().isEmpty());
        assertEquals("对方已挂断", lastToast());
        assertTrue(incoming.isFinishing());

        // Left with the back key during a call: the call info timer stops with the screen.
        JCManager.getInstance().call.receiveCall(videoId, "小明", true);
        settle();
        JCCallActivity left = start(JCCallActivity.class, shadowOf(activity).getNextStartedActivity());
        click(left.findViewById(R.id.iv_answer));
        left.onBackPressed();
        close(left);
        assertFalse(callTimerPosted(left));
    }

    /** Whether the call screen's once-a-second call info update is still posted. */
    private static boolean callTimerPosted(JCCallActivity screen) {
        try {
            // The handler is a static field (read with null), and the runnable is an instance
            // field of the screen.
            Field handler = JCCallActivity.class.getDeclaredField("mTimeUpdateHandler");
            Field runnable = JCCallActivity.class.getDeclaredField("mTimeUpdateRunnable");
            handler.setAccessible(true);
            runnable.setAccessible(true);
            // Handler.hasCallbacks tells whether that runnable is still queued.
            return ((Handler) handler.get(null)).hasCallbacks((Runnable) runnable.get(screen));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Whether the ring tone plays (the player is the app's one shared ring player). */
    private static boolean ringing() {
        try {
            // The ring player is a private field of the AudioPlayerUtil singleton; null means
            // nothing has been played.
            Field field = AudioPlayerUtil.class.getDeclaredField("mPlayer");
            field.setAccessible(true);
            MediaPlayer player = (MediaPlayer) field.get(AudioPlayerUtil.getInstance());
            return player != null && player.isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void noTips() {
        // sTips is static, so it is emptied after each test to keep the fake tips from reaching
        // other tests.
        Inputtips.sTips = new ArrayList<>();
    }

    private SafeAreaFragment openSafeArea(MainActivity activity) {
        tile(activity, "电子围栏");
        return waitScreen(activity, SafeAreaFragment.class);
    }

    /** Taps a tool tile of the card tab. */
    private static void tile(MainActivity activity, String title) {
        // If the card tab is not showing, the test waits for the home screen and a stored device,
        // then opens the card tab.
        if (!(screen(activity) instanceof CardFragment)) {
            waitScreen(activity, HomeFragment.class);
            waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
            tap(text(activity, "智能学生证"));
        }
        tap(text(activity, title));
    }

    private static String studentId() {
        // The app's stored device gives the studentId the backend endpoints and call ids are keyed
        // by.
        return String.valueOf(AppApplication.get().getDevice().getStudentId());
    }
}
