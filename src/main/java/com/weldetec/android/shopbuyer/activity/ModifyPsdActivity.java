/*
 * Lets the signed-in user change the password. The next button runs modifyPsd, which first
 * validates the new password and its confirmation locally. It then posts the old password, the new
 * password twice and the mobile number stored in user preferences, with a progress dialog showing
 * until the reply. Code "00" shows success and closes the screen; anything else shows failure and
 * keeps the form open.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPsdActivity extends BaseActivity {

	EditText etOldPsd;
	EditText etPsd;
	EditText etRePsd;
	TextView btnNext;

	private final String TAG = ModifyPsdActivity.class.getSimpleName();

	public static void startModifyPsdActivity(Context context) {
		Intent intent = new Intent(context, ModifyPsdActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		initView();

	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("修改密码");
		etOldPsd = (EditText) findViewById(R.id.modif_psd_et_old_psd);
		etPsd = (EditText) findViewById(R.id.modif_psd_et_psd);
		etRePsd = (EditText) findViewById(R.id.modif_psd_et_repsd);

		btnNext = (TextView) findViewById(R.id.modigy_psd_btn_next);
		showLeftBtn(true);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				modifyPsd();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	private void modifyPsd() {
		// Both values are trimmed before validation, so surrounding spaces neither count toward
		// the six-character minimum nor get sent.
		String newPsd = etPsd.getText().toString().trim();
		String newrePsd = etRePsd.getText().toString().trim();
        String phoneNum=UserInfoPreferenceUtil.getValue("umobile","");
		if (!isValid(newPsd, newrePsd)) {
			return;
		}

		ProgressDialogUtil.show(this, false);

		Map<String, String> params = new HashMap<String, String>();
		params.put("newpwd", newPsd);
		params.put("newpwd1", newrePsd);
		params.put("mobile", phoneNum);
		// The old password is not checked locally; an empty value is sent as it is.
		params.put("oldpwd", etOldPsd.getText().toString().trim());

		HttpUtil.getInstance().requestGetJsonByPost2("Login/interfacescbdcsmm", params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				ProgressDialogUtil.close();
				BaseBean baseBean = new BaseBean(arg0);
				String code = baseBean.getStr("code");
				// A missing or null-string code is handled like any other code that is not "00",
				// as a failure.
				if (!StringUtils.isNullOrNullStr(code)
						&& "00".equals(code)) {
					ToastUtil.showToast("修改成功");
					finish();
				} else {
					ToastUtil.showToast("修改失败");

				}
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, which sets an error on that field and
	 * focuses it, so only one message shows at a time. For example, "12345" fails the length check
	 * on etPsd, while "abcdef" with confirmation "abcdeg" fails the match check on etRePsd.
	 * Returns true only when all checks pass.
	 */
	private boolean isValid(String newPsd, String rePsd) {
		boolean isValid = false;

		if (TextUtils.isEmpty(newPsd)) {
			etPsd.setError("新密码不能为空");
			etPsd.requestFocus();
		} else if (newPsd.length() < 6) {
			etPsd.setError("最小输入6位字符");
			etPsd.requestFocus();
		} else if (TextUtils.isEmpty(rePsd)) {
			etRePsd.setError("确认密码不能为空");
			etRePsd.requestFocus();
		} else if (!rePsd.equals(newPsd)) {
			etRePsd.setError("两次密码不一致");
			etRePsd.requestFocus();
		} else {
			isValid = true;
		}

		return isValid;
	}
}
