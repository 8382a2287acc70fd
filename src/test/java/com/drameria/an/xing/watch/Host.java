package com.drameria.an.xing.watch;

import android.os.Looper;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in, started once on a loopback port that `xing.server`
 * points at, and a wait that lets the app's requests come back to the main thread.
 */
public class Host {

    private static BackendServer sServer;

    public static synchronized BackendServer server() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0);
            System.setProperty("xing.server", sServer.getUrl());
        }
        return sServer;
    }

    /** Runs the main looper for about the given time, so that answers and posted work arrive. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
