/*
 * Drives the account screens against the test backend: registration with an SMS code read back
 * from a stub endpoint, the registration form's own checks and the backend's refusals, login from
 * the standalone login activity, and the login screen's state on a second launch. Each test makes
 * its own phone number or user through newPhone or newUser. Results are checked both in the UI
 * (toasts, the screen shown, field contents) and by calling backend endpoints directly, where a
 * "code" of 1 is the success answer.
 */
package com.drameria.an.xing.watch;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drameria.an.xing.watch.fragments.LoginFragment;
import com.drameria.an.xing.watch.fragments.RegistFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends Host {

    // Register with the code the SMS brought; the new account can log in.
    @Test
    public void registerWithSmsCode() {
        MainActivity activity = launch();
        click(text(activity, "注册"));
        View form = waitScreen(activity, RegistFragment.class).getView();
        String phone = newPhone();
        ((EditText) form.findViewById(R.id.editPhone)).setText(phone);
        // The code is requested in the app before the stub is asked for it. The stub lookup is
        // keyed by the same phone number that was typed into the form.
        click(form.findViewById(R.id.textCode));
        String code = get("stub/smscode?mobile=" + phone).get("data").getAsString();
        ((EditText) form.findViewById(R.id.editPwd)).setText(PWD);
        ((EditText) form.findViewById(R.id.editPwdC)).setText(PWD);
        ((EditText) form.findViewById(R.id.editCode)).setText(code);
        click(form.findViewById(R.id.textBtn));
        waitScreen(activity, LoginFragment.class);
        assertEquals("注册成功", lastToast());
        // The new account is checked by logging in straight against the backend, bypassing the
        // app. A code of 1 means the password was stored as typed.
        assertEquals(1, call("app/login", null, "mobile", phone, "password", PWD).get("code").getAsInt());
    }

    @Test
    public void registerChecksFormAndBackendRefusals() {
        MainActivity activity = launch();
        click(text(activity, "注册"));
        View form = waitScreen(activity, RegistFragment.class).getView();
        // Each row is phone, password, confirmation, SMS code and the expected toast, and each row
        // breaks one rule. For example, "1380000" has 7 digits, so the 11-digit phone check
        // refuses it. The last row passes every local check, so "000000" reaches the backend and
        // is refused there as a wrong code.
        String[][] cases = {
                {"1380000", PWD, PWD, "123456", "请输入11位的手机号"},
                {newPhone(), "12345", "12345", "123456", "密码长度至少是6位"},
                {newPhone(), PWD, "654321", "123456", "两次密码输入不一致"},
                {newPhone(), PWD, PWD, "", "请输入验证码"},
                {newPhone(), PWD, PWD, "000000", "验证码错误"},
        };
        // The same form is reused without a reset; every row overwrites all four fields, so no
        // value from the previous row carries over.
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.editPhone)).setText(c[0]);
            ((EditText) form.findViewById(R.id.editPwd)).setText(c[1]);
            ((EditText) form.findViewById(R.id.editPwdC)).setText(c[2]);
            ((EditText) form.findViewById(R.id.editCode)).setText(c[3]);
            click(form.findViewById(R.id.textBtn));
            assertEquals(c[4], lastToast());
        }
        ((EditText) form.findViewById(R.id.editPhone)).setText(newUser());
        click(form.findViewById(R.id.textCode));
        assertEquals("该手机号已注册", lastToast());
        // After the refusal the registration screen is still the one shown.
        waitScreen(activity, RegistFragment.class);
    }

    // The separate login activity, started by an Intent, logs in and starts MainActivity.
    @Test
    public void loginActivityStartsMain() {
        String phone = newUser();
        LoginActivity activity = start(LoginActivity.class, new Intent(app(), LoginActivity.class));
        type(activity, R.id.editUser, phone);
        type(activity, R.id.editPwd, PWD);
        click(activity.findViewById(R.id.textLogin));
        // Under Robolectric the started activity is only recorded, not run, so the Intent is read
        // back to check its target.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, AppApplication.get().getSavedUser().getMobile());
        String userId = String.valueOf(AppApplication.get().getSavedUser().getUserId());
        // The token the app saved at login must be accepted by the backend for this user's device
        // list.
        assertEquals(1, call("app/device_list", AppApplication.get().getToken(), "userId", userId).get("code").getAsInt());
    }

    // Issue 12: a login without "remember password" leaves the box unticked at the next start.
    @Test
    public void nextStartKeepsRememberUnticked() {
        String phone = newUser();
        loginAs(phone);
        MainActivity again = launch();
        waitScreen(again, LoginFragment.class);
        // The second launch prefills the phone from the saved user but leaves the password empty.
        assertEquals(phone, ((EditText) again.findViewById(R.id.editUser)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.editPwd)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.eheckPwd)).isChecked());
    }
}
