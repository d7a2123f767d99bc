/*
 * Robolectric tests of the launch screen: each one runs WelcomeActivity through its splash, or
 * cuts the splash short, and checks which activity is started next, using afterSplash and
 * nextStarted inherited from ServerTestBase. Login fields, where needed, are first saved through
 * UserInfoPreferenceUtil.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.activity.MainActivity;
import com.weldetec.android.shopbuyer.activity.WelcomeActivity;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** J1: the launcher plays its animation, then opens login or, with a saved user, the main screen. */
public class StartTest extends ServerTestBase {

    @Test
    public void withoutSavedUserOpensLogin() throws Exception {
        assertEquals(LoginActivity.class, afterSplash());
    }

    @Test
    public void savedUserIsRestoredAndOpensMain() throws Exception {
        // These are saved before the launch so that it finds a user; the asserts below expect uid,
        // nickname and image copied into MyApplication, with the image prefixed by the server's
        // api address.
        UserInfoPreferenceUtil.setValue("uid", "7");
        UserInfoPreferenceUtil.setValue("unickname", "阿明");
        UserInfoPreferenceUtil.setValue("uimg", "images/avatar.png");
        assertEquals(MainActivity.class, afterSplash());
        assertEquals("7", MyApplication.loginId);
        assertEquals("阿明", MyApplication.loginName);
        assertEquals(server.api() + "images/avatar.png", MyApplication.img);
    }

    @Test
    public void leavingBeforeTheAnimationEndsOpensNothing() throws Exception {
        ShadowChoreographer.setPaused(true); // frames follow the clock, as on a device
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // After one second the animation is still running when back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.get().onBackPressed();
        c.pause().stop().destroy();
        // Five more seconds take the clock well past the splash's end, so a start still pending
        // would show in nextStarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(nextStarted(c.get()));
    }
}
