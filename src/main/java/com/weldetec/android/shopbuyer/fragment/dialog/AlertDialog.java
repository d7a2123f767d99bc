/*
 * Shows a message with confirm and cancel buttons inside a BaseDialog. The text travels through
 * the fragment arguments: newInstance stores it, onCreate reads it back through getParams, and
 * onCreateView inflates dialog_alert and fills it in initView. Click listeners are kept in fields
 * and attached only when the view is built, so they must be set before the dialog's view is
 * created.
 */
package com.weldetec.android.shopbuyer.fragment.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;

/**
 * 警示框dialog
 */
public class AlertDialog extends BaseDialog {
	public static final String TAG = "AlertDialog";

	private String mContent;

	private View.OnClickListener mConfirmOnClickListener;
	private View.OnClickListener mCancelOnClickListener;

	TextView tvContent;
	TextView btnConfirm;
	TextView btnCancel;

	/**
	 * Passing the text as an argument rather than setting a field lets onCreate read it back
	 * through getArguments.
	 */
	public static AlertDialog newInstance(String content){
		AlertDialog alertDialog = new AlertDialog();
		Bundle args = new Bundle();
		args.putString("content",content);
		alertDialog.setArguments(args);
		return alertDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_alert,container,false);
		initView(view);
		return view;
	}

	public void setConfirmClickListener(View.OnClickListener listener){
		mConfirmOnClickListener = listener;
	}

	public void setCancelClickListener(View.OnClickListener listener){
		mCancelOnClickListener = listener;
	}

	/**
	 * A dialog created without arguments leaves mContent null, and the text view then shows no
	 * text.
	 */
	private void getParams(){
		Bundle bundle = getArguments();
		if (bundle != null){
			mContent = bundle.getString("content");
		}
	}


	private void initView(View view) {
		tvContent = (TextView) view.findViewById(R.id.dialog_alert_tv_content);
		btnConfirm = (TextView) view.findViewById(R.id.dialog_alert_btn_confirm);
		TextView btnCancel = (TextView) view.findViewById(R.id.dialog_alert_btn_cancel);

		tvContent.setText(mContent);

		btnConfirm.setOnClickListener(mConfirmOnClickListener);
		btnCancel.setOnClickListener(mCancelOnClickListener);
	}
}
