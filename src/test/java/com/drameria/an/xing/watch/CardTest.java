/*
 * Covers the student card tab. Its header shows the child, and the avatar is changed through the
 * picture grid. Each tool tile opens its screen and back returns to the card tab. The baby info
 * screen saves and validates the child's name, card number and sex. guardianWithoutSchool binds a
 * watch through the backend with school and class set to "0". enter types into the latest input
 * dialog and confirms it. device reads the guardian's first watch from the backend.
 */
package com.drameria.an.xing.watch;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.fragments.BabyInfoFragment;
import com.drameria.an.xing.watch.fragments.CardFragment;
import com.drameria.an.xing.watch.fragments.ClockListFragment;
import com.drameria.an.xing.watch.fragments.CmgDeviceFragment;
import com.drameria.an.xing.watch.fragments.ContractFragment;
import com.drameria.an.xing.watch.fragments.LocationFragment;
import com.drameria.an.xing.watch.fragments.SafeAreaFragment;
import com.drameria.an.xing.watch.fragments.SavePowerFragment;
import com.drameria.an.xing.watch.fragments.SilentTimeFragment;
import com.drameria.an.xing.watch.fragments.TraceFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class CardTest extends Host {

    // The card tab shows the child, a new avatar is stored on the backend, the tiles open their screens.
    @Test
    public void cardShowsChildChangesAvatarAndOpensTools() {
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        waitScreen(activity, CardFragment.class);
        text(activity, "姓名：小明");
        text(activity, "学生证号：" + imei);

        click(activity.findViewById(R.id.headImg));
        RecyclerView pictures = waitScreen(activity, CmgDeviceFragment.class).getView().findViewById(R.id.recycleView);
        // The third picture (index 2) is expected to be stored as avatar "103"; the store is
        // asynchronous, hence the wait.
        click(pictures.getChildAt(2));
        waitScreen(activity, CardFragment.class);
        waitUntil("avatar stored", () -> "103".equals(device(phone).get("avatar").getAsString()));

        // A LinkedHashMap keeps the insertion order, so the tiles are visited in the listed order.
        Map<String, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put("宝贝信息", BabyInfoFragment.class);
        tiles.put("联系信息", ContractFragment.class);
        tiles.put("在校模式", SilentTimeFragment.class);
        tiles.put("宝贝定位", LocationFragment.class);
        tiles.put("电子围栏", SafeAreaFragment.class);
        tiles.put("宝贝轨迹", TraceFragment.class);
        tiles.put("省电设置", SavePowerFragment.class);
        tiles.put("宝贝闹铃", ClockListFragment.class);
        for (Map.Entry<String, Class<?>> tile : tiles.entrySet()) {
            tap(text(activity, tile.getKey()));
            waitScreen(activity, tile.getValue());
            // Each tile's screen is left with back, and the card tab must be showing again before
            // the next tile is tapped.
            activity.onBackPressed();
            settle();
            waitScreen(activity, CardFragment.class);
        }
    }

    // A child's name, phone and sex are edited on the baby info screen and saved on the backend.
    @Test
    public void babyInfoEditsAreSaved() {
        String phone = guardianWithoutSchool("小明");
        MainActivity activity = openBabyInfo(phone);
        text(activity, "小明");
        tap(text(activity, "姓名"));
        enter("小红");
        String mobile = newPhone();
        tap(text(activity, "学护卡号码"));
        enter(mobile);
        tap(text(activity, "性别"));
        // Picking the second sex choice is stored as ssex "0".
        inDialog("女").performClick();
        click(inDialog("确定"));
        tap(text(activity, "保存"));
        waitScreen(activity, CardFragment.class);
        JsonObject child = device(phone);
        assertEquals("小红", child.get("studentName").getAsString());
        assertEquals(mobile, child.get("mobile").getAsString());
        assertEquals("0", child.get("ssex").getAsString());
        // The header refreshes after the save, so the new name is waited for.
        waitUntil("header shows the new name", () -> find(activity.getWindow().getDecorView(), "姓名：小红") != null);
    }

    @Test
    public void babyInfoChecksNameAndPhone() {
        // The child's name is empty, so the first save is refused for an empty name.
        MainActivity activity = openBabyInfo(guardianWithoutSchool(""));
        tap(text(activity, "保存"));
        assertEquals("昵称不能为空", lastToast());
        tap(text(activity, "姓名"));
        enter("小红");
        tap(text(activity, "学护卡号码"));
        // 10 digits are refused as a wrong-length number.
        enter("1380013800");
        tap(text(activity, "保存"));
        assertEquals("手机号位数不正确", lastToast());
        waitScreen(activity, BabyInfoFragment.class);
    }

    /** A guardian whose watch has no school or class yet (so the child's info can be edited). */
    private static String guardianWithoutSchool(String child) {
        String phone = newUser();
        String[] login = token(phone);
        // School and class ids of "0" leave the watch without a school; every other field is set
        // so binding succeeds.
        JsonObject answer = call("app/binddevice", login[1], "userId", login[0], "imei", newImei(), "username", child,
                "sex", "1", "studentMobile", newPhone(), "schoolId", "0", "classId", "0", "nickname", "爸爸",
                "mobile", phone, "pic", "1");
        // The backend's whole answer is used as the assertion message, so a refusal shows its
        // reason.
        assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
        return phone;
    }

    private MainActivity openBabyInfo(String phone) {
        MainActivity activity = loginAs(phone);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "智能学生证"));
        tap(text(activity, "宝贝信息"));
        waitScreen(activity, BabyInfoFragment.class);
        return activity;
    }

    /** Types into the input dialog shown last and confirms. */
    static void enter(String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialogEdit)).setText(text);
        click(inDialog("确定"));
    }

    /** The guardian's first watch as the backend lists it. */
    static JsonObject device(String phone) {
        String[] login = token(phone);
        return call("app/device_list", login[1], "userId", login[0]).getAsJsonArray("data").get(0).getAsJsonObject();
    }
}
