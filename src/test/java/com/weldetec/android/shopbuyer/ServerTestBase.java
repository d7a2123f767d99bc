/*
 * Shared base for the Robolectric tests. It starts one ShopServer and points the app at it through
 * the ljc.api system property, and clears the login before each test. Its helpers register buyers
 * through the server's own HTTP paths, count their orders and lines, and drive screens. Screens
 * are started with Robolectric controllers and followed by reading the intent the previous one
 * started. Replies are handled on other threads, so checks poll the main looper with waitFor.
 * Helpers that touch the server use the static server field, so they only work after startServer.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.MainActivity;
import com.weldetec.android.shopbuyer.activity.WelcomeActivity;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;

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
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import stubserver.ShopServer;

/** Starts the stand-in server once per sandbox, before HttpUtil reads ljc.api; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Static, so every test class in the sandbox reuses one server and its data; null until the
     * first startServer.
     */
    protected static ShopServer server;
    private static final Random RANDOM = new Random();

    @BeforeClass
    public static void startServer() throws Exception {
        // Later test classes find the server running and keep its port and rows.
        if (server == null) {
            // Port 0 asks for any free port; URLs are always built from server.api(), never from a
            // fixed port.
            server = new ShopServer(0);
            server.start();
            System.setProperty("ljc.api", server.api());
        }
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out; those that need a user call logIn directly or through
        // freshUser.
        MyApplication.loginId = null;
    }

    /** Logs the seeded buyer in as a finished login leaves it (MyApplication.loginId, uid, login_id). */
    protected void logIn(String uid) {
        // The login is held in three places, the in-memory id and two preference keys, and all
        // three are set together.
        MyApplication.loginId = uid;
        UserInfoPreferenceUtil.setValue("uid", uid);
        SharedPreferencesUtil.set("login_id", uid);
    }

    /** A form POST straight to the stand-in, as the app's callers send (test set-up only). */
    protected static void post(String path, String form) throws Exception {
        // The path is appended to api() with no separator added.
        HttpURLConnection c = (HttpURLConnection) new URL(server.api() + path).openConnection();
        // setDoOutput makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 reply fails the set-up at once instead of leaving a test to time out later.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    /** A phone no user has yet. */
    protected static String freshPhone() {
        String phone;
        do {
            // 15 followed by nine zero-padded digits gives an 11-digit phone; for example 7
            // becomes 15000000007.
            phone = String.format("15%09d", RANDOM.nextInt(1000000000));
        } while (server.row("users", "umobile", phone) != null);
        return phone;
    }

    /** Registers a new buyer (no orders, cart or collections) through the server's own paths; returns the uid. */
    protected static String freshBuyer() throws Exception {
        String phone = freshPhone();
        // Asks for an SMS code for the phone, then registers with password 123456 and the code the
        // server recorded; tests rely on that password.
        post("Login/interfacescbdsoursyzmbyphone", "mobile=" + phone);
        post("Login/interfaceyhjzc", "mobile=" + phone + "&pwd=123456&pwd1=123456&sours=" + server.smsCode(phone));
        return server.row("users", "umobile", phone).get("uid").getAsString();
    }

    /** The order lines of the buyer in that state (null: all), as the history screens list them. */
    protected static int lines(String uid, String state) {
        int n = 0;
        for (JsonObject o : server.table("orders")) {
            if (uid.equals(o.get("uid").getAsString()) && (state == null || state.equals(o.get("state").getAsString()))) {
                // Counts item lines, not orders: an order with three items adds 3.
                n += o.getAsJsonArray("items").size();
            }
        }
        return n;
    }

    /** The orders of the buyer in that state (null: all). */
    protected static int orders(String uid, String state) {
        int n = 0;
        for (JsonObject o : server.table("orders")) {
            if (uid.equals(o.get("uid").getAsString()) && (state == null || state.equals(o.get("state").getAsString()))) n++;
        }
        return n;
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads), at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline 10 seconds away; each pass first runs pending main-looper work, so callbacks
        // posted from network threads run before the condition is read.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // The condition is always checked at least once, and the test fails only after it was
            // still false past the deadline.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A short pause gives background threads time to post their replies.
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        // Only the latest toast counts, so a stale toast with the same text satisfies this at
        // once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the screen is laid out
        // and its first loads have started.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity the given one started last, or null (for a check that nothing, or which screen, started). */
    protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        // Consumes the intent, so calling again returns a different one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent without a component, such as the camera capture, also gives null.
        return next == null || next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /** The intent the given activity started last, which must open that screen. */
    protected static Intent next(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen the given one started last, which must be that screen. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return start(cls, next(from, cls));
    }

    /** The launcher's animation played out: the screen it opens. */
    protected static Class<?> afterSplash() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // Advances the main looper's clock by five seconds, so the launcher's delayed start has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return nextStarted(welcome);
    }

    /** The main screen with its member tab selected and shown. */
    protected static MainActivity memberTab() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("member");
        // Waiting for the avatar view makes sure the member page has been inflated.
        waitFor(() -> main.findViewById(R.id.member_iv_heard) != null);
        return main;
    }

    protected static ListView pullList(Activity a, int id) {
        // The rows live in the inner ListView the pull-to-refresh wrapper holds.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The text of a view in the row at that position, as the list's adapter binds it. */
    protected static String row(ListView lv, int position, int id) {
        // Binds a new row with no convertView, so it reflects the adapter's current data even if
        // the list has not laid out.
        return text(lv.getAdapter().getView(position, null, lv), id);
    }

    /**
     * setText fires the view's text watchers just as typing would.
     */
    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        // performClick returns false when no click listener is set, so a view without a handler
        // fails here.
        assertTrue(v.performClick());
    }
}
