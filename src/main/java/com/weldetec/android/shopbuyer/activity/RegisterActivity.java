/*
 * Registers a user by phone number, password and a verification code sent to the phone.
 * sendVerificationCode checks only the phone and starts the shared 60-second TimeCount that
 * disables the code button, while register checks every field through isValid before posting. On
 * server code "00" LoginActivity opens with the phone and password filled in, and both this screen
 * and ChangeLoginOrRegisterActivity are finished. onDestroy cancels the timer so it stops updating
 * the button.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {

    private final String TAG = RegisterActivity.class.getSimpleName();

    TextView btnVerCode;
    TextView btnRegister;
    EditText etUserName;
    EditText etPsd;
    EditText etRePsd;
    EditText etVerCode;
    private TimeCount time;

    public static void startRegisterActivity(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    protected void initView() {
        super.initView();
        setTitle("注 册");
        btnVerCode = (TextView) findViewById(R.id.register_btn_vercode);
        btnRegister = (TextView) findViewById(R.id.register_btn_register);
        etUserName = (EditText) findViewById(R.id.register_et_userName);
        etPsd = (EditText) findViewById(R.id.register_et_psd);
        etRePsd = (EditText) findViewById(R.id.register_et_repsd);
        etVerCode = (EditText) findViewById(R.id.register_et_vercode);
        // One timer, 60000 ms in total with 1000 ms ticks, is created here and reused for every
        // code request.
        time = new TimeCount(60000, 1000);
        btnVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerificationCode();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * All four fields are trimmed before validation, so surrounding spaces are neither sent nor
     * counted by the length checks.
     */
    private void register() {
        final String phone = etUserName.getText().toString().trim();
        final String password = etPsd.getText().toString().trim();
        String rePsd = etRePsd.getText().toString().trim();
        String verCode = etVerCode.getText().toString().trim();
        if (isValid(phone, password, rePsd, verCode)) {
            ProgressDialogUtil.show(RegisterActivity.this, false);
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("pwd", password);
            params.put("pwd1", rePsd);
            params.put("sours", verCode);
            // The confirm password is sent as pwd1 and the code under the key sours; both the
            // response and the error listener close the progress dialog.
            HttpUtil.getInstance().requestGetJsonByPost2("Login/interfaceyhjzc", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject arg0) {
                    ProgressDialogUtil.close();
                    BaseBean baseBean = new BaseBean(arg0);
                    String code = baseBean.getStr("code");
                    // "00" means registered, "01" means the number is already registered, and any
                    // other code is treated as a failure.
                    if ("00".equals(code)) {
                        // The login screen is opened before this one finishes, and
                        // ChangeLoginOrRegisterActivity is then closed through MyApplication, so
                        // going back does not land on either screen.
                        LoginActivity.startLoginActivity(RegisterActivity.this, phone, password);
                        finish();
                        MyApplication.getInstances().finishActivity(ChangeLoginOrRegisterActivity.class.getName());
                    } else if ("01".equals(code)) {
                        ToastUtil.showToast("此账号已注册");
                    } else {
                        ToastUtil.showToast("注册失败,请重试");
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    Log.i("hcy", "register VolleyError:" + arg0);
                    ProgressDialogUtil.close();
                    ToastUtil.showToast("注册失败");
                }
            });
        }

    }

    /**
     * Checks only that the phone is non-empty and exactly 11 characters long, not which characters
     * it holds; on failure the error goes on etUserName and focus moves there.
     */
    private boolean isValidPhone(String phone) {
        boolean checkSuccess = false;
        if (TextUtils.isEmpty(phone)) {
            etUserName.setError("手机号不能为空");
            etUserName.requestFocus();
        } else if (phone.length() != 11) {
            etUserName.setError("手机号格式不正确");
            etUserName.requestFocus();
        } else {
            checkSuccess = true;
        }
        return checkSuccess;
    }

    /**
     * Stops at the first failing check and marks only that field, in this order: password, confirm
     * password, match, code, and the phone last. Example: the password "12345" fails the
     * 6-character minimum, so nothing after it is checked and the result is false.
     */
    private boolean isValid(String phone, String password, String rePsd, String verCode) {
        boolean checkSuccess = false;
        if (TextUtils.isEmpty(password)) {
            etPsd.setError("密码不能为空");
            etPsd.requestFocus();
        } else if (password.length() < 6) {
            etPsd.setError("密码不能少于6位");
            etPsd.requestFocus();
        } else if (TextUtils.isEmpty(rePsd)) {
            etRePsd.setError("确认密码不能为空");
            etRePsd.requestFocus();
        } else if (rePsd.length() < 6) {
            etRePsd.setError("确认密码不能少于6位");
            etRePsd.requestFocus();
        } else if (!rePsd.equals(password)) {
            etRePsd.setError("两次密码不一致");
            etRePsd.requestFocus();
        } else if (TextUtils.isEmpty(verCode)) {
            etVerCode.setError("验证码不能为空");
            etVerCode.requestFocus();
        } else {
            checkSuccess = isValidPhone(phone);
        }
        return checkSuccess;
    }

    /**
     * Only the phone is validated; the countdown starts before the request is sent, so it keeps
     * running even when the request fails.
     */
    private void sendVerificationCode() {
        String phone = etUserName.getText().toString().trim();
        if (isValidPhone(phone)) {
            time.start();
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            Log.i("hcy", "phone:"+phone);
            HttpUtil.getInstance().requestGetJsonByPost2("Login/interfacescbdsoursyzmbyphone", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject arg0) {
                    Log.i("hcy", "sendVerificationCode:"+arg0);
                    ProgressDialogUtil.close();
                    BaseBean baseBean = new BaseBean(arg0);
                    String code = baseBean.getStr("code");
                    if ("00".equals(code)) {
                        ToastUtil.showToast("获取验证码成功");
                    } else {
                        ToastUtil.showToast("获取验证码失败");
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    Log.i("hcy", "sendVerificationCode:"+arg0);
                    ProgressDialogUtil.close();
                    ToastUtil.showToast("获取验证码失败");
                }
            });

        }
    }


    /**
     * Countdown tied to btnVerCode: each tick keeps the button unclickable and shows the seconds
     * left, and onFinish makes it clickable again with new text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btnVerCode.setText("重新验证");
            btnVerCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            btnVerCode.setClickable(false);
            // Integer division drops the remainder, so 59400 ms left shows as 59.
            btnVerCode.setText("剩余 " + millisUntilFinished / 1000 + " 秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button after this screen is
        // destroyed.
        time.cancel();
        super.onDestroy();
    }
}
