/*
 * Walks the alarm feature of the student card tab. A fresh guardian's alarm list shows three
 * default entries. The first entry is edited by tapping the hour and minute wheels, naming it in a
 * dialog and picking weekdays, then saved. The saved alarm is switched on from the list. alarms
 * reads the backend's alarm rows for the child, and wheel turns a row offset into a touch at the
 * wheel's geometry.
 */
package com.drameria.an.xing.watch;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.fragments.ClockAddFragment;
import com.drameria.an.xing.watch.fragments.ClockListFragment;
import com.drameria.an.xing.watch.fragments.WeekSelectFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.drameria.an.xing.watch.CardTest.device;
import static com.drameria.an.xing.watch.CardTest.enter;
import static com.drameria.an.xing.watch.ContactTest.row;
import static org.junit.Assert.assertEquals;

public class AlarmTest extends Host {

    // With no alarms the list offers three default ones; one is set (time, name, weekdays) and switched on.
    @Test
    public void alarmIsAddedAndSwitchedOn() {
        String phone = newGuardian(newImei(), "小明");
        // The studentId from the backend's device entry is the key the alarm endpoint is queried
        // with.
        String sid = device(phone).get("studentId").getAsString();
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        tap(text(activity, "宝贝闹铃"));
        RecyclerView list = waitScreen(activity, ClockListFragment.class).getRecyclerView();
        // The list fills asynchronously, so the test waits for its three rows before reading them.
        waitUntil("three default alarms", () -> list.getChildCount() == 3);
        assertEquals("08:00", ((android.widget.TextView) list.getChildAt(2).findViewById(R.id.textTime)).getText().toString());

        click(list.getChildAt(0));
        ClockAddFragment add = waitScreen(activity, ClockAddFragment.class);
        // The hour wheel is tapped two rows below its middle and the minute wheel one row below.
        // Together these must produce the 10:01 label looked up next.
        wheel(add.getView().findViewById(R.id.wheel_Hour), 2);
        wheel(add.getView().findViewById(R.id.wheel_minte), 1);
        text(activity, "10:01");
        tap(text(activity, "闹钟名称"));
        enter("起床");
        tap(text(activity, "重复"));
        waitScreen(activity, WeekSelectFragment.class);
        tap(text(activity, "周一"));
        tap(text(activity, "周五"));
        tap(text(activity, "保存"));
        waitScreen(activity, ClockAddFragment.class);
        text(activity, "周一，周五，");
        tap(text(activity, "保存"));
        assertEquals("保存成功", lastToast());
        waitScreen(activity, ClockListFragment.class);
        JsonObject alarm = alarms(phone, sid).get(0).getAsJsonObject();
        assertEquals("10:01", alarm.get("timing").getAsString());
        assertEquals("起床", alarm.get("clockText").getAsString());
        // The cycle is a seven-character flag string. Monday and Friday alone give "0100010", with
        // the flags set at zero-based indices 1 and 5.
        assertEquals("0100010", alarm.get("cycle").getAsString());
        // Saving stores the alarm switched off ("0"); switching it on is a separate step from the
        // list.
        assertEquals("0", alarm.get("active").getAsString());

        waitUntil("saved alarm listed", () -> find(list, "10:01") != null);
        // The row is found by its time text, not by position, because the saved alarm's position
        // in the list is not fixed by this test.
        tapCentre(row(list, "10:01").findViewById(R.id.switchButton));
        waitUntil("switched on", () -> "1".equals(alarms(phone, sid).get(0).getAsJsonObject().get("active").getAsString()));
        // Toggling the switch updates the existing alarm instead of adding a second one.
        assertEquals(1, alarms(phone, sid).size());
    }

    static JsonArray alarms(String phone, String sid) {
        // token(phone)[1] is the session token, as in every token(...) use in these tests; the
        // endpoint name is used as it stands.
        return call("app/clcok_list", token(phone)[1], "studentId", sid).getAsJsonArray("rows");
    }

    /** A tap on the wheel's row that many rows below its middle (above when negative). */
    static void wheel(View wheel, int rows) {
        // The tap is at the horizontal centre, offset vertically by one fifth of the wheel height
        // per row. For example, a 500-pixel wheel and rows = 2 put the tap at y = 250 + 2 × 100 =
        // 350.
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }
}
