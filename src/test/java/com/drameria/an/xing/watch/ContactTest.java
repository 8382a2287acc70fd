/*
 * Checks the watch contact screens against the backend. Setup and checks go through call with the
 * guardian's token; the UI is driven by taps, and each change is confirmed by reading the list
 * back from app/getcontact. The static helpers find a contact by nickname, find a RecyclerView row
 * by its text, and drag a row left to open its delete button.
 */
package com.drameria.an.xing.watch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drameria.an.xing.watch.fragments.CmgUserFragment;
import com.drameria.an.xing.watch.fragments.ContractEditFragment;
import com.drameria.an.xing.watch.fragments.ContractFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.drameria.an.xing.watch.CardTest.device;
import static com.drameria.an.xing.watch.CardTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ContactTest extends Host {

    // The watch's contacts are listed, added, edited, and deleted by swipe and by button, all on the backend.
    @Test
    public void contactsAreAddedEditedAndDeleted() {
        String phone = newGuardian(newImei(), "小明");
        // The student id comes from the device CardTest.device reports for this phone, and every
        // contact call is scoped by it.
        String sid = device(phone).get("studentId").getAsString();
        // Seeds a contact named 外婆 on the backend before login, so the list already holds a row
        // that can be deleted by swipe.
        call("app/savecontact", token(phone)[1], "studentId", sid, "nickname", "外婆", "mobile", newPhone(),
                "button", "3", "sos", "0", "tag", "3", "pic", "6");
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        tap(text(activity, "联系信息"));
        ContractFragment list = waitScreen(activity, ContractFragment.class);
        // The admin row showing is the sign that the list has loaded from the backend.
        waitUntil("list shows the admin", () -> find(list.getView(), "管理员") != null);

        // The row is found before the swipe; the delete button clicked next is looked up inside
        // that same row.
        View row = row(list.getRecyclerView(), "外婆");
        swipeLeft(list.getRecyclerView(), row);
        click(find(row, "删除"));
        assertEquals("删除成功", lastToast());
        // Deletion is checked on the backend as well as in the toast and the list.
        assertNull(contact(phone, sid, "外婆"));
        waitUntil("row gone", () -> find(list.getView(), "外婆") == null);

        tap(text(activity, "添加"));
        waitScreen(activity, ContractEditFragment.class);
        // Picking a relation sets the nickname and picture; the backend row checked below gets tag
        // "3" and pic "4" from it.
        tap(text(activity, "关系"));
        waitScreen(activity, CmgUserFragment.class);
        tap(text(activity, "奶奶"));
        waitScreen(activity, ContractEditFragment.class);
        String mobile = newPhone();
        tap(text(activity, "手机号"));
        enter(mobile);
        // This click supplies the permission choice whose absence contactEditChecksItsFields sees
        // rejected on save.
        text(activity, "联系人").performClick();
        tap(text(activity, "保存"));
        assertEquals("保存成功", lastToast());
        waitScreen(activity, ContractFragment.class);
        waitUntil("new row", () -> find(list.getView(), "奶奶") != null);
        JsonObject added = contact(phone, sid, "奶奶");
        assertEquals(mobile, added.get("mobile").getAsString());
        assertEquals("3", added.get("tag").getAsString());
        assertEquals("4", added.get("pic").getAsString());

        tap(text(activity, "奶奶"));
        waitScreen(activity, ContractEditFragment.class);
        tap(text(activity, "短号"));
        enter("6688");
        text(activity, "按键1").performClick();
        tap(text(activity, "保存"));
        waitScreen(activity, ContractFragment.class);
        JsonObject edited = contact(phone, sid, "奶奶");
        assertEquals("6688", edited.get("shortNumber").getAsString());
        assertEquals("1", edited.get("button").getAsString());
        // Same id before and after: saving from an existing contact updates it instead of adding a
        // new one.
        assertEquals(added.get("id"), edited.get("id"));

        tap(text(activity, "奶奶"));
        waitScreen(activity, ContractEditFragment.class);
        tap(text(activity, "删除"));
        assertEquals("删除成功", lastToast());
        waitScreen(activity, ContractFragment.class);
        assertNull(contact(phone, sid, "奶奶"));
        // Both deletions leave the admin row in place.
        assertNotNull(find(list.getView(), "管理员"));
    }

    @Test
    public void contactEditChecksItsFields() {
        MainActivity activity = loginAs(newGuardian(newImei(), "小明"));
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        tap(text(activity, "联系信息"));
        tap(text(activity, "添加"));
        waitScreen(activity, ContractEditFragment.class);
        tap(text(activity, "保存"));
        // Saving with nothing chosen fails first on the missing relation.
        assertEquals("请选择头像和昵称", lastToast());
        tap(text(activity, "关系"));
        tap(text(activity, "爷爷"));
        tap(text(activity, "手机号"));
        // Ten digits, one short, so the length check rejects it with the 11-digit message.
        enter("1380013800");
        tap(text(activity, "保存"));
        assertEquals("请输入11位的手机号码", lastToast());
        tap(text(activity, "手机号"));
        enter(newPhone());
        tap(text(activity, "保存"));
        // With a valid number, the remaining failure is the missing permission choice.
        assertEquals("请选择联系人权限", lastToast());
        // Every failed save leaves the edit screen open.
        waitScreen(activity, ContractEditFragment.class);
    }

    /** The contact of that name as GETCONTACT returns it, or null. */
    static JsonObject contact(String phone, String sid, String name) {
        // Fetches the whole list on each call and returns the first entry whose nickname matches,
        // or null if none does.
        for (JsonElement c : call("app/getcontact", token(phone)[1], "studentId", sid).getAsJsonArray("data")) {
            if (name.equals(c.getAsJsonObject().get("nickname").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list's row that shows the text. */
    static View row(ViewGroup list, String text) {
        // Only child views currently laid out in the list are searched, so a row scrolled off
        // screen is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Fails the test rather than returning null, so callers can use the row directly.
        throw new AssertionError("no row shows " + text);
    }

    /** A finger dragged left across the row (the swipe menu stand-in's gesture). */
    static void swipeLeft(ViewGroup list, View row) {
        // y is the row's vertical centre in the list's coordinates; the drag starts at 80% of the
        // list's width.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves 200 px left at 50 ms and lifts at 100 ms, all with the same down time t, then
        // settle lets the menu finish opening.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
        settle();
    }
}
