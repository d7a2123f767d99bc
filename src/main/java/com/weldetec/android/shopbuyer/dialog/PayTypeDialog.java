/*
 * Asks the buyer for a payment channel for an order, gets a charge from the server for that
 * channel and opens the payment screen with it. Each channel tap calls ping and closes the dialog
 * at once. ping's handler runs later and, on success, hands the charge to payForPing, which starts
 * the screen from mContext. The cancel tap also finishes the ConfirmOrderActivity that hosts the
 * dialog, when that is the context.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ConfirmOrderActivity;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PayTypeDialog extends Dialog implements View.OnClickListener {
	public static final String TAG = "PayTypeDialog";
	private TextView tvCancel;
	private TextView tvZFB;
	private TextView tvWX;
	private TextView tvYL;
	/**
	 * Must be an Activity by the time a charge arrives, since payForPing casts it to start the
	 * payment screen for a result.
	 */
	private Context mContext;
	private String orderId;
	private String shopIds;
	public PayTypeDialog(Context context,String mOrderId,String mShopIds) {
		super(context, R.style.AssessDialog);
		this.mContext = context;
		this.orderId=mOrderId;
		this.shopIds=mShopIds;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay_type);
		init();
	}

	private void init() {
		tvCancel = (TextView) findViewById(R.id.pay_type_tv_cancel);
		tvCancel.setOnClickListener(this);
		tvZFB = (TextView) findViewById(R.id.pay_type_tv_zfb);
		tvZFB.setOnClickListener(this);
		tvWX = (TextView) findViewById(R.id.pay_type_tv_wx);
		tvWX.setOnClickListener(this);
		tvYL = (TextView) findViewById(R.id.pay_type_tv_yl);
		tvYL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The zfb view sends channel "1", wx sends "3" and yl sends "5"; payForPing maps these
		// same codes to a screen.
		case R.id.pay_type_tv_zfb:
			ping("1");
			dismiss();
			break;
		case R.id.pay_type_tv_wx:
			ping("3");
			dismiss();
			break;
		case R.id.pay_type_tv_yl:
			ping("5");
			dismiss();
			break;
		case R.id.pay_type_tv_cancel:
			// Finishing the host activity happens only for ConfirmOrderActivity; any other context
			// just sees the dialog close.
			if(mContext instanceof ConfirmOrderActivity){
				ConfirmOrderActivity coa=(ConfirmOrderActivity) mContext;
				coa.finish();
			}
			dismiss();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 请求服务器获取Charge
	 * @param type 支付渠道
	 */
	private void ping(final String type) {
		RequestParams params = new RequestParams();
		params.put("buyerID", MyApplication.loginId);
		params.put("indentID", orderId);
		params.put("type", type);
		params.put("sellerID", shopIds);
		HttpUtil.getInstance().post("pay/buyer_order_pay", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject jsonObject) {
						super.onSuccess(statusCode, headers, jsonObject);
						try {
							switch (jsonObject.getInt("err")) {
							case 1:
								// With err 1, the result object goes on as JSON text to become the
								// charge extra. Any other err shows the server's errMsg.
								JSONObject ping = jsonObject
										.getJSONObject("result");
								Log.d(TAG, ping.toString());
								payForPing(type, ping.toString());
								break;

							default:
								ToastUtil.showToast(jsonObject
										.getString("errMsg"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						// Any failed request shows the same network message, whatever the status
						// code.
						ToastUtil.showToast("请检查网络链接");
					}

					@Override
					public void onProgress(int bytesWritten, int totalSize) {
						super.onProgress(bytesWritten, totalSize);
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	/**
	 * Picks the target screen by channel: "1" and "5" open the same PaymentActivity, and "3" opens
	 * the WX entry activity. Any other channel leaves the component null. The charge goes with it.
	 */
	private void payForPing(String channel, String data) {
		Intent intent = new Intent();
		String packageName = "com.linqi.kzwj.buyer";
		ComponentName componentName = null;

		if ("1".equals(channel)) {
			componentName = new ComponentName(packageName,
					"com.pingplusplus.android.PaymentActivity");
		}
		if ("3".equals(channel)) {
			componentName = new ComponentName(packageName,
					packageName + ".wxapi.WXPayEntryActivity");
		}
		if ("5".equals(channel)) {
			componentName = new ComponentName(packageName,
					"com.pingplusplus.android.PaymentActivity");
		}
		// Only the component depends on the channel; the charge extra is the same for every
		// channel.
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
		
		((Activity) mContext).startActivityForResult(
				intent, 101);
	}
	
	
}
