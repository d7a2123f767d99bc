/*
 * Shows a shop's introduction page: a static starter copies the shop's fields from a BaseBean,
 * plus a product count, into Intent extras, and onCreate rebuilds a new BaseBean from them before
 * filling the views. The favourite button sends a collect request for the shop id from the extras,
 * but only when MyApplication has a login id; otherwise it opens the login screen. The order in
 * onCreate matters because setdata reads both the bean built by getIntentParams and the views
 * found in initView.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.dialog.CallSellerDialog;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopIntroActivity extends BaseActivity {

	public static final String TAG = "ShopDeatilActivity";

	/**
	 * Copies each shop field by key into the extras so the receiving activity can rebuild the
	 * bean. productNum is stored under ssize and replaces any ssize the bean holds. mbBaseBean
	 * must be non-null.
	 */
	public static void startShopDeatilActivity(Context context,BaseBean mbBaseBean,String productNum) {
		Intent intent = new Intent(context, ShopIntroActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("saddress", mbBaseBean.getStr("saddress"));
		bundle.putString("srema", mbBaseBean.getStr("srema"));
		bundle.putString("sjyfw", mbBaseBean.getStr("sjyfw"));
		bundle.putString("screateshoptime", mbBaseBean.getStr("screateshoptime"));
		bundle.putString("smobile", mbBaseBean.getStr("smobile"));
		bundle.putString("simg", mbBaseBean.getStr("simg"));
		bundle.putString("sname", mbBaseBean.getStr("sname"));
		bundle.putString("ssize", productNum);
		bundle.putString("sid", mbBaseBean.getStr("sid"));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/** 店铺头像 */
	private SelectableRoundedImageView ivShopImage;
	/** 店铺收藏按钮 */
	private ImageButton ibtnShopCollect;
	/** 店铺名字 */
	private TextView tvShopName;
	/** 商品数量 */
	private TextView tvProductCountNew;
	/** 店铺介绍 */
	private TextView tvIntro;
	/** 主营范围 */
	private TextView tvScope;
	/** 店铺地址 */
	private TextView tvAddress;
	/** 开店时间 */
	private TextView tvBegin;
	/** 联系方式 */
	private TextView tvTele;
	/** 店铺 Id */
	private String mShopId;
	/**
	 * Rebuilt from the launch extras. It stays null when the activity starts without extras, and
	 * then setdata leaves every view unfilled.
	 */
	private BaseBean mbBaseBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_intro);
		getIntentParams();
		initView();
		setdata(mbBaseBean);
	}
	
	/**
	 * Reads back exactly the keys written by startShopDeatilActivity. mShopId is kept separately
	 * because collectShop sends it as the request ID.
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				mbBaseBean = new BaseBean();
				mbBaseBean.set("saddress", bundle.getString("saddress"));
				mbBaseBean.set("srema", bundle.getString("srema"));
				mbBaseBean.set("sjyfw", bundle.getString("sjyfw"));
				mbBaseBean.set("screateshoptime", bundle.getString("screateshoptime"));
				mbBaseBean.set("smobile", bundle.getString("smobile"));
				mbBaseBean.set("simg", bundle.getString("simg"));
				mbBaseBean.set("sname", bundle.getString("sname"));
				mbBaseBean.set("ssize", bundle.getString("ssize"));
				mbBaseBean.set("sid", bundle.getString("sid"));
				mShopId = bundle.getString("sid");
			}
		}
	}
	
	
	@Override
	protected void initView() {
		ivShopImage = (SelectableRoundedImageView) findViewById(R.id.shop_detail_iv_image);
		ibtnShopCollect = (ImageButton) findViewById(R.id.shop_detail_ibtn_collect);
		ibtnShopCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null loginId is the only sign of being logged out. An empty string would still
				// go through and be sent as buyerID.
				if (MyApplication.loginId != null) {
					// 已经登录
					collectShop();
				} else {
					// 没有登录，跳转登录
					ToastUtil.showToast("请先登录平台");
					LoginActivity.startLoginActivity(ShopIntroActivity.this);
				}

			}
		});
		tvShopName = (TextView) findViewById(R.id.shop_detail_tv_name);
		tvProductCountNew = (TextView) findViewById(R.id.shop_detail_tv_product_count_new);
		tvIntro = (TextView) findViewById(R.id.shop_detail_shop_tv_introduction);
		tvScope = (TextView) findViewById(R.id.shop_detail_shop_tv_business);
		tvAddress = (TextView) findViewById(R.id.shop_detail_shop_tv_address);
		tvBegin = (TextView) findViewById(R.id.shop_detail_shop_tv_shop_hours);
		tvTele = (TextView) findViewById(R.id.shop_detail_shop_tv_telephone);
	}

	private void setdata(BaseBean mbBaseBean) {
		if(mbBaseBean!=null){
			tvAddress.setText(mbBaseBean.getStr("saddress"));
			tvIntro.setText(mbBaseBean.getStr("srema"));
			tvScope.setText(mbBaseBean.getStr("sjyfw"));
			tvBegin.setText(mbBaseBean.getStr("screateshoptime"));
			tvTele.setText(mbBaseBean.getStr("smobile"));
			// simg holds a path relative to the API base, so HttpUtil.API is prefixed before the
			// image loads.
			ImageUtil.displayImageShopImage(HttpUtil.API+mbBaseBean.getStr("simg"), ivShopImage);
			
			tvShopName.setText(mbBaseBean.getStr("sname"));
			tvProductCountNew.setText(mbBaseBean.getStr("ssize"));
			setTitle(mbBaseBean.getStr("sname"));
		}
	}
	
	// 联系电话监听
	private void callPhoneListent(final TextView tv) {
		String str = tv.getText().toString().trim();
		// Splits the shown contact text on single spaces, so the dialog gets one entry per number;
		// for example "123 456" gives two entries, and two spaces in a row give an empty entry
		// between them.
		final String[] phone = str.split(" ");
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CallSellerDialog csd = new CallSellerDialog(
						ShopIntroActivity.this, phone);
				Window win = csd.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// Fresh LayoutParams with a y offset of 1000 are set on the dialog's window to
				// push it down the screen, and touches outside it do not dismiss it.
				params.y = 1000;
				win.setAttributes(params);
				csd.setCanceledOnTouchOutside(false);
				csd.show();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
	private void collectShop(){
		Map<String,String> params = new HashMap<String, String>();
		params.put("buyerID", MyApplication.loginId);
		params.put("ID", mShopId);
		HttpUtil.getInstance().requestGetJson("collect/collect_shop", params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					// The server reports the outcome in the integer err field: 1 means collected,
					// 6 means this shop is already collected, and any other code is shown as a
					// failure. A response without an integer err goes to the catch below.
					switch (response.getInt("err")) {
					case 1:
						ToastUtil.showToast("店铺收藏成功");
						break;
					case 6:
						ToastUtil.showToast("此店铺已经被收藏");
						break;
					default:
						ToastUtil.showToast("收藏失败");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast("请联系平台服务人员");
				}
			}

		}
				
		, false,TAG);
	}
}
