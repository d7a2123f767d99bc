/*
 * Drives the login, registration and password-recovery screens under Robolectric against the
 * server object inherited from ServerTestBase. Each test checks field errors, toasts, started
 * activities and the server's stored rows. The local helpers read an EditText's error, or wait for
 * a new toast or for the progress dialog to close, so that each check runs only after a reply has
 * been handled. Validation cases are proven to stop before any request by asserting that no dialog
 * was ever shown.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.FindPsdActivity;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.activity.MainActivity;
import com.weldetec.android.shopbuyer.activity.RegisterActivity;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J2 SMS code, J3 log in, J4 register, J5 find password. */
public class AccountTest extends ServerTestBase {

    /**
     * The phone number of a buyer the server already has, with user id 1; every test that needs an
     * existing account uses it.
     */
    private static final String BUYER = "13800138000";
    private static String error(Activity a, int id) {
        // Returns null when the field shows no error, so assertNull can confirm that a field
        // passed validation.
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /** Clicks and waits for the next toast (the same text may have been shown before). */
    private static String clickForToast(Activity a, int id) throws Exception {
        // The count is read before the click, so a toast raised synchronously by the click is
        // still counted as new.
        final int before = ShadowToast.shownToastCount();
        click(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks, then waits until the reply closed the progress dialog. */
    private static void clickForReply(Activity a, int id) throws Exception {
        click(a, id);
        // Only for clicks that pass validation and send a request: if no dialog was shown,
        // getLatestDialog is null.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------ J2, J3

    @Test
    public void logInWithSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_et_userName, BUYER);
        assertEquals("获取验证码成功", clickForToast(login, R.id.register_btn_vercode));
        // The button now shows a 60-second countdown and no longer accepts clicks.
        assertEquals("剩余 60 秒", text(login, R.id.register_btn_vercode));
        assertFalse(login.findViewById(R.id.register_btn_vercode).isClickable());
        // Advances the main looper's clock by 61 seconds, one second past the countdown, so the
        // label resets without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新验证", text(login, R.id.register_btn_vercode));

        // Uses the code the server holds for this phone, so the test never has to read an SMS.
        type(login, R.id.register_et_vercode, server.smsCode(BUYER));
        click(login, R.id.login_btn_login);
        waitForToast("登陆成功");
        // A successful login starts MainActivity and finishes the login screen. It also stores the
        // user id, name and an avatar URL resolved against server.api() in MyApplication and in
        // both preference stores.
        assertEquals(MainActivity.class, nextStarted(login));
        assertTrue(login.isFinishing());
        assertEquals("1", MyApplication.loginId);
        assertEquals("小林", MyApplication.loginName);
        assertEquals(server.api() + "images/avatar.png", MyApplication.img);
        assertEquals("1", UserInfoPreferenceUtil.getValue("uid", ""));
        assertEquals(BUYER, UserInfoPreferenceUtil.getValue("umobile", ""));
        assertEquals("1", SharedPreferencesUtil.get("login_id", ""));
    }

    @Test
    public void smsCodeNeedsElevenDigits() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.register_btn_vercode);
        assertEquals("手机号不能为空", error(login, R.id.login_et_userName));
        // Ten digits is one short, so the format error shows and the button keeps its label, which
        // means no countdown started.
        type(login, R.id.login_et_userName, "1380013800");
        click(login, R.id.register_btn_vercode);
        assertEquals("手机号格式不正确", error(login, R.id.login_et_userName));
        assertEquals("获取验证码", text(login, R.id.register_btn_vercode));
        // eleven characters pass the screen, the server refuses what are not digits
        type(login, R.id.login_et_userName, "1380013800a");
        assertEquals("获取验证码失败", clickForToast(login, R.id.register_btn_vercode));
        assertNull(server.smsCode("1380013800a"));
    }

