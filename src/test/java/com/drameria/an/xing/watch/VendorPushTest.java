/*
 * Sends the Xiaomi and Huawei push broadcasts to the app's own receivers through Robolectric, then
 * checks what they store in preferences and which activity a Xiaomi click starts.
 */
package com.drameria.an.xing.watch;

import android.content.Intent;

import com.drameria.an.xing.watch.utils.PreferencesUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vendor push channels' broadcasts, sent to the app's receivers as Android delivers them. */
public class VendorPushTest extends Host {

    @Test
    public void xiaomiAndHuaweiReceivers() {
        // Xiaomi's register result is kept (a failed one changes nothing), its notification click opens the app; Huawei's token is kept.
        xiaomi(new Intent().putExtra("type", "register").putExtra("command", "register")
                .putExtra("command_arguments", new String[]{"mi-reg-1"}).putExtra("result_code", 0L));
        // A result_code of 0 is a successful register, so its first command argument is kept as
        // the id.
        assertEquals("mi-reg-1", PreferencesUtils.getString(app(), "xiaomimRegId"));
        xiaomi(new Intent().putExtra("type", "register").putExtra("command", "register")
                .putExtra("command_arguments", new String[]{"mi-reg-2"}).putExtra("result_code", 70000001L));
        // A non-zero result_code leaves the earlier id in place.
        assertEquals("mi-reg-1", PreferencesUtils.getString(app(), "xiaomimRegId"));

        xiaomi(new Intent().putExtra("type", "click"));
        // The activity is started from outside any activity, so Robolectric records it on the
        // application's shadow.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // setPackage makes the broadcast go only to this app's receivers.
        app().sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app().getPackageName())
                .putExtra("token", "hw-token-1"));
        settle();
        assertEquals("hw-token-1", PreferencesUtils.getString(app(), "huaweitoken"));
    }

    /**
     * Gives the intent Xiaomi's message action and this app's package, then settles so the
     * receiver runs before the caller checks anything.
     */
    private static void xiaomi(Intent intent) {
        app().sendBroadcast(intent.setAction("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app().getPackageName()));
        settle();
    }
}
