/*
 * Implements a two-step password recovery screen: first request an SMS code for a phone number,
 * then submit the phone and the code. sendVerificationCode validates the phone, starts a 60-second
 * TimeCount that locks the code button, and calls "buyer/buyer_mobile_code". findPsd validates
 * both fields, shows a progress dialog and calls "buyer/find_buyer_passwd". Both responses branch
 * on the "err" field and show the server's "errMsg" as a toast. The shared time field is created
 * in initView and cancelled in onDestroy.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPsdActivity extends BaseActivity {

    private final String TAG = "FindPsdActivity";

    TextView btnCode;
    EditText etCode;
    EditText etPhone;
    TextView btnNext;
    private TimeCount time;

    public static void startFindPsdActivity(Context context) {
        Intent intent = new Intent(context, FindPsdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("找回密码");
        btnCode = (TextView) findViewById(R.id.findpsd_btn_vercode);
        etCode = (EditText) findViewById(R.id.findpsd_et_vercode);
        etPhone = (EditText) findViewById(R.id.findpsd_et_phone);
        btnNext = (TextView) findViewById(R.id.findpsd_btn_next);
        showLeftBtn(true);
        // 60000 ms in total with a tick every 1000 ms; the label shows whole seconds by integer
        // division, so 45300 ms left shows "剩余 45 秒".
        time = new TimeCount(60000, 1000);
        btnCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendVerificationCode();
            }

        });
        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                findPsd();
            }

        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Both fields are trimmed before validation, so input made only of spaces counts as empty.
     */
    private void findPsd() {
        String login_name = etPhone.getText().toString().trim();
        String authCode = etCode.getText().toString().trim();
        if (isValid(login_name, authCode)) {
            ProgressDialogUtil.show(this, false);
            Map<String, String> map = new HashMap<String, String>();
            map.put("login_name", login_name);
            map.put("authCode", authCode);
            HttpUtil.getInstance().requestGetJson("buyer/find_buyer_passwd", map, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // err 1 means success: the server message is shown and the screen closes.
                        // Any other code keeps the screen open for another try. Every branch,
                        // including a JSON parse failure, closes the progress dialog.
                        switch (response.getInt("err")) {
                        case 1:
                            ProgressDialogUtil.close();
                            ToastUtil.showToast(response.getString("errMsg"));
                            finish();
                            break;

                        default:
                            ProgressDialogUtil.close();
                            ToastUtil.showToast(response.getString("errMsg"));
                            break;
                        }
                    } catch (JSONException e) {
                        ProgressDialogUtil.close();
                        e.printStackTrace();
                    }
                }
            }, false, TAG);
        }
    }

    private void sendVerificationCode() {
        String phone = etPhone.getText().toString().trim();
        if (isValidPhone(phone)) {
            // The countdown starts as soon as the phone passes validation, before and regardless
            // of the server's answer.
            time.start();
            Map<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            HttpUtil.getInstance().requestGetJson("buyer/buyer_mobile_code", map, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // Codes 1, 2, 3 and every other value all just toast errMsg; the countdown
                        // keeps running on any of them.
                        switch (response.getInt("err")) {
                        case 1:
                        case 2:
                        case 3:
                            ToastUtil.showToast(response.getString("errMsg"));
                            break;
                        default:
                            ToastUtil.showToast(response.getString("errMsg"));
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, false, TAG);
        }
    }

    /**
     * Only emptiness and a length of exactly 11 characters are checked, so "1380013800a" passes.
     * Each failure marks the field and moves focus to it.
     */
    private boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError("手机号不能为空");
            etPhone.requestFocus();
            return false;
        } else {
            if (phone.length() != 11) {
                etPhone.setError("手机号格式不正确");
                etPhone.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * The code is checked first and returns early, so with both fields empty only the code field
     * shows an error.
     */
    private boolean isValid(String phone, String vercode) {
        if (TextUtils.isEmpty(vercode)) {
            etCode.setError("验证码不能为空");
            etCode.requestFocus();
            return false;
        }
        return isValidPhone(phone);
    }

    /**
     * onTick keeps the button unclickable and shows the seconds left. onFinish re-enables the
     * button and relabels it for a retry.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btnCode.setText("重新验证");
            btnCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnCode.setClickable(false);
            btnCode.setText("剩余 " + millisUntilFinished / 1000 + " 秒");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching btnCode after the activity is destroyed.
        time.cancel();
        super.onDestroy();
    }
}
