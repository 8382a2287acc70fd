package com.drameria.an.xing.watch;

import android.view.KeyEvent;
import android.webkit.WebView;

import com.drameria.an.xing.watch.fragments.StudyFragment;
import com.drameria.an.xing.watch.utils.SystemUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudyTest extends Host {

    // The study tab loads the study page with its user id; back goes back in the page.
    @Test
    public void studyPageLoadsAndBackGoesBack() {
        MainActivity activity = loginAs(newGuardian(newImei(), "小明"));
        waitUntil("device saved", () -> AppApplication.get().getDevice() != null);
        tap(text(activity, "学习生活"));
        WebView web = waitScreen(activity, StudyFragment.class).getView().findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://iot-ai.tuling123.com/jump/app/source?"));
        // The user id is this guardian's watch.
        assertTrue(page, page.contains("&uid=" + SystemUtils.encrypt("ai" + AppApplication.get().getDevice().getImei().substring(1)) + "&"));

        // Robolectric's WebView keeps no history of its own: the page, then a link followed in it.
        shadowOf(web).pushEntryToHistory(page);
        shadowOf(web).pushEntryToHistory("https://iot-ai.tuling123.com/jump/app/next");
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();
        assertEquals(page, web.getUrl());
        waitScreen(activity, StudyFragment.class);
    }
}