    @Test
    public void wrongOrShortCodeLogsNobodyIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_et_userName, BUYER);
        click(login, R.id.login_btn_login);
        assertEquals("验证码不能为空", error(login, R.id.register_et_vercode));
        // Three characters, which is below the four-character minimum.
        type(login, R.id.register_et_vercode, "123");
        click(login, R.id.login_btn_login);
        assertEquals("验证码不能少于4位", error(login, R.id.register_et_vercode));
        // No progress dialog has appeared, which proves both cases were stopped before any request
        // was sent.
        assertNull(ShadowDialog.getLatestDialog());

        // A well-formed code that the server does not accept; it reaches the server and comes back
        // as a failure toast.
        type(login, R.id.register_et_vercode, "0000");
        clickForReply(login, R.id.login_btn_login);
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        // A number with no account: the same code is refused again, and nothing is stored, started
        // or finished.
        type(login, R.id.login_et_userName, freshPhone());
        clickForReply(login, R.id.login_btn_login);
        assertNull(MyApplication.loginId);
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInWithoutAConnectionSaysSo() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_et_userName, BUYER);
        type(login, R.id.register_et_vercode, "0000");
        // Takes the server offline; the finally block brings it back even if the toast never
        // comes, so later tests still have a server.
        server.setDown(true);
        try {
            click(login, R.id.login_btn_login);
            waitForToast("请检查网络链接");
        } finally {
            server.setDown(false);
        }
    }

    // ------------------------------------------------------------ J4

    @Test
    public void registerFromLoginBarAndGetLoggedIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // On the login screen, the action bar's right button is the entry point to registration.
        assertEquals("注册", text(login, R.id.actionbar_layout_btn_right));
        click(login, R.id.actionbar_layout_btn_right);

        RegisterActivity register = follow(login, RegisterActivity.class);
        String phone = freshPhone();
        type(register, R.id.register_et_userName, phone);
        assertEquals("获取验证码成功", clickForToast(register, R.id.register_btn_vercode));
        assertTrue(text(register, R.id.register_btn_vercode).startsWith("剩余"));
        type(register, R.id.register_et_vercode, server.smsCode(phone));
        type(register, R.id.register_et_psd, "secret1");
        type(register, R.id.register_et_repsd, "secret1");
        clickForReply(register, R.id.register_btn_register);
        assertTrue(register.isFinishing());
        // The server row holds the typed password unchanged.
        assertEquals("secret1", server.row("users", "umobile", phone).get("upwd").getAsString());

        // Registration finishes itself and opens a LoginActivity that logs the new user in with no
        // further input; the logged-in id must match the new row's uid.
        LoginActivity auto = follow(register, LoginActivity.class);
        waitForToast("登陆成功");
        assertEquals(MainActivity.class, nextStarted(auto));
        assertEquals(server.row("users", "umobile", phone).get("uid").getAsString(), MyApplication.loginId);
    }

    @Test
    public void registerRules() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        String phone = freshPhone();
        type(register, R.id.register_et_userName, phone);
        // Five characters, one short of the six-character minimum.
        type(register, R.id.register_et_psd, "12345");
        click(register, R.id.register_btn_register);
        assertEquals("密码不能少于6位", error(register, R.id.register_et_psd));
        type(register, R.id.register_et_psd, "123456");
        type(register, R.id.register_et_repsd, "123457");
        click(register, R.id.register_btn_register);
        assertEquals("两次密码不一致", error(register, R.id.register_et_repsd));
        type(register, R.id.register_et_repsd, "123456");
        // Errors appear one at a time, in this order: password length, password match, then
        // verification code.
        click(register, R.id.register_btn_register);
        assertEquals("验证码不能为空", error(register, R.id.register_et_vercode));
        assertNull(ShadowDialog.getLatestDialog());

        // a code never sent to this phone
        type(register, R.id.register_et_vercode, "111111");
        // Every field is valid here, so the request reaches the server, which refuses it and
        // creates no row.
        assertEquals("注册失败,请重试", clickForToast(register, R.id.register_btn_register));
        assertNull(server.row("users", "umobile", phone));
        // a phone already registered
        int users = server.table("users").size();
        // Switching to the existing buyer's phone brings the already-registered answer, and the
        // table size stays the same.
        type(register, R.id.register_et_userName, BUYER);
        assertEquals("此账号已注册", clickForToast(register, R.id.register_btn_register));
        assertEquals(users, server.table("users").size());
        assertFalse(register.isFinishing());
    }

    // ------------------------------------------------------------ J5

    @Test
    public void findPasswordFromLogin() throws Exception {
        // The phone is looked up from freshBuyer's uid, so this test resets a new account's
        // password and leaves the shared buyer untouched.
        String phone = server.row("users", "uid", freshBuyer()).get("umobile").getAsString();
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.login_btn_findpsd);

        FindPsdActivity find = follow(login, FindPsdActivity.class);
        type(find, R.id.findpsd_et_phone, phone);
        assertEquals("验证码已发送", clickForToast(find, R.id.findpsd_btn_vercode));
        assertEquals("剩余 60 秒", text(find, R.id.findpsd_btn_vercode));
        type(find, R.id.findpsd_et_vercode, server.smsCode(phone));
        // Success finishes the screen, and afterwards the stored password no longer equals 123456.
        assertEquals("新密码已通过短信发送到您的手机", clickForToast(find, R.id.findpsd_btn_next));
        assertTrue(find.isFinishing());
        assertNotEquals("123456", server.row("users", "umobile", phone).get("upwd").getAsString());
    }

    @Test
    public void findPasswordRules() throws Exception {
        FindPsdActivity find = start(FindPsdActivity.class, null);
        // Validation order on this screen: an empty phone is caught when asking for a code, and
        // with a malformed phone, next reports the missing code before the phone's format.
        click(find, R.id.findpsd_btn_vercode);
        assertEquals("手机号不能为空", error(find, R.id.findpsd_et_phone));
        type(find, R.id.findpsd_et_phone, "1380013800");
        click(find, R.id.findpsd_btn_next);
        assertEquals("验证码不能为空", error(find, R.id.findpsd_et_vercode));
        type(find, R.id.findpsd_et_vercode, "012345");
        click(find, R.id.findpsd_btn_next);
        assertEquals("手机号格式不正确", error(find, R.id.findpsd_et_phone));
        assertNull(ShadowDialog.getLatestDialog());

        // A well-formed but unknown phone gets the not-registered answer from the server.
        type(find, R.id.findpsd_et_phone, freshPhone());
        assertEquals("该手机号未注册", clickForToast(find, R.id.findpsd_btn_next));
        String pwd = server.row("users", "umobile", BUYER).get("upwd").getAsString();
        type(find, R.id.findpsd_et_phone, BUYER);
        // The code 012345 was never sent to the existing buyer, so the reset is refused and the
        // stored password stays as it was read before.
        assertEquals("验证码错误", clickForToast(find, R.id.findpsd_btn_next));
        assertEquals(pwd, server.row("users", "umobile", BUYER).get("upwd").getAsString());
        assertFalse(find.isFinishing());
    }
}
