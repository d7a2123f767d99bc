package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

/** Starts the stand-in server once per sandbox, before HttpUtil reads ljc.api; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static ShopServer server;
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
            server.start();
            System.setProperty("ljc.api", server.api());
        }
    }

    @Before
    public void loggedOut() {
        MyApplication.loginId = null;
    }

    /** Logs the seeded buyer in as a finished login leaves it. */
    protected void logIn(String uid) {
        MyApplication.loginId = uid;
        UserInfoPreferenceUtil.setValue("uid", uid);
    }

    /** A form POST straight to the stand-in, as the app's callers send (test set-up only). */
    protected static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.api() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** A phone no user has yet. */
    protected static String freshPhone() {
        String phone;
        do {
            phone = String.format("15%09d", RANDOM.nextInt(1000000000));
        } while (server.row("users", "umobile", phone) != null);
        return phone;
    }

    /** Registers a new buyer (no orders, cart or collections) through the server's own paths; returns the uid. */
    protected static String freshBuyer() throws Exception {
        String phone = freshPhone();
        post("Login/interfacescbdsoursyzmbyphone", "mobile=" + phone);
        post("Login/interfaceyhjzc", "mobile=" + phone + "&pwd=123456&pwd1=123456&sours=" + server.smsCode(phone));
        return server.row("users", "umobile", phone).get("uid").getAsString();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, or null. */
    protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertTrue(v.performClick());
    }
}
