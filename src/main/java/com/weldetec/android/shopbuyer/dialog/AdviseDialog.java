/*
 * Collects feedback text and posts it with the logged-in user's id. The confirm tap calls advise,
 * which stores the trimmed text in content. onClick then reads that field to decide whether to
 * close, so advise must run first.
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
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdviseDialog extends Dialog implements View.OnClickListener {
	public static final String TAG = "AssessDialog";
	private TextView tvCancel;
	private TextView tvConfirm;
	private EditText etContent;
	/**
	 * Trimmed text from the last confirm tap; input of only spaces leaves it empty.
	 */
	private String content;

	public AdviseDialog(Context context) {
		super(context, R.style.AssessDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_advise);
		init();
	}

	private void init() {
		tvCancel = (TextView) findViewById(R.id.advice_tv_cancel);
		tvCancel.setOnClickListener(this);
		tvConfirm = (TextView) findViewById(R.id.advice_tv_confirm);
		tvConfirm.setOnClickListener(this);
		etContent = (EditText) findViewById(R.id.advice_tv_content);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advice_tv_confirm:
			advise();
			// Empty text keeps the dialog open with the field's message.
			if (!TextUtils.isEmpty(content)) {
				dismiss();
			}
			break;
		case R.id.advice_tv_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

	private void advise() {
		content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			// Nothing is sent for empty text; the error shows on the field and the field takes
			// focus.
			etContent.setError("内容不能为空");
			etContent.requestFocus();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", MyApplication.loginId);
			params.put("content", content);
			// Only a success listener is passed here, so this dialog shows no message of its own
			// when the request fails.
			HttpUtil.getInstance().requestGetJsonByPost2("userfk/Adduserfk", params, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

					BaseBean bb = new BaseBean(response);
					String err = bb.getStr("code");
					// Code "00" shows thanks and posts ORDER_ACCEPT on the default EventBus. By
					// then the dialog has already closed, since dismiss follows advise without
					// waiting.
					if ("00".equals(err)) {
						ToastUtil.showToast("非常感谢您的建议");
						EventBus.getDefault().post(EventType.ORDER_ACCEPT);
					} else {
						ToastUtil.showToast("反馈失败");
					}

				}

			});
		}
	}
}
