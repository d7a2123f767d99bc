/*
 * Lets the user change an order's quantity. The dialog opens with the current count filled in, and
 * on confirm it posts the order id and the new number to order/uptenum. A successful reply posts
 * EventType.SHOP_CAR_CHANGE_NUM on the default EventBus, and a toast reports the outcome either
 * way.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改商品数量dialog
 * 
 */
public class UpdataProductNumDialog extends Dialog implements View.OnClickListener {

	public static final String TAG = "AssessDialog";

	private TextView tvConfirm, tvCancel;// 确认, 取消
	private EditText etName;
	private String mNum,mOrdid;

	
	public UpdataProductNumDialog(Context context,String num,String ordid) {
		super(context, R.style.AssessDialog);
		mNum = num;
		mOrdid = ordid;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_updaterefresh_product_num);

		init();
	}

	private void init() {
		tvCancel = (TextView) findViewById(R.id.updatename_tv_cancel);
		tvCancel.setOnClickListener(this);
		tvConfirm = (TextView) findViewById(R.id.updatename_tv_confirm);
		tvConfirm.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.updatename_tv_name);
		// mNum is the starting text, so the user edits the existing count rather than typing from
		// scratch.
		etName.setText(mNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.updatename_tv_confirm:
				// dismiss runs right after updateName returns, whether the input was empty or a
				// request was started; the reply is then handled after the dialog is gone.
				updateName();
				dismiss();
				break;
			
			case R.id.updatename_tv_cancel:
				dismiss();
				break;

			default:
				break;
		}

	}
	private void updateName() {
		// The text is trimmed before the check, so surrounding spaces are neither tested nor sent.
		String etnumber = etName.getText().toString().trim();
		if(StringUtils.isNullOrNullStr(etnumber)){
			ToastUtil.showToast("输入的数字不能为空");
		}else{
			Map<String,String> params = new HashMap<String,String>();
			params.put("orderid",mOrdid);
			params.put("num",etnumber);
			HttpUtil.getInstance().requestGetJsonByPost2("order/uptenum", params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					BaseBean bean = new BaseBean(response);
					String code = bean.getStr("code");
					// Only a code of "00" counts as success; any other value, or null, shows the
					// failure toast and posts no event.
					if("00".equals(code)){
						EventBus.getDefault().post(EventType.SHOP_CAR_CHANGE_NUM);
						ToastUtil.showToast("修改成功");
					}else{
						ToastUtil.showToast("修改失败");
					}
				}
			});
		}
	}
}
