/*
 * Shows one shop's products as swipeable tabs, one per category, with a slide-in cart drawer and a
 * bottom bar that holds the cart total and a checkout button. onCreate reads the intent extras and
 * builds the views and drawer. It then loads the cart total and requests the category list, which
 * fills the pager. After that, EventBus events refresh the bar from the static
 * DrawerFragment.mShopCarDeatilTotalPrice, a string in which "-1" marks an empty cart. The
 * checkout button stays disabled while priceNow is greater than that total.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.astuetz.PagerSlidingTabStrip;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.fragment.DrawerFragment;
import com.weldetec.android.shopbuyer.fragment.ProductCategoryFragment;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分类浏览界面
 */
public class ProductCategoryActivity extends FragmentActivity {

	ViewPager vpProduct;
	List<String> listTitle = new ArrayList<String>();
	List<Fragment> listFrag = new ArrayList<Fragment>();
	ImageView ivBack;
	TextView tvTitle;
	PagerSlidingTabStrip tabStrip;
	TextView tv;
	String pid;
	String shopid;
	HttpUtils httpUtils;
	/**
	 * Amount the cart total is compared against to enable checkout. It comes from the "priceNow"
	 * extra and defaults to -1, so when the extra is absent the button is always enabled by the
	 * comparisons below.
	 */
	double priceNow = 0;

	//shopCar
	private DrawerFragment mDrawerFragment;                   //侧滑动画
	private FragmentManager mFragmentManager;                 //fragmentManager

	private TextView mShopCarPriceTV;                         //购物车显示价格


	private TextView mShopCarToPayment;                       //前往支付

	private FrameLayout frameLayout;

