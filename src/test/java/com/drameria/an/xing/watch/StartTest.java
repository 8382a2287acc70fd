/*
 * Robolectric tests of start-up: the launched activity reaches the login screen and stores the
 * push token, and refusing the location and storage permissions shows a toast and finishes the
 * activity.
 */
package com.drameria.an.xing.watch;

import android.content.pm.PackageManager;

import com.drameria.an.xing.watch.fragments.LoginFragment;
import com.drameria.an.xing.watch.okhttp.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends Host {

    // Start-up shows the login screen, registers for pushes and keeps the push token.
    @Test
    public void startShowsLoginAndSavesPushToken() {
        MainActivity activity = launch();
        waitScreen(activity, LoginFragment.class);
        text(activity, "注册");
        // waitUntil waits for the cached key to appear, so the next line compares a stored token
        // with the application's own.
        waitUntil("push token", () -> ACache.get(app()).getAsString("pushToken") != null);
        assertEquals(AppApplication.get().getPushToken(), ACache.get(app()).getAsString("pushToken"));
    }

    @Test
    public void startAsksForPermissionsAndClosesWithoutThem() {
        // Location and storage are asked for at start; refusing them closes the app.
        shadowOf(app()).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The permissions are denied before launch, so the start-up checks find them refused and a
        // request is made.
        MainActivity activity = launch();
        // Robolectric records the last requestPermissions call on the activity's shadow instead of
        // showing a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE)));
        // Robolectric sends no answer, so the test answers itself: every requested permission is
        // denied, under the same request code.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        settle();
        assertEquals("请打开权限", lastToast());
        // isFinishing is true once finish() has been called, even before the activity is
        // destroyed.
        assertTrue(activity.isFinishing());
    }
}
