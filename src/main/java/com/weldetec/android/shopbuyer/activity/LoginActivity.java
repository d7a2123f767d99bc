/*
 * Handles phone-number sign-in. The user enters an 11-digit mobile number, asks for a verification
 * code, and submits that code to the server's shop-login endpoint. The extras variant of the start
 * method pre-fills both fields, and initView then calls login() at once. A successful reply copies
 * the returned user fields into UserInfoPreferenceUtil, SharedPreferencesUtil and MyApplication
 * statics, then posts LOGIN_SUCCESS to the static LoginHandler. The handler chains to
 * LOGIN_HX_SUCCESS, which opens MainActivity and closes this screen and the login-or-register
 * screen. TimeCount locks the code button while its countdown runs.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    private final String TAG = LoginActivity.class
            .getSimpleName();

    /**
     * Message codes read by LoginHandler: the 1x pair covers the server login and the 2x pair the
     * chat-server login. LOGIN_FAIL and LOGIN_HX_FAIL share one failure branch.
     */
    private static final int LOGIN_FAIL = 10;
    private static final int LOGIN_SUCCESS = 11;
    private static final int LOGIN_HX_FAIL = 20;
    private static final int LOGIN_HX_SUCCESS = 21;

    private EditText etPhone;
    private EditText etPassword;
    private TextView btnFindPsd;
    private TextView btnLogin;
    /**
     * Static so the static LoginHandler can post to it. Each onCreate replaces it with a handler
     * that weakly refers to the newest instance.
     */
    private static LoginHandler mLoginHandler;

    /**
     * Casts the context to Activity, so callers must pass an Activity. The result comes back to
     * that Activity's onActivityResult with requestCode.
     */
    public static void startLoginActivityForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    public static void startLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * When both extras are present and pass the StringUtils check, initView fills the fields and
     * logs in without user input.
     */
    public static void startLoginActivity(Context context, String uid, String upsw) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("upsw", upsw);
        context.startActivity(intent);
    }

    /**
     * Uid and Upsw hold the extras read in getIntentParams and are used only by initView's
     * auto-login check.
     */
    TextView btnVerCode;
    TimeCount time;
    String Uid;
    String Upsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created before initView, because the auto-login in initView can run login(), whose
        // success path posts to mLoginHandler.
        mLoginHandler = new LoginHandler(this);
        //接收收到的数据
        getIntentParams();
        // Must run after getIntentParams so that Uid and Upsw are already set when initView
        // decides whether to auto-login.
        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            Uid = intent.getStringExtra("uid");
            Upsw = intent.getStringExtra("upsw");
        }
    }

    @Override
    protected void initView() {
        super.initView();

        etPhone = (EditText) findViewById(R.id.login_et_userName);
        // The password field is bound to the verification-code input. isValid's messages treat its
        // content as a code of at least four characters.
        etPassword = (EditText) findViewById(R.id.register_et_vercode);
        btnFindPsd = (TextView) findViewById(R.id.login_btn_findpsd);
        btnLogin = (TextView) findViewById(R.id.login_btn_login);

        // The right title button uses this activity as its listener, so its clicks land in onClick
        // below.
        showRightBtn("注册", 0, this);
        btnVerCode = (TextView) findViewById(R.id.register_btn_vercode);//获取验证码
        // 60000 ms in total with 1000 ms ticks, so the code button shows the whole seconds left
        // for about one minute.
        time = new TimeCount(60000, 1000);//倒计时

        btnVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送验证码
                sendVerificationCode();
            }
        });


        setTitle("登录");
        btnFindPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPsdActivity.startFindPsdActivity(LoginActivity.this);
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        //传进来参数 自动填充用户名和密码  自动登录
        if (!StringUtils.isNullOrNullStr(Uid) && !StringUtils.isNullOrNullStr(Upsw)) {
            etPhone.setText(Uid);
            etPassword.setText(Upsw);
            login();
        }
    }


    /**
     * Only the right title button is wired to this listener, so every call opens registration.
     */
    @Override
    public void onClick(View v) {
        RegisterActivity.startRegisterActivity(this);
    }

    /**
     * 校验手机号是否有效
     */
    private boolean isValidPhone(String phone) {
        boolean isValid = false;
        // An empty field and a wrong length both set an inline error and move focus to the phone
        // field. Exactly 11 characters passes, and the characters themselves are not checked.
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError("手机号不能为空");
            etPhone.requestFocus();
        } else if (phone.length() != 11) {
            etPhone.setError("手机号格式不正确");
            etPhone.requestFocus();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 发送验证码
     */
    private void sendVerificationCode() {
        // Trimmed so that surrounding spaces do not break the 11-character length check.
        String phone = etPhone.getText().toString().trim();
        if (isValidPhone(phone)) {
            // The countdown starts before the request is sent, so the button stays locked for the
            // full minute whatever the request's outcome.
            time.start();
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            Log.i("hcy", "phone:" + phone);
            HttpUtil.getInstance().requestGetJsonByPost2("Login/interfacescbdsoursyzmbyphone", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    Log.i("hcy", "sendVerificationCode:" + jsonObject);
                    ProgressDialogUtil.close();
                    BaseBean beanTotal = new BaseBean(jsonObject);
                    String code = beanTotal.getStr("code");
                    // The server signals success with code "00". Any other code, including a
                    // missing one, shows the failure toast.
                    if ("00".equals(code)) {

                        ToastUtil.showToast("获取验证码成功");
                    } else {
                        ToastUtil.showToast("获取验证码失败");
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error path also closes the dialog and shows the same failure toast as a
                    // non-"00" reply.
                    Log.i("hcy", "sendVerificationCode:" + volleyError);

                    ProgressDialogUtil.close();
                    ToastUtil.showToast("获取验证码失败");
                }
            });
        }
    }

    /**
     * 获取验证码计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button once the countdown ends and relabels it so the user can ask
            // for another code.
            btnVerCode.setText("重新验证");
            btnVerCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disabled again on every tick. millisUntilFinished / 1000 truncates, so 45500 ms left
            // shows as 45.
            btnVerCode.setClickable(false);
            btnVerCode.setText("剩余 " + millisUntilFinished / 1000 + " 秒");
        }
    }

    /**
     * Validates the fields, shows the progress dialog, and posts the phone as "mobile" and the
     * code as "sours" to Login/shopLogin.
     */
    public void login() {
        final String phone = etPhone.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (isValid(phone, password)) {
            ProgressDialogUtil.show(this, false);
            Map<String, String> parms = new HashMap<>();
            parms.put("mobile", phone);
            parms.put("sours", password);
            HttpUtil.getInstance().requestGetJsonByPost2("Login/shopLogin", parms, new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonObject) {
                    ProgressDialogUtil.close();
                    BaseBean beanTotal = new BaseBean(jsonObject);
                    String code = beanTotal.getStr("code");
                    if ("00".equals(code)) {
                        // The "users" entry is read as a nested BaseBean. Its fields go to three
                        // stores: UserInfoPreferenceUtil, the login_id preference, and
                        // MyApplication statics. MainActivity reads MyApplication.loginId to
                        // decide which tabs need login.
                        BaseBean listbean=(BaseBean)beanTotal.get("users");
                        UserInfoPreferenceUtil.setValue("uid",listbean.getStr("uid"));
                        UserInfoPreferenceUtil.setValue("unickname", listbean.getStr("unickname"));
                        UserInfoPreferenceUtil.setValue("isdelete", listbean.getStr("isdelete"));
                        UserInfoPreferenceUtil.setValue("umobile", listbean.getStr("umobile"));
                        UserInfoPreferenceUtil.setValue("upwd", listbean.getStr("upwd"));
                        UserInfoPreferenceUtil.setValue("uimg", listbean.getStr("uimg"));
                        MyApplication.loginId=listbean.getStr("uid");
                        SharedPreferencesUtil.set("login_id", listbean.getStr("uid"));
                        MyApplication.loginName=listbean.getStr("unickname");
                        // The avatar URL is HttpUtil.API with the returned uimg path appended, so
                        // a uimg of "a.png" becomes API + "a.png".
                        MyApplication.img=HttpUtil.API+listbean.getStr("uimg");
                        // Navigation is handed to the handler rather than done inside this
                        // callback. The handler treats LOGIN_SUCCESS as the start of the finish
                        // sequence.
                        mLoginHandler.sendEmptyMessage(LOGIN_SUCCESS);
                    } else {
                        // On a non-"00" code the dialog is already closed above and the stored
                        // user data is left unchanged.
                        ToastUtil.showToast("登陆失败");
                    }
                }
            });
        }
    }

    /**
     * Logs into the chat server with the same phone and code taken from the fields. Results are
     * posted through mLoginHandler so the UI work runs in handleMessage. A failure carries the
     * SDK's message as msg.obj.
     */
    private void loginHX() {
        final String phone = etPhone.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        EMChatManager.getInstance().login(phone, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                mLoginHandler.sendEmptyMessage(LOGIN_HX_SUCCESS);
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Message msg = mLoginHandler.obtainMessage(LOGIN_HX_FAIL, message);
                mLoginHandler
                        .sendMessage(msg);
            }
        });
    }

    /**
     * 校验登录信息是否有效
     */
    private boolean isValid(String phone, String password) {
        // The checks run in order and stop at the first failure, so only one field shows an error
        // at a time. For example, an 11-character phone with a 3-character code fails on the
        // length rule.
        boolean isValid = false;
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError("手机号不能为空");
            etPhone.requestFocus();
        } else if (phone.length() != 11) {
            etPhone.setError("手机号格式不正确");
            etPhone.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            etPassword.setError("验证码不能为空");
            etPassword.requestFocus();
        } else if (password.length()<4) {
            etPassword.setError("验证码不能少于4位");
            etPassword.requestFocus();
        } else {
            isValid = true;
        }


        return isValid;
    }


    /**
     * 静态 handler 只弱引用 Activity，避免 handler 泄露
     */

    static class LoginHandler extends Handler {
        WeakReference<LoginActivity> mWeakReference;

        public LoginHandler(LoginActivity loginActivity) {
            mWeakReference = new WeakReference<>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            String errMsg = null;
            final LoginActivity loginActivity = mWeakReference.get();
            switch (msg.what) {
                // Skips the chat-server login and reposts LOGIN_HX_SUCCESS through the static
                // mLoginHandler, so success always ends in the same branch.
                case LOGIN_SUCCESS:
                    // 不登录环信服务器，直接按登录成功处理
                    mLoginHandler.sendEmptyMessage(LOGIN_HX_SUCCESS);
                    break;
                // Failure clears login_name, login_id, the stored uid and MyApplication.loginId.
                // It shows msg.obj when that is a non-empty string, and a generic failure toast
                // otherwise.
                case LOGIN_FAIL:
                case LOGIN_HX_FAIL:
                    ProgressDialogUtil.close();
                    SharedPreferencesUtil.set("login_name", "");
                    SharedPreferencesUtil.set("login_id", "");
                    errMsg = (String) msg.obj;
                    if (!TextUtils.isEmpty(errMsg)) {
                        ToastUtil.showToast(errMsg);
                    } else {
                        ToastUtil.showToast("登陆失败");
                    }
                    UserInfoPreferenceUtil.setValue("uid", "");
                    MyApplication.loginId="";
                    break;
                // Opens MainActivity, finishes this screen, and asks MyApplication to finish
                // ChangeLoginOrRegisterActivity by class name, so Back does not return to the
                // login flow.
                case LOGIN_HX_SUCCESS:
                    ProgressDialogUtil.close();
                    ToastUtil.showToast("登陆成功");
                    Log.d("main", "登陆聊天服务器成功！");
                    MainActivity.startMainActivity(loginActivity);
                    loginActivity.finish();
                    MyApplication.getInstances().finishActivity(
                            ChangeLoginOrRegisterActivity.class.getName());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so onTick and onFinish stop changing btnVerCode after the activity
        // is destroyed.
        time.cancel();
        super.onDestroy();
    }
}
