/*
 * Covers binding a watch to a guardian. scan paints a QR code of the IMEI into a fake preview
 * frame and hands it to the scanner's camera. A new watch is bound through the school, grade and
 * class screen and then the relation and card screen. For an already bound watch, a second user
 * requests to join, and the admin and the requester answer dialogs raised by push messages that
 * deliverPushes replays from the stub. The last test checks the form's refusals and leaving the
 * screen while a request is pending. The backend is then read back to confirm what was stored.
 */
package com.drameria.an.xing.watch;

import android.hardware.Camera;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.drameria.an.xing.watch.fragments.BindInfoFragment;
import com.drameria.an.xing.watch.fragments.ClassInfoFragment;
import com.drameria.an.xing.watch.fragments.ClassSchoolFragment;
import com.drameria.an.xing.watch.fragments.CmgUserFragment;
import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.scan.CaptureActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

import static com.drameria.an.xing.watch.CardTest.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BindTest extends Host {

    // A guardian without a watch scans a new one, picks school, grade and class, then the
    // relation and the child's card, and lands on the tabs; the backend lists the child for them.
    @Test
    public void bindNewWatch() throws Exception {
        String imei = newImei();
        String phone = newUser();
        String card = newPhone();
        MainActivity activity = loginAs(phone);
        // A user without a watch is asked to bind one on login.
        assertEquals("请绑定设备", lastToast());
        scan(activity, imei);
        View info = waitScreen(activity, ClassInfoFragment.class).getView();
        click(info.findViewById(R.id.relativeName));
        View school = waitScreen(activity, ClassSchoolFragment.class).getView();
        ((EditText) school.findViewById(R.id.editQuery)).setText("阳光");
        click(school.findViewById(R.id.tv_next));
        tap(text(activity, "阳光实验小学"));
        click(info.findViewById(R.id.relativeGreat));
        tap(text(activity, "一年级"));
        click(info.findViewById(R.id.relativeClass));
        tap(text(activity, "一年级2班"));
        assertEquals("一年级2班", ((TextView) info.findViewById(R.id.textClass)).getText().toString());
        click(info.findViewById(R.id.tv_next));
        View bind = waitScreen(activity, BindInfoFragment.class).getView();
        pickRelation(activity, bind, "妈妈");
        click(bind.findViewById(R.id.relativeCardName));
        enter("小明");
        click(bind.findViewById(R.id.relativeCardPhone));
        enter(card);
        ((CompoundButton) bind.findViewById(R.id.man)).performClick();
        click(bind.findViewById(R.id.tv_next));
        waitScreen(activity, HomeFragment.class);
        // token returns the user id at [0] and the session token at [1], which is how both values
        // are used below.
        String[] login = token(phone);
        JsonObject device = call("app/device_list", login[1], "userId", login[0]).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(imei, device.get("imei").getAsString());
        assertEquals("小明", device.get("studentName").getAsString());
        assertEquals(card, device.get("mobile").getAsString());
        // Ticking the man button is stored as ssex "1"; CardTest shows the other choice stored as
        // "0".
        assertEquals("1", device.get("ssex").getAsString());
        assertEquals("一年级2班", device.get("className").getAsString());
        assertEquals("妈妈", device.get("nickname").getAsString());
    }

    // A second guardian scans a bound watch and asks to join; the admin approves in the
    // push dialog; the requester gets the result and the backend makes them a guardian.
    @Test
    public void joinWatchApprovedByAdmin() throws Exception {
        String imei = newImei();
        String admin = newGuardian(imei, "小红");
        String[] adminLogin = token(admin);
        // The child's record (mobile, studentId) is read with the admin's token so it can be
        // compared with what the join screen shows.
        JsonObject student = call("app/student_by_imei", adminLogin[1], "imei", imei).getAsJsonObject("data");
        String requester = newUser();
        MainActivity phone1 = loginAs(requester);
        scan(phone1, imei);
        View bind = waitScreen(phone1, BindInfoFragment.class).getView();
        // For an already bound watch, the bind screen shows the child's name and card number, so
        // only the relation is chosen.
        text(phone1, "小红");
        text(phone1, student.get("mobile").getAsString());
        pickRelation(phone1, bind, "爷爷");
        click(bind.findViewById(R.id.tv_next));
        click(find(dialogWith("已向管理员提出绑定申请，请耐心等待").getWindow().getDecorView(), "确定"));
        waitScreen(phone1, CaptureActivity.class);
        // The requester's session is closed before the admin logs in on a new activity.
        close(phone1);

        MainActivity phone2 = loginAs(admin);
        waitScreen(phone2, HomeFragment.class);
        // The admin's queued pushes are replayed after the home screen is up; the approval dialog
        // below is raised by them.
        deliverPushes(adminLogin[0]);
        click(find(dialogWith("爷爷(" + requester + ")申请绑定小红").getWindow().getDecorView(), "同意"));
        close(phone2);

        MainActivity phone3 = loginAs(requester);
        deliverPushes(token(requester)[0]);
        click(find(dialogWith("管理员已同意你绑定小红").getWindow().getDecorView(), "确认"));
        waitScreen(phone3, HomeFragment.class);
        boolean guardian = false;
        for (JsonElement c : call("app/getcontact", adminLogin[1], "studentId", student.get("studentId").getAsString()).getAsJsonArray("data")) {
            // Only a contact row with the requester's number and tag "3" counts. The flag is or-ed
            // over all rows, so the row's position does not matter.
            guardian |= requester.equals(c.getAsJsonObject().get("mobile").getAsString()) && "3".equals(c.getAsJsonObject().get("tag").getAsString());
        }
        assertEquals(true, guardian);
        // After approval, the requester's app holds the joined watch as its current device.
        assertEquals(imei, AppApplication.get().getDevice().getImei());
    }

    @Test
    public void bindFormChecksAndRefusals() throws Exception {
        String imei = newImei();
        MainActivity activity = loginAs(newUser());
        scan(activity, imei);
        View info = waitScreen(activity, ClassInfoFragment.class).getView();
        // With no school picked, both next and the class picker are refused with the same toast.
        click(info.findViewById(R.id.tv_next));
        assertEquals("请先选择学校", lastToast());
        click(info.findViewById(R.id.relativeClass));
        assertEquals("请先选择学校", lastToast());
        // Going back leaves the class info screen, so the same IMEI is scanned again to reopen it.
        activity.onBackPressed();
        scan(activity, imei);
        info = waitScreen(activity, ClassInfoFragment.class).getView();
        ((CompoundButton) info.findViewById(R.id.checkBox)).performClick();
        click(info.findViewById(R.id.tv_next));
        View bind = waitScreen(activity, BindInfoFragment.class).getView();
        click(bind.findViewById(R.id.tv_next));
        assertEquals("请输入学护卡姓名", lastToast());
        click(bind.findViewById(R.id.relativeCardName));
        enter("小明");
        click(bind.findViewById(R.id.relativeCardPhone));
        // A 7-digit card number is refused like an empty one.
        enter("1380000");
        click(bind.findViewById(R.id.tv_next));
        assertEquals("请输入学护卡号码", lastToast());
        click(bind.findViewById(R.id.relativeCardPhone));
        enter(newPhone());
        click(bind.findViewById(R.id.tv_next));
        assertEquals("请选择你的昵称", lastToast());
        pickRelation(activity, bind, "爸爸");
        // Another guardian binds the same IMEI meanwhile, so the backend refuses this request.
        newGuardian(imei, "别人家的孩子");
        click(bind.findViewById(R.id.tv_next));
        assertEquals("该设备已被绑定", lastToast());
        waitScreen(activity, BindInfoFragment.class);
        // Left before the answer comes back: the closed screen shows nothing and nothing breaks.
        assertTrue(bind.findViewById(R.id.tv_next).performClick());
        activity.getNavigationFragment().popFragment();
        settle();
        waitScreen(activity, ClassInfoFragment.class);
    }

    /** Shows the scanner's camera a preview frame holding the QR code of the text. */
    static void scan(MainActivity activity, String text) throws Exception {
        CaptureActivity scanner = waitScreen(activity, CaptureActivity.class);
        // The scanner's camera is private, so it is read by reflection to feed frames to its
        // shadow.
        Field field = CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The QR code is 200 × 200 modules' worth of pixels and must fit inside the preview size.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        // One byte per pixel, white (255) everywhere, with black (0) only where the code has a set
        // module.
        byte[] frame = new byte[size.width * size.height];
        Arrays.fill(frame, (byte) 255);
        // The code is centred. For example, a 640 × 480 preview gives left = 220 and top = 140, so
        // pixel (0,0) of the code lands at index 140 × 640 + 220 = 89820.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // The shadow camera calls the scanner's registered preview callback with this frame, as a
        // real preview would.
        shadowOf(camera).invokePreviewCallback(frame);
        settle();
    }

    private static void pickRelation(MainActivity activity, View bind, String relation) {
        click(bind.findViewById(R.id.relativeName));
        waitScreen(activity, CmgUserFragment.class);
        tap(text(activity, relation));
        // The chosen relation must show on the bind screen after the picker closes.
        assertEquals(relation, ((TextView) bind.findViewById(R.id.textPname)).getText().toString());
    }

    /** Hands the push cloud's messages for the user to the app's push service, as the SDK does. */
    private static void deliverPushes(String userId) {
        // Each queued entry carries the raw push body, which is passed to push as the push SDK
        // would deliver it.
        for (JsonElement queued : get("stub/pushes?userId=" + userId).getAsJsonArray("data")) {
            push(queued.getAsJsonObject().get("body").getAsString());
        }
    }
}