	private Animation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration must be undone in onDestroy; until then onEventMainThread receives every
		// EventType posted on the default bus, including the two posted from onResume.
		EventBus.getDefault().register(this);//必须向EventBus注册
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productcategory);
		initBundle();
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void onResume() {
		// Posting both events on every resume makes onEventMainThread redraw the total and
		// checkout button from the shared static total, so changes made on other screens show up
		// on return.
		EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE);
		EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PAY);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes an open drawer when leaving, and resets the background the same way a manual
		// close does, so the screen comes back with the drawer closed.
		if (mDrawerFragment.isAdded() && !mDrawerFragment.isHidden()) {
			mFragmentManager.beginTransaction().hide(mDrawerFragment).commitAllowingStateLoss();
			frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg2));
		}
	}

	private void initEvent() {
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posts shopid, type "2" and pid. For each entry of shopCommodityList it appends a title and a
	 * ProductCategoryFragment in the same order, so tab i and page i match. An empty array only
	 * shows a message in tv, and the pager keeps no adapter.
	 */
	private void initData(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("pid", pid);
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.API + "shop/shopCommodityList", params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtil.showToast("请检查网络链接");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String data = arg0.result;
						if (!TextUtils.isEmpty(data)) {
							try {
								JSONObject jobj = new JSONObject(data);
								JSONArray jArray = jobj.optJSONArray("shopCommodityList");
								if (jArray.length() == 0) {
									tv.setVisibility(View.VISIBLE);
									tv.setText("该分类下暂无商品");
									tv.setTextSize(20);
								} else {
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject jobj2 = jArray.optJSONObject(i);
										listTitle.add(jobj2.optString("spnam"));
										Fragment fragment = new ProductCategoryFragment();
										Bundle bundle = new Bundle();
										// Each page gets the category id under "smpid" and the
										// entry's "sid" as "shopid", not the shop id from the
										// intent.
										bundle.putString("smpid", jobj2.optString("smpid"));
										bundle.putString("shopid", jobj2.optString("sid"));
										fragment.setArguments(bundle);
										listFrag.add(fragment);
									}
									// The adapter is attached only after both lists are filled,
									// because getCount reads listTitle's size.
									vpProduct.setAdapter(PagerAdapter);
									tabStrip.setViewPager(vpProduct);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Pages are served by index straight from listTitle and listFrag, so the two lists must always
	 * have the same length.
	 */
	private FragmentPagerAdapter PagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

		@Override
		public CharSequence getPageTitle(int position) {
			return listTitle.get(position);
		}

		@Override
		public int getCount() {
			return listTitle.size();
		}

		@Override
		public Fragment getItem(int index) {
			return listFrag.get(index);
		}
	};

	private void initView() {
		httpUtils = new HttpUtils();
		ivBack = (ImageView) findViewById(R.id.iv_product_back);
		tv = (TextView) findViewById(R.id.tv);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.product_tabstrip);
		tabStrip.setSaveEnabled(true);
		vpProduct = (ViewPager) findViewById(R.id.product_viewpager);
		//init shopcar view
		mFragmentManager = getSupportFragmentManager();
		mShopCarPriceTV = (TextView) findViewById(R.id.shop_detail_ll_total_price);

		//侧滑动画
		frameLayout = (FrameLayout) findViewById(R.id.shop_detail_drawer_fragment);
		animation = AnimationUtils.loadAnimation(this, R.anim.fragment_slide_enter);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg));
			}
		});
		mDrawerFragment = new DrawerFragment();

		mImageViewCar = (ImageView) findViewById(R.id.shop_detail_iv_car);
		// The drawer is added hidden up front, so later cart taps normally take the show/hide
		// branch rather than the add branch.
		mFragmentManager.beginTransaction().add(R.id.shop_detail_drawer_fragment, mDrawerFragment).hide(mDrawerFragment).commitAllowingStateLoss();

		if (mDrawerFragment.isAdded() && !mDrawerFragment.isHidden()) {
			mFragmentManager.beginTransaction().hide(mDrawerFragment).commitAllowingStateLoss();
		}

		//侧滑 add fragment or show fragment
		mImageViewCar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
				fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
				// Toggles the drawer. Showing starts the slide-in animation, whose end listener
				// sets the bg colour. Hiding sets bg2 right away.
				if (mDrawerFragment.isAdded()) {
					if (mDrawerFragment.isHidden()) {
						fragmentTransaction.show(mDrawerFragment).commitAllowingStateLoss();
						frameLayout.startAnimation(animation);
					} else {
						fragmentTransaction.hide(mDrawerFragment).commitAllowingStateLoss();
						frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg2));
					}
				} else {
					fragmentTransaction.add(R.id.shop_detail_drawer_fragment, mDrawerFragment).commitAllowingStateLoss();
					frameLayout.startAnimation(animation);
				}
			}
		});

		mShopCarToPayment = (TextView) findViewById(R.id.shop_detail_to_payment);
		mShopCarToPayment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Checkout only runs when the shared total is neither null, the text "null" nor
				// "-1". Whether the button is clickable at all is set by the price comparisons in
				// getShopCarData and onEventMainThread.
				if (!StringUtils.isNullOrNullStr(DrawerFragment.mShopCarDeatilTotalPrice) && !"-1".equals(DrawerFragment.mShopCarDeatilTotalPrice)) {
					sendData();
				}else {
					ToastUtil.showToast("购物车没有商品哟");
				}
			}
		});

		getShopCarData();
	}

	/**
	 * Requests the user's cart and, when code is "00", sums cmprice × num over "coms" to get the
	 * total shown in the bar. The same total is stored in the shared static and used to set the
	 * checkout state.
	 */
	private void getShopCarData(){
		String uid = UserInfoPreferenceUtil.getValue("uid", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		HttpUtil.getInstance().requestGetJsonByPost2("order/interfaceBuyList", map, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {
				ProgressDialogUtil.close();
				BaseBean bb = new BaseBean(arg0);
				String code = bb.getStr("code");
				if ("00".equals(code)) {
					ArrayList<BaseBean> lists = (ArrayList<BaseBean>) bb.get("coms");
					if (lists!=null && lists.size()>0) {
						double f = 0;
						for (int i = 0; i < lists.size(); i++) {
							BaseBean cb = lists.get(i);
							f += Double.valueOf(cb.getStr("cmprice")) * Double.valueOf(cb.getStr("num"));
						}
						// 保留两位小数，不足两位时补0
						String tempPrice = Math.round(f * 100) / 100.0 + "";
						// Cuts the string to at most two digits after the dot, in case the
						// double's text has more.
						tempPrice = tempPrice.substring(0, Math.min(tempPrice.indexOf(".") + 3, tempPrice.length()));
						String cc = tempPrice.substring(tempPrice.indexOf(".") + 1, tempPrice.length());
						if (cc.length() < 2) {
							tempPrice = tempPrice + "0";
						}
						mShopCarPriceTV.setText("总计：" + tempPrice);
						mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_red));
						// The static field is shared with DrawerFragment, the event handler and
						// sendData, so every later view of the total reads this formatted string.
						DrawerFragment.mShopCarDeatilTotalPrice = tempPrice;
						double j = Double.parseDouble(DrawerFragment.mShopCarDeatilTotalPrice);
						// Example: priceNow 20 and total 12.50 give "还差7.50元" with the button
						// greyed and unclickable. A total of 25 enables "去结算".
						if (priceNow > j) {
							mShopCarToPayment.setText("还差" + String.format("%.2f", priceNow - j) + "元");
							mShopCarToPayment.setClickable(false);
							mShopCarToPayment.setBackgroundColor(Color.LTGRAY);
						} else {
							mShopCarToPayment.setClickable(true);
							mShopCarToPayment.setText("去结算");
							mShopCarToPayment.setBackgroundColor(0xffff4528);
						}
					} else {
						// An empty cart changes only the label. The checkout button and the shared
						// total keep their previous values.
						mShopCarPriceTV.setText("购物车是空的");
						mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_gray));
					}
				}
			}
		});
	}

	/**
	 * Opens order confirmation with a one-element list holding the user's uid and the shared total
	 * string.
	 */
	private void sendData(){
        String uid = UserInfoPreferenceUtil.getValue("uid", "");

        ArrayList<String> sids = new ArrayList<String>();
        sids.add(uid);
		ConfirmOrderActivity.startConfirmOrderActivity(this, sids, DrawerFragment.mShopCarDeatilTotalPrice);
	}

	private ImageView mImageViewCar;                  //购物车ImageView
	/**
	 * Runs after setContentView, so the title view can be found here. The category id is read from
	 * the "spid" extra.
	 */
	private void initBundle() {
		Intent intent = getIntent();
		pid = intent.getStringExtra("spid");
		shopid = intent.getStringExtra("shopid");
		Log.e("pid", pid + "");
		Log.e("shopid", shopid + "");
		tvTitle = (TextView) findViewById(R.id.tv_product_title);
		tvTitle.setText(intent.getStringExtra("title"));
		priceNow = intent.getDoubleExtra("priceNow", -1);
	}

	//Eventbus接收更新购物车数量通知
	public void onEventMainThread(EventType eventType) {
		// PRICE_UPDATE treats "-1" as an empty cart and returns early. Otherwise it shows the
		// total and, if the string is non-empty, parses it to set the checkout state the same way
		// getShopCarData does.
		switch (eventType) {
			case SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE:
				if ("-1".equals(DrawerFragment.mShopCarDeatilTotalPrice)) {
					mShopCarPriceTV.setText("购物车是空的");
					mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_gray));
					return;
				}else {
					mShopCarPriceTV.setText("总计：" + DrawerFragment.mShopCarDeatilTotalPrice);
					mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_red));
				}
				if (!DrawerFragment.mShopCarDeatilTotalPrice.isEmpty()) {
					Log.i("123", "Event中的数据=="+DrawerFragment.mShopCarDeatilTotalPrice+"" + "pricenow==" + priceNow);
					double j = Double.parseDouble(DrawerFragment.mShopCarDeatilTotalPrice);

					if (priceNow > j) {
						mShopCarToPayment.setText("还差" + String.format("%.2f", priceNow - j) + "元");
						mShopCarToPayment.setClickable(false);
						mShopCarToPayment.setBackgroundColor(Color.LTGRAY);
					} else {
						mShopCarToPayment.setClickable(true);
						mShopCarToPayment.setText("去结算");
						mShopCarToPayment.setBackgroundColor(0xffff4528);
					}
				}
				break;

			case SHOP_DEATIL_SHOP_CAR_PAY:
				Log.i("123", "SHOP_DEATIL_SHOP_CAR_PAY中的数据=="+DrawerFragment.mShopCarDeatilTotalPrice+"" + "pricenow==" + priceNow);
				// A total of "0" or "-1" always disables checkout, and the label prints priceNow
				// unformatted. For example, 20.0 gives "还差20.0元", not "还差20.00元".
				if(DrawerFragment.mShopCarDeatilTotalPrice.equals("0")||DrawerFragment.mShopCarDeatilTotalPrice.equals("-1")){
					mShopCarToPayment.setText("还差" + (priceNow) + "元");
					mShopCarToPayment.setClickable(false);
					mShopCarToPayment.setBackgroundColor(Color.LTGRAY);
				}else {
					// Any other total is parsed and compared with priceNow, the same as in the
					// PRICE_UPDATE case.
					double j = Double.parseDouble(DrawerFragment.mShopCarDeatilTotalPrice);

					if (priceNow > j) {
						mShopCarToPayment.setText("还差" + String.format("%.2f", priceNow - j) + "元");
						mShopCarToPayment.setClickable(false);
						mShopCarToPayment.setBackgroundColor(Color.LTGRAY);
					} else {
						mShopCarToPayment.setClickable(true);
						mShopCarToPayment.setText("去结算");
						mShopCarToPayment.setBackgroundColor(0xffff4528);
					}
				}
				break;
			default:
				break;
		}
	}
}
