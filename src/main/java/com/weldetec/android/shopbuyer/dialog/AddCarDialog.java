/*
 * Shows a product in a dialog where the buyer picks a count and sends it to the server. onCreate
 * inflates the layout, then init binds views and listeners, then initData fills in the image,
 * price and name and picks which of the two buttons shows. The count lives both in tvNum's text
 * and in buyNum. The plus and minus taps read the text back into buyNum before changing it, and a
 * text watcher keeps buyNum in step and caps it at the stock. Either action button posts the uid,
 * shop, product and count, then closes the dialog without waiting for the reply.
 */
package com.weldetec.android.shopbuyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCarDialog extends Dialog implements
		 android.view.View.OnClickListener{
	public static final String TAG = "AddCarDialog";
	private ImageView ivImg;
	private ImageView ivClose;
	private ImageView ivAdd;
	private ImageView ivDown;

	private TextView tvNum;
	private TextView tvPrice;
	private TextView tvSel;
	private TextView btn1;
	private TextView btn2;
	private Context mContext;
	/**
	 * Starts at 1; the text watcher and the plus and minus handlers keep it equal to the number
	 * shown in tvNum.
	 */
	private int buyNum = 1;//购买数量
	private String shopId;//当前商铺Id
	private String mProductId;//当前商品ID
	private String mProductName;//当前商品名称
	private String mProductImg;
	private String mProductPrice;
	/**
	 * Stock as text, parsed with Integer.valueOf at each check; when null, neither the plus button
	 * nor the text watcher sets an upper limit.
	 */
	private String mProductNum;
	/**
	 * Chooses the buttons: init checks for 3, 1 and 4, and initData shows btn1 only for 1 and btn2
	 * for every other value.
	 */
	private int mType;//1加入购物车
	private String kind;
	private String formatId;
	private String formatName;
	private String marketId;
	
	/**
	 * Sets only the shop, product and type; name, price, image and stock stay null, so no stock
	 * cap applies.
	 */
	public AddCarDialog(Context context, String mShopId,String mProductId,int mType) {
		super(context, R.style.AssessDialog);
		this.mContext=context;
		this.mProductId=mProductId;
		this.shopId=mShopId;
		this.mType=mType;
	}
	/**
	 * 参数：context、门店ID、商品ID、商品名称、商品价格、商品图片路径、商品数量、类型
	 * @param mType 1加入购物车
	 */
	public AddCarDialog(Context context, String mShopId,String mProductId,String mProductName,String mProductPrice,
			String mProductImg,String mProductnum,int mType) {
		super(context, R.style.AssessDialog);
		this.mContext=context;
		this.shopId=mShopId;
		this.mType=mType;
		this.mProductId=mProductId;
		this.mProductNum=mProductnum;
		this.mProductName=mProductName;
		this.mProductImg=mProductImg;
		this.mProductPrice=mProductPrice;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_car);
		init();
	}

	private void init() {
		ivImg=(ImageView) findViewById(R.id.add_car_iv_img);
		ivClose=(ImageView) findViewById(R.id.add_car_iv_close);
		ivClose.setOnClickListener(this);
		ivAdd=(ImageView) findViewById(R.id.add_car_iv_adda);
		ivAdd.setOnClickListener(this);
		ivDown=(ImageView) findViewById(R.id.add_car_iv_downa);
		ivDown.setOnClickListener(this);
		tvPrice=(TextView) findViewById(R.id.add_car_tv_price);
		tvSel=(TextView) findViewById(R.id.add_car_tv_type_sel);
		tvNum=(TextView) findViewById(R.id.add_car_tv_num);
		btn1=(TextView) findViewById(R.id.add_car_tv_btn1);
		btn1.setOnClickListener(this);
		btn2=(TextView) findViewById(R.id.add_car_tv_btn2);
		btn2.setOnClickListener(this);
		// initData runs after this and sets both buttons' visibility again. So the btn1 shown here
		// for type 3 is hidden there, and the new btn2 text is seen only for type 4, since type 1
		// hides btn2.
		if (mType==3) {
			btn1.setVisibility(View.VISIBLE);
		}if(mType==1||mType==4)
		{
			btn2.setText("确  定");
		}
		tvNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An emptied field is reset to "1", and that setText fires this watcher again, now
				// with text that is not empty.
				if (!TextUtils.isEmpty(tvNum.getText().toString())) {
					buyNum=Integer.parseInt(tvNum.getText().toString());
					
				}else {
					buyNum=1;
					tvNum.setText("1");
				}
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// No more than the stock can be typed in.
				if (mProductNum != null && buyNum > Integer.valueOf(mProductNum).intValue()) {
					tvNum.setText(mProductNum);
				}
			}
		});
		initData();
	}

	private void initData(){
		// The stored image path is appended to the API base address.
		ImageUtil.displayImage(HttpUtil.API+mProductImg, ivImg);
		tvPrice.setText(PriceUtil.formatPrice(mProductPrice));
		tvSel.setText(mProductName);
		if (mType==1) {
			btn1.setVisibility(View.VISIBLE);
			btn2.setVisibility(View.GONE);
		}else {
			btn1.setVisibility(View.GONE);
			btn2.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Log.e("arg0.getId()", v.getId()+"");
		switch (v.getId()) {
		case R.id.add_car_iv_close://关闭
			dismiss();
			break;
		
		case R.id.add_car_iv_downa://数量减少
			Log.e("add_car_iv_down", "add_car_iv_down");
			// Reads the shown count first, so a value typed into the field is the starting point.
			// At 1 the count stays and a toast shows instead.
			buyNum = Integer.parseInt(tvNum.getText().toString().trim());
			if (buyNum>1) {
				tvNum.setText(--buyNum+"");
			}else {
				ToastUtil.showToast("不能在少了");
			}
			
			break;
		case R.id.add_car_iv_adda://数量增加
			Log.e("add_car_iv_add", "add_car_iv_add");
			buyNum = Integer.parseInt(tvNum.getText().toString().trim());
			// Each tap adds one, up to the stock.
			if (mProductNum == null || buyNum < Integer.valueOf(mProductNum).intValue()) {
				tvNum.setText(++buyNum+"");
			} else {
				ToastUtil.showToast("库存不足");
			}
			break;
		case R.id.add_car_tv_btn1://加入购物车
			// The request is sent asynchronously and the dialog closes at once, so its result
			// arrives as a toast after the close; the same holds for btn2.
			addShopCar();
			dismiss();
			break;
		case R.id.add_car_tv_btn2://立即购买
			buyNow();
			dismiss();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Posts the same endpoint and parameters as addShopCar; only the toasts differ, and no update
	 * event is posted. Nothing is sent when the stored uid counts as empty for
	 * StringUtils.isNullOrNullStr.
	 */
	private void buyNow() {
		String uid = UserInfoPreferenceUtil.getValue("uid", "");// 用户id

		if (!StringUtils.isNullOrNullStr(uid)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("shopid", shopId);
			params.put("cmid", mProductId);
			params.put("num", tvNum.getText().toString());

			// The progress dialog is closed in both the success and the error listener, so it goes
			// away whichever way the request ends.
			ProgressDialogUtil.show(getContext(), false);
			HttpUtil.getInstance().requestGetJsonByPost2("order/interfacejrgwc", params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject arg0) {
					ProgressDialogUtil.close();
					BaseBean bean = new BaseBean(arg0);
					// Only code "00" counts as success; any other code, or none, takes the failure
					// toast.
					if (bean != null && "00".equals(bean.getStr("code"))) {
						ToastUtil.showToast("已加入到购物车，请到购物车购买");
					} else {
						ToastUtil.showToast("订单生成失败");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					ProgressDialogUtil.close();
				}
			});
		}

	}
	/**
	 * 加入到购物车
	 */
	private void addShopCar() {
		String uid = UserInfoPreferenceUtil.getValue("uid", "");// 用户id

		if (!StringUtils.isNullOrNullStr(uid)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("shopid", shopId);
			params.put("cmid", mProductId);
			params.put("num", tvNum.getText().toString());

			ProgressDialogUtil.show(getContext(), false);
			HttpUtil.getInstance().requestGetJsonByPost2("order/interfacejrgwc", params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject arg0) {
					Log.i("hcy", "arg0:" + arg0);
					ProgressDialogUtil.close();
					BaseBean bean = new BaseBean(arg0);
					if (bean != null && "00".equals(bean.getStr("code"))) {
						ToastUtil.showToast("加入购物车成功");
						// Tells subscribers on the default EventBus that the shop cart changed;
						// this is posted only after a "00" reply.
						EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_UPDATE);
					} else {
						ToastUtil.showToast("加入购物车失败");
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError arg0) {
					ProgressDialogUtil.close();
				}
			});
		}

	}
}
