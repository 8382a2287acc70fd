package com.drameria.an.xing.watch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drameria.an.xing.watch.okhttp.OkHttpUtils;
import com.drameria.an.xing.watch.services.UmengNotificationService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import me.listenzz.navigation.AwesomeFragment;
import me.listenzz.navigation.NavigationFragment;
import me.listenzz.navigation.TabBarFragment;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in, started once per JVM on a loopback port that
 * `xing.server` points at; the app started as Android starts it; waits that let the app's requests
 * come back to the main thread; a user's taps and typing; and the backend's own HTTP API for
 * setting up accounts and watches the way another phone or the watch would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class Host {

    public static final String PWD = "123456";
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static BackendServer sServer;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    public static synchronized BackendServer server() {
        if (sServer == null) {
            sServer = BackendServer.start(0);
            System.setProperty("xing.server", sServer.getUrl());
        }
        return sServer;
    }

    @Before
    public void startHost() {
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopHost() {
        for (ActivityController<?> controller : mControllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's LAUNCHER activity, as the launcher does. */
    public MainActivity launch() {
        Context context = app();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(MainActivity.class, intent);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        mControllers.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** Runs the main looper until no request is in flight and nothing is queued. */
    public static void settle() {
        waitFor(() -> false, 150);
    }

    /** Runs the main looper until the condition holds (or the time is up); returns the condition. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            boolean busy = OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0;
            if (!busy && System.currentTimeMillis() > end) {
                return false;
            }
            if (System.currentTimeMillis() > end + 10000) {
                return false;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitUntil(String what, BooleanSupplier condition) {
        assertTrue(what, waitFor(condition, 5000));
    }

    /** The screen on top: the top of the selected tab's stack, or of the root stack. */
    public static AwesomeFragment screen(FragmentActivity activity) {
        Fragment root = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (root instanceof TabBarFragment) {
            root = ((TabBarFragment) root).getSelectedFragment();
        }
        return root instanceof NavigationFragment ? ((NavigationFragment) root).getTopFragment() : (AwesomeFragment) root;
    }

    public static <T> T waitScreen(FragmentActivity activity, Class<T> type) {
        waitUntil("screen " + type.getSimpleName(), () -> type.isInstance(screen(activity)));
        return type.cast(screen(activity));
    }

    /** The shown view whose text is the given one, in the activity's window or a dialog. */
    public static TextView text(Activity activity, String text) {
        TextView view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text, view);
        return view;
    }

    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // --- the backend's HTTP API, used as another phone or the watch would ---

    public static String newPhone() {
        return String.valueOf(13000000000L + PHONES.incrementAndGet() % 999999999L);
    }

    public static JsonObject call(String path, String token, String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server().getUrl() + path).post(form.build());
        if (token != null) {
            request.header("Authentication", token);
        }
        return send(request.build());
    }

    public static JsonObject get(String path) {
        return send(new Request.Builder().url(server().getUrl() + path).build());
    }

    private static JsonObject send(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A registered account (as registering on another phone would make it); returns its phone number. */
    public static String newUser() {
        String phone = newPhone();
        call("app/sendverifycode", null, "mobile", phone);
        String code = get("stub/smscode?mobile=" + phone).get("data").getAsString();
        JsonObject answer = call("app/register", null, "mobile", phone, "password", PWD, "verifyCode", code);
        assertTrue(answer.toString(), answer.get("code").getAsInt() == 1);
        return phone;
    }

    /** Logs in outside the app; returns {userId, token}. */
    public static String[] token(String phone) {
        JsonObject data = call("app/login", null, "mobile", phone, "password", PWD).getAsJsonObject("data");
        return new String[]{data.getAsJsonObject("user").get("userId").getAsString(), data.get("token").getAsString()};
    }

    /** A guardian with a watch bound (the student is new); returns the phone number. */
    public static String newGuardian(String imei, String child) {
        String phone = newUser();
        String[] login = token(phone);
        JsonObject answer = call("app/binddevice", login[1], "userId", login[0], "imei", imei, "username", child,
                "sex", "1", "studentMobile", newPhone(), "schoolId", "1", "classId", "101", "nickname", "爸爸",
                "mobile", phone, "pic", "1");
        assertTrue(answer.toString(), answer.get("code").getAsInt() == 1);
        return phone;
    }

    /** Starts the app and logs in through the login screen. */
    public MainActivity loginAs(String phone) {
        MainActivity activity = launch();
        type(activity, R.id.editUser, phone);
        type(activity, R.id.editPwd, PWD);
        click(activity.findViewById(R.id.textLogin));
        return activity;
    }

    public static String newImei() {
        return "86" + newPhone() + "12";
    }

    /** Taps the view or, when it has no click listener, the nearest parent that has one (a row). */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Closes an activity this test started (pause, stop, destroy), as leaving it would. */
    public void close(Activity activity) {
        ActivityController<?> controller = controller(activity);
        if (controller != null) {
            controller.pause().stop().destroy();
            mControllers.remove(controller);
        }
    }

    /** Rebuilds an activity this test started from its saved state, as a rotation does; returns the new one. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate(T activity) {
        ActivityController<?> controller = controller(activity);
        if (controller == null) {
            throw new AssertionError("not started here: " + activity);
        }
        controller.recreate();
        settle();
        return (T) controller.get();
    }

    /** The controller of an activity this test started, or null. */
    private ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : mControllers) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        return null;
    }

    /** Binds one row to each row of the list in turn: a recycled row must show in these views what a new one shows. */
    @SuppressWarnings("unchecked")
    public static void assertRowsRebind(RecyclerView list, int... ids) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            for (int j = 0; j < adapter.getItemCount(); j++) {
                RecyclerView.ViewHolder reused = adapter.createViewHolder(list, adapter.getItemViewType(i));
                RecyclerView.ViewHolder fresh = adapter.createViewHolder(list, adapter.getItemViewType(j));
                adapter.bindViewHolder(reused, i);
                adapter.bindViewHolder(reused, j);
                adapter.bindViewHolder(fresh, j);
                for (int id : ids) {
                    assertEquals(((TextView) fresh.itemView.findViewById(id)).getText().toString(),
                            ((TextView) reused.itemView.findViewById(id)).getText().toString());
                }
            }
        }
    }

    /** Hands a push body to the app's push service, as the push SDK does. */
    public static void push(String body) {
        Robolectric.buildIntentService(UmengNotificationService.class, new Intent().putExtra("body", body)).create().handleIntent();
        settle();
    }

    /** The watch sends a 3-second clip of that type (".amr", ".jpg") to its guardians; returns the file's URL. */
    public static String watchUpload(String imei, String type, byte[] data) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("imei", imei).addFormDataPart("chatType", "1").addFormDataPart("duration", "3")
                .addFormDataPart("file", "clip" + type, RequestBody.create(MediaType.parse("application/octet-stream"), data)).build();
        JsonObject answer = send(new Request.Builder().url(server().getUrl() + "watch/upload").post(body).build());
        assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
        return answer.get("data").getAsString();
    }

    /** The view showing the label in the dialog shown last. */
    public static TextView inDialog(String label) {
        TextView view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull("no dialog view shows " + label, view);
        return view;
    }

    /** The latest dialog on screen that shows the text. */
    public static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && find(dialogs.get(i).getWindow().getDecorView(), text) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** A finger's touch events (DOWN, UP, ...) at the view's point, 50 ms apart. */
    public static void touch(View view, float x, float y, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50L * i, actions[i], x, y, 0));
        }
        settle();
    }

    /** A finger's tap in the middle of the view (for views that react to touches, not to clicks). */
    public static void tapCentre(View view) {
        touch(view, view.getWidth() / 2f, view.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
    }

    /** The date that many days from today, as yyyy-MM-dd. */
    public static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
