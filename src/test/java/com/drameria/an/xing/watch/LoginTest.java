package com.drameria.an.xing.watch;

import com.drameria.an.xing.watch.fragments.HomeFragment;
import com.drameria.an.xing.watch.fragments.LoginFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends Host {

    // Job 3: a guardian with a watch logs in and lands on the home tab with the child's device.
    @Test
    public void loginOpensTabs() {
        String imei = newImei();
        String phone = newGuardian(imei, "小明");
        MainActivity activity = loginAs(phone);
        waitScreen(activity, HomeFragment.class);
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        assertEquals(imei, AppApplication.get().getDevice().getImei());
        assertEquals(phone, AppApplication.get().getUser_2().getMobile());
    }

    @Test
    public void loginChecksPhoneAndPassword() {
        MainActivity activity = launch();
        type(activity, R.id.editUser, "1380000");
        click(activity.findViewById(R.id.textLogin));
        assertEquals("请输入11位的手机号", lastToast());
        type(activity, R.id.editUser, newUser());
        type(activity, R.id.editPwd, "123");
        click(activity.findViewById(R.id.textLogin));
        assertEquals("密码至少是六位", lastToast());
        waitScreen(activity, LoginFragment.class);
    }
}
