package com.drameria.an.xing.watch;

import com.drameria.an.xing.watch.fragments.LoginFragment;
import com.drameria.an.xing.watch.okhttp.utils.ACache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends Host {

    // Job 1: start-up shows the login screen, registers for pushes and keeps the push token.
    @Test
    public void startShowsLoginAndSavesPushToken() {
        MainActivity activity = launch();
        waitScreen(activity, LoginFragment.class);
        text(activity, "注册");
        waitUntil("push token", () -> ACache.get(app()).getAsString("pushToken") != null);
        assertEquals(AppApplication.get().getPushToken(), ACache.get(app()).getAsString("pushToken"));
    }
}
