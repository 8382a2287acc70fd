/*
 * Drives the school silent-time screens through the UI and checks each outcome against the
 * backend's school_list. The wheel, device, row and swipeLeft helpers are imported from other
 * tests. The first test adds, edits, switches off and deletes one time in order, and each step
 * builds on the row the previous step left. The second test removes a time on the backend while
 * its editor is open and checks that the refused save keeps the editor open.
 */
package com.drameria.an.xing.watch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.fragments.SilentTimeAddFragment;
import com.drameria.an.xing.watch.fragments.SilentTimeFragment;
import com.drameria.an.xing.watch.fragments.WeekSelectFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.drameria.an.xing.watch.AlarmTest.wheel;
import static com.drameria.an.xing.watch.CardTest.device;
import static com.drameria.an.xing.watch.ContactTest.row;
import static com.drameria.an.xing.watch.ContactTest.swipeLeft;
import static org.junit.Assert.assertEquals;

public class SilentTimeTest extends Host {

    // School silent times: an empty list, then one added, edited, switched off and deleted by swipe, all on the backend.
    @Test
    public void silentTimeIsAddedEditedSwitchedAndDeleted() {
        String phone = newGuardian(newImei(), "小明");
        // The student id of the guardian's watch keys every backend call.
        String sid = device(phone).get("studentId").getAsString();
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        tap(text(activity, "在校模式"));
        RecyclerView list = waitScreen(activity, SilentTimeFragment.class).getRecyclerView();
        // A new watch starts with no silent times.
        assertEquals(0, list.getChildCount());

        tap(text(activity, "新增"));
        View add = waitScreen(activity, SilentTimeAddFragment.class).getView();
        // These wheel turns produce the 02:00-03:01 span checked below.
        wheel(add.findViewById(R.id.wheel_Hour), 2);
        wheel(add.findViewById(R.id.wheel_Hour2), 2);
        wheel(add.findViewById(R.id.wheel_minte2), 1);
        tap(text(activity, "重复"));
        waitScreen(activity, WeekSelectFragment.class);
        // Tapping Sunday and Saturday removes them from a default of all seven days. This leaves
        // the weekdays shown as 工作日 and stored as cycle "0111110", Sunday first.
        tap(text(activity, "周日"));
        tap(text(activity, "周六"));
        tap(text(activity, "保存"));
        text(activity, "工作日");
        // Tapping the switch makes the new time active, which the backend later records as active
        // "1".
        tapCentre(add.findViewById(R.id.switchButton));
        tap(text(activity, "保存"));
        assertEquals("保存成功", lastToast());
        waitScreen(activity, SilentTimeFragment.class);
        waitUntil("listed", () -> find(list, "02:00-03:01") != null);
        JsonObject time = times(phone, sid).get(0).getAsJsonObject();
        assertEquals("03:01", time.get("endTime").getAsString());
        assertEquals("0111110", time.get("cycle").getAsString());
        assertEquals("1", time.get("active").getAsString());

        tap(text(activity, "02:00-03:01"));
        add = waitScreen(activity, SilentTimeAddFragment.class).getView();
        // Turning the start-minute wheel two steps gives 02:02.
        wheel(add.findViewById(R.id.wheel_minte), 2);
        tap(text(activity, "保存"));
        waitScreen(activity, SilentTimeFragment.class);
        waitUntil("edited row", () -> find(list, "02:02-03:01") != null);
        assertEquals(1, times(phone, sid).size());
        // The edit updates the time in place: there is still one time, and it keeps the same id.
        assertEquals(time.get("id"), times(phone, sid).get(0).getAsJsonObject().get("id"));

        // The switch in the list row turns the time off on the backend without opening the editor.
        tapCentre(row(list, "02:02-03:01").findViewById(R.id.switchButton));
        waitUntil("switched off", () -> "0".equals(times(phone, sid).get(0).getAsJsonObject().get("active").getAsString()));

        View row = row(list, "02:02-03:01");
        // The left swipe reveals the row's 删除 button.
        swipeLeft(list, row);
        click(find(row, "删除"));
        waitUntil("deleted", () -> times(phone, sid).size() == 0);
        waitUntil("row gone", () -> find(list, "02:02-03:01") == null);
    }

    @Test
    public void refusedSaveKeepsTheInput() {
        // A time the other guardian deleted meanwhile can't be saved: the message shows and the edit stays open.
        String phone = newGuardian(newImei(), "小明");
        String sid = device(phone).get("studentId").getAsString();
        // The time is seeded through the backend, not through the UI.
        call("app/school_save", token(phone)[1], "studentId", sid, "startTime", "07:00", "endTime", "08:00", "cycle", "0111110", "active", "1");
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        tap(text(activity, "在校模式"));
        RecyclerView list = waitScreen(activity, SilentTimeFragment.class).getRecyclerView();
        waitUntil("listed", () -> find(list, "07:00-08:00") != null);
        tap(text(activity, "07:00-08:00"));
        waitScreen(activity, SilentTimeAddFragment.class);
        // The time is deleted on the backend while its editor is still open.
        call("app/school_del", token(phone)[1], "studentId", sid, "id", times(phone, sid).get(0).getAsJsonObject().get("id").getAsString());
        tap(text(activity, "保存"));
        assertEquals("时段不存在", lastToast());
        // After the refusal, the editor is still the current screen.
        waitScreen(activity, SilentTimeAddFragment.class);
    }

    private static JsonArray times(String phone, String sid) {
        // Fetches a fresh token on each call; the list comes back under "rows".
        return call("app/school_list", token(phone)[1], "studentId", sid).getAsJsonArray("rows");
    }
}
