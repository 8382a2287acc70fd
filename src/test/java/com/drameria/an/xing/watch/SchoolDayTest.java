/*
 * Seeds backend data for a new watch, opens each school-day screen from the home menu, and reads
 * back the texts of the rows shown. open waits for the home tab and its menu entry, taps the
 * entry's parent, then waits for the screen and lets its request settle. rows collects, for each
 * laid-out row, its visible non-empty texts in view-tree order through texts. swipe builds a
 * vertical drag gesture to trigger the pull-to-refresh.
 */
package com.drameria.an.xing.watch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.fragments.AncnFragment;
import com.drameria.an.xing.watch.fragments.ClassFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.NoteFragment;
import com.drameria.an.xing.watch.fragments.NotifyFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.listenzz.navigation.AwesomeFragment;
import q.rorbin.qrefreshlayout.QRefreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The school day screens opened from the home tab's menu: attendance, homework, timetable, notices. */
public class SchoolDayTest extends Host {

    @Test
    public void attendanceShowsTheWatchSwipesByDay() {
        // The watch's card swipes show as in/out times under their day, newest day first.
        String imei = newImei();
        String phone = newGuardian(imei, "小红");
        String today = day(0);
        String yesterday = day(-1);
        // Two swipes today and one yesterday, posted without a token as the watch.
        call("watch/attendance", null, "imei", imei, "access", "in", "time", today + " 07:50:00");
        call("watch/attendance", null, "imei", imei, "access", "out", "time", today + " 16:30:00");
        call("watch/attendance", null, "imei", imei, "access", "in", "time", yesterday + " 07:45:00");
        AncnFragment screen = open(loginAs(phone), "今日考勤", AncnFragment.class);
        List<List<String>> rows = rows(screen.getRecycleView(), 2);
        // The assertion message prints the row's texts when it fails.
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(Arrays.asList("07:50", "16:30")));
        // A day's first text is the date, two spaces, then the weekday label.
        assertTrue(rows.get(0).get(0).startsWith(today + "  星期"));
        assertTrue(rows.get(1).get(0).startsWith(yesterday));
        assertTrue(rows.get(1).contains("07:45"));
    }

    @Test
    public void homeworkLoadsMoreAndRefreshes() {
        // Homework of the class, ten a page; scrolling to the end loads the rest, a pull refreshes.
        MainActivity activity = loginAs(newGuardian(newImei(), "小刚"));
        NoteFragment screen = open(activity, "今日作业", NoteFragment.class);
        RecyclerView list = screen.getRecycleView();
        waitUntil("first page", () -> list.getAdapter().getItemCount() == 10);
        // A non-blank word, two spaces, a 2025 date, two spaces, then 星期 and one character.
        assertTrue(rows(list, 1).get(0).get(0).matches("\\S+  2025-\\d\\d-\\d\\d  星期."));
        // The refresh layout must be the list's direct parent, or the cast fails.
        QRefreshLayout refresh = (QRefreshLayout) list.getParent();
        // Drags from y 100 to y 600, far enough to start a refresh.
        swipe(refresh, 100, 600);
        assertTrue(refresh.isRefreshing());
        waitUntil("refreshed", () -> !refresh.isRefreshing());
        // A refresh reloads only the first page, so the count goes back to 10.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the rest: 12 in all, so 2 on the second page.
        list.scrollBy(0, 100000);
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void timetableShowsTheWeek() {
        // The class's week timetable, one column per weekday after the period numbers.
        ClassFragment screen = open(loginAs(newGuardian(newImei(), "小丽")), "今日课程", ClassFragment.class);
        // Each row of this list is a weekday column, and the first one lists the period numbers.
        List<List<String>> columns = rows(screen.getRecycleView(), 3);
        // Only the first three period numbers are compared.
        assertEquals(Arrays.asList("1", "2", "3"), columns.get(0).subList(0, 3));
        assertEquals(Arrays.asList("周一", "语文", "数学", "英语", "体育"), columns.get(1));
        assertEquals(Arrays.asList("周二", "数学", "语文", "音乐", "美术"), columns.get(2));
        assertRowsRebind(screen.getRecycleView(), R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5,
                R.id.text6, R.id.text7, R.id.text8, R.id.text9, R.id.text10);
    }

    @Test
    public void noticesShowSchoolAndClassNotices() {
        // The school's and the class's notices, newest first.
        NotifyFragment screen = open(loginAs(newGuardian(newImei(), "小军")), "校园通知", NotifyFragment.class);
        List<List<String>> rows = rows(screen.getRecycleView(), 3);
        // The newest school notice shows its title, time and body.
        assertEquals(Arrays.asList("春季运动会通知", "2025-03-20 09:00:00", "本周五上午举行春季运动会，请学生穿运动服到校。"), rows.get(0));
        assertEquals("班级通知", rows.get(1).get(0));
        assertEquals("家长开放日", rows.get(2).get(0));
    }

    @Test
    public void screensStayEmptyWithoutData() {
        // A watch in a school the backend has no data for: no swipes, homework, lessons or notices.
        String phone = newUser();
        String[] login = token(phone);
        JsonObject bound = call("app/binddevice", login[1], "userId", login[0], "imei", newImei(), "username", "小白",
                "sex", "1", "studentMobile", newPhone(), "schoolId", "9", "classId", "9", "nickname", "妈妈",
                "mobile", phone, "pic", "1");
        // The bind must answer code 1 before the empty screens mean anything.
        assertEquals(1, bound.get("code").getAsInt());
        MainActivity activity = loginAs(phone);
        assertEquals(0, open(activity, "今日考勤", AncnFragment.class).getRecycleView().getAdapter().getItemCount());
        // Goes back to the home tab, where open expects to find the next menu entry.
        activity.onBackPressed();
        NoteFragment note = open(activity, "今日作业", NoteFragment.class);
        assertEquals(0, note.getRecycleView().getAdapter().getItemCount());
        // An empty load must still end the refresh.
        assertFalse(((QRefreshLayout) note.getRecycleView().getParent()).isRefreshing());
        activity.onBackPressed();
        // the timetable keeps only its column of period numbers
        assertEquals(1, open(activity, "今日课程", ClassFragment.class).getRecycleView().getAdapter().getItemCount());
        activity.onBackPressed();
        // With no notices, the screen sets no adapter at all, so getAdapter returns null rather
        // than an empty adapter.
        assertEquals(null, open(activity, "校园通知", NotifyFragment.class).getRecycleView().getAdapter());
    }

    /** Taps the home menu entry and waits for its screen and its request. */
    private static <T extends AwesomeFragment> T open(MainActivity activity, String menu, Class<T> type) {
        waitScreen(activity, HomeFragment.class);
        // The menu entry can appear after the home screen does, so the test waits for its text.
        waitUntil("menu " + menu, () -> find(activity.getWindow().getDecorView(), menu) != null);
        // The tap goes to the entry's container, the text view's parent.
        click((View) text(activity, menu).getParent());
        T screen = waitScreen(activity, type);
        // The screen's request finishes before the caller reads its rows.
        settle();
        return screen;
    }

    /** The texts of each shown row (at least the given number of rows). */
    private static List<List<String>> rows(RecyclerView list, int count) {
        // Waits only for the minimum; every row laid out by then is read, which can be more than
        // count.
        waitUntil("rows", () -> list.getChildCount() >= count);
        List<List<String>> rows = new ArrayList<>();
        // Only child views already laid out are read, not every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(list.getChildAt(i), texts);
            rows.add(texts);
        }
        return rows;
    }

    private static void texts(View view, List<String> out) {
        // Hidden or empty text views are skipped. An invisible ViewGroup is still walked, because
        // visibility is checked only on text views.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A finger pulled down the view from y1 to y2. */
    private static void swipe(View view, float y1, float y2) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y1, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, each one tenth of the way. For 100 to 600, y goes 150, 200,
            // and so on up to 600, then the finger lifts at 120 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y2, 0));
    }
}
