/*
 * Lets the buyer rate an order with one of three grades and sends the rating with the order id.
 * The radio group's listener keeps the current grade in assess. Confirm sends it and closes the
 * dialog before the reply comes back, and the reply is reported by toast.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessDialog extends Dialog implements View.OnClickListener {
	public static final String TAG = "AssessDialog";
	private RadioGroup mRadioGroup;
	private TextView tvCancel;
	private TextView tvConfirm;
	/**
	 * Grade sent to the server: good is "1", middle "2", bad "3". It starts at "2", so confirming
	 * without picking sends the middle grade.
	 */
	private String assess = "2";
	private String orderId;

	/**
	 * Uses the default dialog theme and leaves orderId null, so that null goes into the indentID
	 * parameter.
	 */
	public AssessDialog(Context context) {
		super(context);
	}

	public AssessDialog(Context context, String mOrderId) {
		super(context, R.style.AssessDialog);
		this.orderId = mOrderId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_assess);
		init();
	}

	private void init() {
		tvCancel = (TextView) findViewById(R.id.assess_rb_cancel);
		tvCancel.setOnClickListener(this);
		tvConfirm = (TextView) findViewById(R.id.assess_rb_confirm);
		tvConfirm.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.assess_rg_rbs);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.assess_rb_good:
							assess = "1";
							break;
						case R.id.assess_rb_middle:
							assess = "2";
							break;
						case R.id.assess_rb_bad:
							assess = "3";
							break;

						// An unknown id keeps the previous grade.
						default:
							break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.assess_rb_confirm:
			accept();
			dismiss();
			break;
		case R.id.assess_rb_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

	private void accept() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("buyerID", MyApplication.loginId);
		params.put("indentID", orderId);
		params.put("express", assess);
		HttpUtil.getInstance().requestGetJson("order/buyer_order_finish",
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							// Only err 1 counts as success, and it posts ORDER_ACCEPT on the
							// default EventBus. Any other number takes the failure toast. A
							// missing or non-numeric err throws JSONException, which takes the
							// parse-failure toast.
							switch (jsonObject.getInt("err")) {
							case 1:
								ToastUtil.showToast("评价成功");
								EventBus.getDefault().post(EventType.ORDER_ACCEPT);
								break;
							default:
								ToastUtil.showToast("评价失败");
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showToast("订单详情解析失败");
						}
					}
				}, false, TAG);
	}
}
