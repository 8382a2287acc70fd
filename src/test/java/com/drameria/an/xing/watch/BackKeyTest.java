/*
 * Checks what the back key does at several places. After login without a watch the scanner is
 * shown, and back returns to the login fragment. On the home and Me tab roots, back keeps the
 * activity and the current tab. The standalone login activity finishes only on the second of two
 * presses. back sends a full key press and then lets the main looper settle.
 */
package com.drameria.an.xing.watch;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.LoginFragment;
import com.drameria.an.xing.watch.fragments.MeFragment;
import com.drameria.an.xing.watch.scan.CaptureActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackKeyTest extends Host {

    // Back on the scanner returns to login; on the tab roots it is kept; the login
    // activity exits only on a second press.
    @Test
    public void backKey() {
        // A new user has no watch, so login leads to the scanner.
        MainActivity activity = loginAs(newUser());
        waitScreen(activity, CaptureActivity.class);
        back(activity);
        waitScreen(activity, LoginFragment.class);
        // Logging in again as a guardian with a bound watch is what brings up the tabs checked
        // next.
        type(activity, R.id.editUser, newGuardian(newImei(), "小明"));
        type(activity, R.id.editPwd, PWD);
        click(activity.findViewById(R.id.textLogin));
        waitScreen(activity, HomeFragment.class);
        back(activity);
        waitScreen(activity, HomeFragment.class);
        tap(text(activity, "我"));
        back(activity);
        waitScreen(activity, MeFragment.class);
        // On the Me tab, back neither changes screen nor finishes the activity.
        assertFalse(activity.isFinishing());

        LoginActivity login = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        // The first press only shows the exit hint.
        login.onBackPressed();
        assertEquals("2秒内再按一次退出程序", lastToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    private static void back(Activity activity) {
        // A key press is a down followed by an up; both are dispatched, as a real key delivers
        // them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }
}
