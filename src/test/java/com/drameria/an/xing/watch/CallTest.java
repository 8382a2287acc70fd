/*
 * Checks the call sheet on the home screen. "Remote listen" must send exactly one "hear" command,
 * recorded by the stub and carrying the guardian's number. "Dial" must start an ACTION_CALL Intent
 * to the watch's own number, taken from the backend's device list.
 */
package com.drameria.an.xing.watch;

import android.app.Dialog;
import android.content.Intent;

import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CallTest extends Host {

    @Test
    public void callSheetListensAndDials() {
        // The call sheet on home asks the watch to call back (remote listen), or dials the watch.
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        String[] login = token(phone);
        // The device's mobile field is the watch's number, which the dial Intent is expected to
        // use.
        String watchNumber = call("app/device_list", login[1], "userId", login[0])
                .getAsJsonArray("data").get(0).getAsJsonObject().get("mobile").getAsString();
        MainActivity activity = loginAs(phone);
        waitScreen(activity, HomeFragment.class);
        // The test waits for the app to store the device before opening the sheet, so the sheet's
        // actions have a watch to act on.
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);

        click(activity.findViewById(R.id.textCall));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(find(sheet.getWindow().getDecorView(), "远程监听"));
        // The toast arrives after the backend answers, so it is waited for.
        waitUntil("listen toast", () -> ("指令已发送，手表将回拨" + phone).equals(lastToast()));
        JsonArray commands = get("stub/commands?imei=" + imei).getAsJsonArray("data");
        // Exactly one command is recorded for this new IMEI, so the check does not depend on
        // earlier tests.
        assertEquals(1, commands.size());
        JsonObject hear = commands.get(0).getAsJsonObject();
        assertEquals("hear", hear.get("cmd").getAsString());
        assertEquals(phone, hear.get("mobile").getAsString());

        click(activity.findViewById(R.id.textCall));
        sheet = ShadowDialog.getLatestDialog();
        click(find(sheet.getWindow().getDecorView(), "拨打电话"));
        // Robolectric only records the call Intent; no call is placed.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + watchNumber, dial.getDataString());
    }
}
