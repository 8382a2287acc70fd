/*
 * Covers the me tab and the screens reached from it, with accounts and bindings made through the
 * backend's HTTP API before the app logs in. relationMessagesAndDevices builds a guardian with two
 * watches, a refused request to join another watch and a pending request from another user. It
 * then checks the relation change, the message list, device switching and unbinding against what
 * the backend reports afterwards. The password tests drive the change-password form either back to
 * the login screen or into toasts, and aboutAndLogOut checks the About page and that logging out
 * clears the saved device.
 */
package com.drameria.an.xing.watch;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.fragments.AboutFragment;
import com.drameria.an.xing.watch.fragments.CardFragment;
import com.drameria.an.xing.watch.fragments.ChangeDeviceFragment;
import com.drameria.an.xing.watch.fragments.CmgUserFragment;
import com.drameria.an.xing.watch.fragments.LoginFragment;
import com.drameria.an.xing.watch.fragments.MeFragment;
import com.drameria.an.xing.watch.fragments.ModifyPwdFragment;
import com.drameria.an.xing.watch.fragments.MsgFragment;
import com.drameria.an.xing.watch.fragments.WebViewFragment;
import com.drameria.an.xing.watch.scan.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import static com.drameria.an.xing.watch.ContactTest.contact;
import static com.drameria.an.xing.watch.ContactTest.row;
import static com.drameria.an.xing.watch.ContactTest.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends Host {

    // On the me tab the relation and avatar are edited; the push messages are listed; the device is changed, one unbound, and a new one added by scanning.
    @Test
    public void relationMessagesAndDevices() {
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        String[] login = token(phone);
        // Binds a second watch to the same guardian, so the device list holds two entries for the
        // switch and delete steps below.
        call("app/binddevice", login[1], "userId", login[0], "imei", newImei(), "username", "小刚", "sex", "1",
                "studentMobile", newPhone(), "schoolId", "1", "classId", "101", "nickname", "爸爸", "mobile", phone, "pic", "1");
        // the admin of another watch turns this guardian down: a message with no contact in it
        String adminPhone = newGuardian(newImei(), "小红");
        String[] admin = token(adminPhone);
        // Asks to join another guardian's watch by its studentId, which adds a request to that
        // guardian's messages.
        call("app/binddevice", login[1], "userId", login[0], "studentId", CardTest.device(adminPhone).get("studentId").getAsString(),
                "nickname", "爸爸", "mobile", phone, "pic", "1");
        // The admin's first message is taken as this request. Its content after the '@' is sent as
        // contactId, with status 0 to turn the request down.
        JsonObject request = call("app/getmsglist", admin[1], "userId", admin[0]).getAsJsonArray("data").get(0).getAsJsonObject();
        String content = request.get("msgContent").getAsString();
        call("app/bindcheck", admin[1], "msgId", request.get("id").getAsString(), "contactId", content.substring(content.indexOf('@') + 1), "status", "0");
        String other = newUser();
        String[] otherLogin = token(other);
        String sid = CardTest.device(phone).get("studentId").getAsString();
        // A third user asks to join the first watch, which leaves a pending request in this
        // guardian's list. Code 1 is required because the message check below depends on it.
        JsonObject asked = call("app/binddevice", otherLogin[1], "userId", otherLogin[0], "studentId", sid, "imei", imei,
                "nickname", "爷爷", "mobile", other, "pic", "3");
        assertEquals(asked.toString(), 1, asked.get("code").getAsInt());
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);

        tap(text(activity, "我"));
        View me = waitScreen(activity, MeFragment.class).getView();
        text(activity, "爸爸");
        click(me.findViewById(R.id.headImg));
        waitScreen(activity, CmgUserFragment.class);
        // Picks the 妈妈 relation. The me tab must then show it, and the backend contact for that
        // relation must belong to the logged-in user with pic 2.
        tap(text(activity, "妈妈"));
        waitScreen(activity, MeFragment.class);
        text(activity, "妈妈");
        JsonObject mine = contact(phone, sid, "妈妈");
        assertEquals(login[0], mine.get("customerId").getAsString());
        assertEquals("2", mine.get("pic").getAsString());

        tap(text(activity, "智能学生证"));
        click(waitScreen(activity, CardFragment.class).getView().findViewById(R.id.imgMore));
        waitScreen(activity, MsgFragment.class);
        // The pending request from the third user must appear with the 未处理 status.
        waitUntil("message listed", () -> find(activity.getWindow().getDecorView(), "爷爷(" + other + ")申请绑定小明") != null);
        text(activity, "未处理");
        RecyclerView messages = ((MsgFragment) screen(activity)).getRecycleView();
        waitUntil("refusal listed", () -> find(messages, "管理员拒绝了你绑定小红的申请") != null);
        // Each row is bound into a holder that showed another row first, and textStuts must match
        // a fresh bind, so a recycled row cannot keep another message's status.
        assertRowsRebind(messages, R.id.textStuts);
        activity.onBackPressed();

        tap(text(activity, "我"));
        tap(text(activity, "切换设备"));
        RecyclerView devices = (RecyclerView) waitScreen(activity, ChangeDeviceFragment.class).getView().findViewById(R.id.recycleView);
        tap(text(activity, "小刚"));
        waitScreen(activity, MeFragment.class);
        // Choosing the other watch replaces the device saved in AppApplication and returns to the
        // me tab. The relation still reads 爸爸 because the second watch was bound with that
        // nickname.
        assertEquals("小刚", AppApplication.get().getDevice().getStudentName());
        text(activity, "爸爸");

        tap(text(activity, "切换设备"));
        waitScreen(activity, ChangeDeviceFragment.class);
        View row = row(devices, "小明");
        // The delete button shows only after the row is swiped left. Afterwards the backend's
        // device list must hold only the other watch.
        swipeLeft(devices, row);
        click(find(row, "删除"));
        JsonArray left = call("app/device_list", login[1], "userId", login[0]).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("小刚", left.get(0).getAsJsonObject().get("studentName").getAsString());
        // Adding a device opens the scanning activity.
        tap(text(activity, "添加"));
        waitScreen(activity, CaptureActivity.class);
    }

    // The password is changed, the app returns to the login screen and the new password logs in.
    @Test
    public void passwordChangeLogsInWithTheNewOne() {
        String phone = newGuardian(newImei(), "小明");
        MainActivity activity = openPasswordChange(phone);
        type(activity, R.id.editOld, PWD);
        type(activity, R.id.editNew, "654321");
        type(activity, R.id.editNewC, "654321");
        click(activity.findViewById(R.id.textBtn));
        assertEquals("修改成功，请重新登录", lastToast());
        waitScreen(activity, LoginFragment.class);
        // The backend now accepts the new password, so the change reached the server and not only
        // the app.
        assertEquals(1, call("app/login", null, "mobile", phone, "password", "654321").get("code").getAsInt());
    }

    @Test
    public void passwordChangeChecksItsFields() {
        MainActivity activity = openPasswordChange(newGuardian(newImei(), "小明"));
        // Each case fills all three fields, so no value carries over from the previous case. The
        // last case has valid matching new passwords and a wrong old one.
        String[][] cases = {
                {"", "654321", "654321", "请输入原密码"},
                {PWD, "", "", "请输入新密码"},
                {PWD, "65432", "65432", "新密码长度至少为6位"},
                {PWD, "654321", "654322", "两次密码不一致"},
                {"111111", "654321", "654321", "原密码错误"}};
        for (String[] c : cases) {
            type(activity, R.id.editOld, c[0]);
            type(activity, R.id.editNew, c[1]);
            type(activity, R.id.editNewC, c[2]);
            click(activity.findViewById(R.id.textBtn));
            assertEquals(c[3], lastToast());
        }
        // No case succeeds, so the change-password form must still be on top.
        waitScreen(activity, ModifyPwdFragment.class);
    }

    // About shows the version and the licence page (its update check: HomeTest); log out returns to the login screen.
    @Test
    public void aboutAndLogOut() {
        MainActivity activity = loginAs(newGuardian(newImei(), "小明"));
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "我"));
        tap(text(activity, "关于我们"));
        waitScreen(activity, AboutFragment.class);
        text(activity, "版本号：V1.0");
        tap(text(activity, "安装协议"));
        WebView licence = waitScreen(activity, WebViewFragment.class).getView().findViewById(R.id.webView);
        // The licence page is checked through the URL that Robolectric's WebView shadow records as
        // last loaded.
        assertEquals("https://static.app.example/html/permit.html", shadowOf(licence).getLastLoadedUrl());
        // Two backs leave the licence page and then the About page, returning to the me tab.
        activity.onBackPressed();
        activity.onBackPressed();
        settle();

        tap(text(activity, "退出登录"));
        // Logging out asks for confirmation. After confirming, the saved device must be cleared.
        click(inDialog("确定"));
        waitScreen(activity, LoginFragment.class);
        assertNull(AppApplication.get().getDevice());
    }

    /**
     * Waits for the saved device before opening the me tab, then opens the change-password form
     * from it.
     */
    private MainActivity openPasswordChange(String phone) {
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "我"));
        tap(text(activity, "修改密码"));
        waitScreen(activity, ModifyPwdFragment.class);
        return activity;
    }
}
