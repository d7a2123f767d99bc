/*
 * Shows a title-less dialog with a shop's photo, name, address and phone, and reports which of its
 * two buttons was pressed to a callback registered with setCallBack. The constructor only stores
 * the values in fields, and the views are filled in later, when onCreate inflates the layout and
 * init binds the values to them.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.BaiduMapActivity;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ImageUtil;

public class ScanConfirmDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Set through setCallBack; onClick dereferences it on every button press, so it has to be
	 * registered before the dialog is shown.
	 */
	private BaiduMapActivity.IScanConfirmDialog callback;
	private String mShopIdStr,mPhotoStr,mNameStr,mAddressStr,mPhoneStr;
	private ImageView mPhotoIV;
	private TextView mNameTV,mAddressTV,mPhoneTV;

	public ScanConfirmDialog(Context context, String shopIdStr,String photoStr,String nameStr,String addressStr,String phoneStr) {
		super(context);
		mShopIdStr = shopIdStr;
		mPhotoStr = photoStr;
		mNameStr = nameStr;
		mAddressStr = addressStr;
		mPhoneStr = phoneStr;
	}
	
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the window refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scan_confirm_dialog);
        init();
    }

	private void init() {
		findViewById(R.id.dialog_scene_custom_button_ensure).setOnClickListener(this);
		findViewById(R.id.dialog_scene_custom_button_cancel).setOnClickListener(this);
		
		mPhotoIV = (ImageView)findViewById(R.id.book_detail_cover);
		mNameTV = (TextView)findViewById(R.id.book_detail_title);
		mAddressTV = (TextView)findViewById(R.id.book_detail_author);
		mPhoneTV = (TextView)findViewById(R.id.book_detail_publisher);
		
		// The photo string goes to ImageUtil as given, without the emptiness check the text fields
		// get.
		ImageUtil.displayImage(mPhotoStr, mPhotoIV);
		// Each label is set only when StringUtils.isNullOrNullStr rejects the value; otherwise the
		// TextView keeps whatever text the layout defines.
		if(!StringUtils.isNullOrNullStr(mNameStr)){
			mNameTV.setText("店铺名："+mNameStr);
		}
		if(!StringUtils.isNullOrNullStr(mAddressStr)){
			mAddressTV.setText("店铺地址："+mAddressStr);
		}
		if(!StringUtils.isNullOrNullStr(mPhoneStr)){
			mPhoneTV.setText("店铺电话："+mPhoneStr);
		}
	}

	@Override
	public void onClick(View v) {
		// 1 = ensure, 2 = cancel
		switch (v.getId()) {
		case R.id.dialog_scene_custom_button_ensure: {
			callback.clickWhichButton(1);
		}
			break;
		case R.id.dialog_scene_custom_button_cancel: {
			callback.clickWhichButton(2);
		}
			break;
		default:
			break;
		}
	}

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }
    
    public void setCallBack(BaiduMapActivity.IScanConfirmDialog callback) {
		this.callback = callback;
	}
    
    /**
     * The isShowing guard lets callers invoke this whether or not the dialog is currently on
     * screen.
     */
    public void closedialog() {
		if (this.isShowing()) {
			this.dismiss();
		}
	}
    
}
