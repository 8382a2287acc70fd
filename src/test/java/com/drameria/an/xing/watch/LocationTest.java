/*
 * Drives the location and track screens end to end. Each test registers a guardian with a bound
 * watch through the backend's HTTP API, posts the watch's fixes with report, logs in through the
 * UI and reads back what the map and labels show. Map state is read from the AMap behind each
 * MapView and labels through shown, while pushAll feeds the pushes the backend queued to the app's
 * push service. GeocodeSearch.sAddress is a static shared by every test in the JVM, so the test
 * that sets an address relies on noAddress resetting it after each test.
 */
package com.drameria.an.xing.watch;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.LocationFragment;
import com.drameria.an.xing.watch.fragments.TraceFragment;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocationTest extends Host {

    /**
     * SimpleDateFormat keeps mutable state, and this instance is used only from ago on the test
     * thread. Its pattern matches the time strings the watch reports, which the time label is
     * expected to show unchanged.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Test
    public void latestLocationAndPush() {
        // The watch's latest location on the map with battery, type, time and address; a location push refreshes it; map type.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        // Twelve minutes back (12 * 60 = 720 seconds), so the age label checked below must count
        // 12 minutes.
        String then = ago(12 * 60);
        // Battery "85" must appear in the battery label; type "1" must show as the GPS label here,
        // and "2" as the LBS label later.
        report(imei, "22.5431", "113.9298", "85", "1", then);
        // Set before the screen opens. The address label must show the four parts joined with no
        // separator.
        GeocodeSearch.sAddress = new RegeocodeAddress("广东省", "深圳市", "南山区", "粤海街道");
        MainActivity activity = openLocation(phone);
        LocationFragment screen = waitScreen(activity, LocationFragment.class);
        AMap map = map(screen, R.id.mapview);
        // The marker appears only after the app's location request comes back, so this polls with
        // waitUntil instead of relying on one settle.
        waitUntil("marker", () -> map.getMapScreenMarkers().size() == 1);
        // Coordinates are compared to within 1e-9, so the strings sent must reach the marker
        // without rounding.
        assertEquals(22.5431, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(113.9298, map.getMapScreenMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals("电量85%", shown(screen, R.id.tv_battery));
        assertEquals("GPS定位", shown(screen, R.id.tv_location_type));
        assertEquals(then, shown(screen, R.id.tv_location_time));
        assertEquals("12分钟前", shown(screen, R.id.textStrTime));
        assertEquals("广东省深圳市南山区粤海街道", shown(screen, R.id.tv_address));

        // The watch moves: the backend pushes the new location to the guardian's phone.
        String now = ago(0);
        report(imei, "22.6000", "114.0500", "15", "2", now);
        String[] login = token(phone);
        // The new fix reaches the open screen only through the pushes, so the same map and screen
        // objects are checked afterwards.
        pushAll(login[0]);
        // Still one marker: the push must move the existing marker, not add a second one.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(22.6, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("电量15%", shown(screen, R.id.tv_battery));
        assertEquals("LBS定位", shown(screen, R.id.tv_location_type));
        assertEquals(now, shown(screen, R.id.tv_location_time));
        // A time equal to now makes the age label show its just-now text instead of a count of
        // minutes.
        assertEquals("刚刚", shown(screen, R.id.textStrTime));
        // A time the app can't read is shown as it came, with no age.
        report(imei, "22.6000", "114.0500", "15", "2", "07:30");
        pushAll(login[0]);
        assertEquals("07:30", shown(screen, R.id.tv_location_time));
        assertEquals("", shown(screen, R.id.textStrTime));

        // The map type button toggles: the first press switches to satellite, the second back to
        // normal.
        click(screen.getView().findViewById(R.id.btn_map_type));
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.getMapType());
        click(screen.getView().findViewById(R.id.btn_map_type));
        assertEquals(AMap.MAP_TYPE_NORMAL, map.getMapType());
    }

    @Test
    public void dayTrack() {
        // The day track as a line with start, midway and end markers; day before, today, day after, a picked date.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        String today = day(0);
        String yesterday = day(-1);
        String picked = day(-3);
        // Three fixes one second apart today make a single polyline of three points. The marker
        // titles checked below are these time strings, in this order.
        report(imei, "22.50", "113.90", "90", "1", today + " 00:00:01");
        report(imei, "22.51", "113.91", "90", "1", today + " 00:00:02");
        report(imei, "22.52", "113.92", "90", "1", today + " 00:00:03");
        // One fix yesterday, so the day before must show exactly one marker with that title.
        report(imei, "22.40", "113.80", "90", "1", yesterday + " 08:00:00");
        // Two fixes three days back, reached through the date dialog rather than by stepping a day
        // at a time.
        report(imei, "22.30", "113.70", "90", "1", picked + " 09:00:00");
        report(imei, "22.31", "113.71", "90", "1", picked + " 10:00:00");
        MainActivity activity = openLocation(phone);
        click(waitScreen(activity, LocationFragment.class).getView().findViewById(R.id.btn_trajectory));
        TraceFragment screen = waitScreen(activity, TraceFragment.class);
        AMap map = map(screen, R.id.map);
        // A polyline exists only once today's track has loaded, so this waits for it.
        waitUntil("today's track", () -> map.getPolylines().size() == 1);
        assertEquals(today, shown(screen, R.id.text_today));
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(List.of(today + " 00:00:01", today + " 00:00:02", today + " 00:00:03"), titles(map));

        // The button is found by its label in the activity window. click settles the looper, so
        // the new day's track has loaded before the asserts.
        click(text(activity, "前一天"));
        assertEquals(yesterday, shown(screen, R.id.text_today));
        assertEquals(List.of(yesterday + " 08:00:00"), titles(map));

        click(text(activity, "后一天"));
        assertEquals(today, shown(screen, R.id.text_today));
        assertEquals(3, titles(map).size());

        // Tapping the date label opens a dialog with a DatePicker, and getLatestDialog returns the
        // one it just showed.
        click(screen.getView().findViewById(R.id.text_today));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the month taken from yyyy-MM-dd is lowered by one;
        // for example "03" becomes 2.
        String[] ymd = picked.split("-");
        ((DatePicker) dialog.findViewById(R.id.dialogDate)).updateDate(Integer.parseInt(ymd[0]),
                Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // Confirming loads the picked day. The second point of its polyline is the 10:00 fix at
        // 22.31.
        click(find(dialog.getWindow().getDecorView(), "确定"));
        assertEquals(picked, shown(screen, R.id.text_today));
        assertEquals(List.of(picked + " 09:00:00", picked + " 10:00:00"), titles(map));
        assertEquals(22.31, map.getPolylines().get(0).getPoints().get(1).latitude, 1e-9);

        // Left before the track comes back: nothing is drawn on the closed screen.
        activity.getNavigationFragment().popFragment();
        assertTrue(waitScreen(activity, LocationFragment.class).getView().findViewById(R.id.btn_trajectory).performClick());
        activity.getNavigationFragment().popFragment();
        // settle keeps the looper running until no request is in flight, so the late track answer
        // reaches the closed screen here. The test passes if nothing throws and the location
        // screen is back on top.
        settle();
        waitScreen(activity, LocationFragment.class);
    }

    @Test
    public void noLocationAndEmptyDays() {
        // No location yet: nothing is shown. A day without points shows a toast on an empty map; the track goes back 6 days before today and not past today.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = openLocation(phone);
        LocationFragment location = waitScreen(activity, LocationFragment.class);
        // The extra settle lets an answer with no location be handled before the empty labels are
        // read.
        settle();
        assertTrue(map(location, R.id.mapview).getMapScreenMarkers().isEmpty());
        assertEquals("", shown(location, R.id.tv_battery));
        assertEquals("", shown(location, R.id.tv_location_time));

        // This fix is posted after the location screen has loaded, so only the track screen opened
        // next sees it.
        report(imei, "22.50", "113.90", "90", "1", ago(0));
        click(location.getView().findViewById(R.id.btn_trajectory));
        TraceFragment screen = waitScreen(activity, TraceFragment.class);
        AMap map = map(screen, R.id.map);
        waitUntil("today's point", () -> map.getMapScreenMarkers().size() == 1);
        click(text(activity, "前一天"));
        assertEquals(day(-1), shown(screen, R.id.text_today));
        // Yesterday has no fix, so a toast appears and the map must hold neither markers nor
        // lines.
        assertEquals("当前没有轨迹信息!", lastToast());
        assertTrue(map.getMapScreenMarkers().isEmpty() && map.getPolylines().isEmpty());
        click(text(activity, "后一天"));
        assertEquals(1, map.getMapScreenMarkers().size());
        // From today a step forward is refused with a dialog, and the date stays on today.
        click(text(activity, "后一天"));
        inDialog("明天还未到!");
        assertEquals(day(0), shown(screen, R.id.text_today));
        // Six steps back from today reach day(-6). The seventh step below is refused, so the
        // window is seven days counting today.
        for (int i = 0; i < 6; i++) {
            click(text(activity, "前一天"));
        }
        assertEquals(day(-6), shown(screen, R.id.text_today));
        click(text(activity, "前一天"));
        inDialog("只能查询7天之内的数据!");
        assertEquals(day(-6), shown(screen, R.id.text_today));
    }

    @After
    public void noAddress() {
        // Resets the static address after every test, so a later test in the same JVM gets an
        // empty RegeocodeAddress rather than the one set above.
        GeocodeSearch.sAddress = new RegeocodeAddress();
    }

    /**
     * The tap on the location entry comes only after both the home tab and the saved device have
     * appeared.
     */
    private MainActivity openLocation(String phone) {
        MainActivity activity = loginAs(phone);
        waitScreen(activity, HomeFragment.class);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        click(activity.findViewById(R.id.textLocation));
        return activity;
    }

    /** What the watch sends when it gets a fix. */
    private static void report(String imei, String lat, String lng, String battery, String type, String time) {
        // Posts the fix with no token, as the watch does, and fails the test unless the backend
        // answers code 1.
        assertEquals(1, call("watch/location", null, "imei", imei, "lat", lat, "lng", lng, "battery", battery,
                "type", type, "time", time).get("code").getAsInt());
    }

    /** Delivers every push the backend queued for the user, oldest first. */
    private static void pushAll(String userId) {
        // stub/pushes lists the queued bodies under data. push settles the looper after each one,
        // so each push is handled before the next is delivered.
        for (JsonElement queued : get("stub/pushes?userId=" + userId).getAsJsonArray("data")) {
            push(queued.getAsJsonObject().get("body").getAsString());
        }
    }

    /**
     * The MapView id differs per screen: mapview on the location screen, map on the track screen.
     */
    private static AMap map(me.listenzz.navigation.AwesomeFragment screen, int id) {
        return ((MapView) screen.getView().findViewById(id)).getMap();
    }

    private static String shown(me.listenzz.navigation.AwesomeFragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * Titles come in the order getMapScreenMarkers returns them, which the track test compares
     * against the time order of the fixes.
     */
    private static List<String> titles(AMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * ago(0) is the current time. Multiplying by 1000L makes the product a long before the
     * subtraction.
     */
    private static String ago(int seconds) {
        return TIME.format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }
}
