/*
 * Dialog that shows one tappable row per phone number, built in code at creation. A tap opens the
 * dialer with that number filled in, then closes the dialog; the cancel view only closes it.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.util.DensityUtil;

/**
 * 联系卖家：列出电话号码，点一个号码进入拨号
 */
public class CallSellerDialog extends Dialog implements View.OnClickListener {

	private String[] mPhones;

	/**
	 * An empty array leaves only the cancel view.
	 */
	public CallSellerDialog(Context context, String[] phones) {
		super(context);
		mPhones = phones;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_call_seller);
		LinearLayout llPhones = (LinearLayout) findViewById(R.id.call_seller_ll_phones);
		// Final so each row's click handler dials its own number.
		for (final String phone : mPhones) {
			TextView tvPhone = new TextView(getContext());
			// 12 dp of vertical padding, converted to pixels, gives each number a comfortable tap
			// target.
			int padding = DensityUtil.dip2px(getContext(), 12.0F);
			tvPhone.setPadding(0, padding, 0, padding);
			tvPhone.setGravity(Gravity.CENTER);
			tvPhone.setTextSize(16);
			tvPhone.setTextColor(0xFF333333);
			tvPhone.setText(phone);
			tvPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_DIAL only fills the number into the dialer; the user still places the
					// call.
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:" + phone));
					getContext().startActivity(intent);
					// Closed after the dialer starts, so returning to the app does not show the
					// dialog again.
					dismiss();
				}
			});
			llPhones.addView(tvPhone);
		}
		// The cancel view goes through this class's onClick.
		findViewById(R.id.call_seller_tv_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.call_seller_tv_cancel:
				dismiss();
				break;
		}
	}
}
