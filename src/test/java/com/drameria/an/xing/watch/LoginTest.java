/*
 * Checks login through the login form against the backend. In one test, a guardian with a bound
 * watch logs in with the remember box ticked, and a second launch must reach the home tab with no
 * typing. In the other, a short phone number and then a short password each keep the login screen
 * and show their toast.
 */
package com.drameria.an.xing.watch;

import android.widget.CheckBox;

import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.LoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends Host {

    // A guardian with a watch logs in with "remember password" and lands on the home tab
    // with the child's device; the next start fills the form and logs in by itself.
    @Test
    public void loginRemembersAndLogsInAgain() {
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = launch();
        type(activity, R.id.editUser, phone);
        type(activity, R.id.editPwd, PWD);
        ((CheckBox) activity.findViewById(R.id.eheckPwd)).setChecked(true);
        click(activity.findViewById(R.id.textLogin));
        waitScreen(activity, HomeFragment.class);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        assertEquals(imei, AppApplication.get().getDevice().getImei());
        assertEquals(phone, AppApplication.get().getSavedUser().getMobile());
        // close destroys the first activity, so the next launch starts afresh and must log in from
        // what was saved.
        close(activity);
        waitScreen(launch(), HomeFragment.class);
    }

    @Test
    public void loginChecksPhoneAndPassword() {
        MainActivity activity = launch();
        type(activity, R.id.editUser, "1380000");
        click(activity.findViewById(R.id.textLogin));
        assertEquals("请输入11位的手机号", lastToast());
        // The phone now belongs to a registered account, so only the password length is left to
        // fail.
        type(activity, R.id.editUser, newUser());
        type(activity, R.id.editPwd, "123");
        click(activity.findViewById(R.id.textLogin));
        assertEquals("密码至少是六位", lastToast());
        waitScreen(activity, LoginFragment.class);
    }
}
