/*
 * Shows the dialog_fzz layout with two buttons, and either one only closes the dialog; nothing is
 * sent or stored.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;

public class FZZDialog extends Dialog implements android.view.View.OnClickListener{
	public static final String TAG = "FZZDialog";
	
	private TextView tvCancel;
	private TextView tvConfirm;
	
	public FZZDialog(Context context) {
		super(context,R.style.AssessDialog);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_fzz);
		init();
	}

	private void init() {
		// The ids reuse the advice_ names but are looked up in dialog_fzz, the layout inflated in
		// onCreate.
		tvCancel = (TextView) findViewById(R.id.advice_tv_cancel);
		tvCancel.setOnClickListener(this);
		tvConfirm = (TextView) findViewById(R.id.advice_tv_confirm);
		tvConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advice_tv_confirm:
			dismiss();
			break;
		case R.id.advice_tv_cancel:
			dismiss();
			break;
		
		default:
			break;
		}
		
	}
}
