/*
 * Collects a new user name and sends it, together with the stored uid, to user/updateusername.
 * When the trimmed input is empty, the dialog stays open with an inline error; otherwise it closes
 * while the request runs. On a "00" reply the name is written to preferences, to the TextView
 * passed in by the caller, and to MyApplication.loginName, keeping those three copies in step.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改用户名称dialog
 * 
 */
public class UpdateNameDialog extends Dialog implements View.OnClickListener {

	public static final String TAG = "AssessDialog";

	private TextView tvConfirm, tvCancel;// 确认, 取消
	private EditText etName;
	/**
	 * The response callback reads this field when the reply arrives, so it holds the value from
	 * the most recent confirm.
	 */
	private String name;
	/**
	 * This is the caller's view, updated directly on success so the new name appears without a
	 * reload.
	 */
	private TextView mNameTV;
	
	public UpdateNameDialog(Context context, TextView nameTV) {
		super(context, R.style.AssessDialog);
		mNameTV = nameTV;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_updatename);

		init();
	}

	private void init() {
		tvCancel = (TextView) findViewById(R.id.updatename_tv_cancel);
		tvCancel.setOnClickListener(this);
		tvConfirm = (TextView) findViewById(R.id.updatename_tv_confirm);
		tvConfirm.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.updatename_tv_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.updatename_tv_confirm:
				// keep the dialog open so the input error stays visible
				if (updateName()) {
					dismiss();
				}
				break;
			
			case R.id.updatename_tv_cancel:
				dismiss();
				break;

			default:
				break;
		}

	}
	private boolean updateName() {
		// Trimming makes a name of only spaces fail the check, e.g. "   " becomes "" and
		// TextUtils.isEmpty returns true.
		name = etName.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			// setError shows the message on the field and requestFocus moves the cursor there;
			// returning false keeps onClick from dismissing.
			etName.setError("用户名称不能为空");
			etName.requestFocus();
			return false;
		}else{
			// No request is sent when no uid is stored, yet true is still returned and the dialog
			// closes.
			String uid = UserInfoPreferenceUtil.getValue("uid","");
			if(!StringUtils.isNullOrNullStr(uid)){
				Map<String,String> params = new HashMap<String,String>();
				params.put("uid",uid);
				params.put("uname",name);
				HttpUtil.getInstance().requestGetJsonByPost2("user/updateusername", params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						BaseBean bean = new BaseBean(response);
						String code = bean.getStr("code");
						// The local copies change only on "00", so a failed reply leaves the old
						// name in all three places.
						if("00".equals(code)){
							UserInfoPreferenceUtil.setValue("unickname",name);
							mNameTV.setText(name);
							MyApplication.loginName = name;
							ToastUtil.showToast("修改成功");
						}else{
							ToastUtil.showToast("修改失败");
						}
					}
				});
			}
			return true;
		}
	}
}
