/*
 * Runs the order confirmation screen for the current shop. It reads the item strings and starting
 * total passed in the launching intent, loads the items to buy and the buyer's addresses from the
 * server, and lets the buyer change quantities, choose delivery or pickup and set an appointment
 * time before moving on to SubmitActivity. onCreate fixes the order of setup: intent extras, then
 * views, then the displayed total and the address request, then the item request. tyr holds the
 * running goods total and the quantity callbacks redraw it into tvTotal, while boo and jiabiao
 * record whether the 5.00 delivery fee is currently added and what the total was without it. The
 * activity stays registered with EventBus from onCreate to onDestroy.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.Communityadapte;
import com.weldetec.android.shopbuyer.adapter.ConfirmOrderShopListAdapter;
import com.weldetec.android.shopbuyer.bean.Base;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.fragment.DrawerFragment;
import com.weldetec.android.shopbuyer.util.ModUnit;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.AppointmentDialog;
import com.weldetec.android.shopbuyer.view.CustomExpandableListView;
import com.weldetec.android.shopbuyer.vo.ConfirmOrder;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 确认订单页
 */
public class ConfirmOrderActivity extends BaseActivity implements Communityadapte.GetColltionsNumber {
	@SuppressWarnings("unused")
	private final String TAG = ConfirmOrderActivity.class.getSimpleName();
	private ArrayList<BaseBean> mAdressBean = new ArrayList<BaseBean>();
	private boolean isAddress;
	private TextView tvName, tvAddress, tvPhone, tvNewAddress, tvFreight, tvTotal;
	private Button btnConfirm;
	private EditText phoneid;
	private ConfirmOrderShopListAdapter mConfirmOrderShopListAdapter;
	private CustomExpandableListView elv;
	private String mPrice;
	String dfs;
	private ConfirmOrder order;
	/**
	 * Quantity that add's reply increments; it is set from the row's count just before the
	 * request.
	 */
	int ns;
	/**
	 * Quantity that delece's reply decrements, set the same way.
	 */
	int numsa;
	/**
	 * Goods total without freight; it starts from the price extra and moves by one unit price on
	 * each successful add or delece.
	 */
	double tyr;
	double mPrices;
	/**
	 * Total text without freight. It is saved when the fee is added and refreshed by add and
	 * delece while delivery is chosen, so the pickup button can put it back.
	 */
	String jiabiao;
	LinearLayout appointmenttime;
	// 配送或自提标记
	String isdeliver = "1";
	private TextView songhuo;
	private TextView ziti;
	private TextView time;
	/**
	 * True while tvTotal shows the total without the 5.00 fee. The delivery button sets it false
	 * after adding the fee, and the pickup button sets it back.
	 */
	Boolean boo = true;
	ListView mListview;
	/**
	 * Rows the adapter displays. getData rebuilds them, and add and delece change a row's count in
	 * place.
	 */
	ArrayList<Base> mBaseBeanList = new ArrayList<Base>();

	Communityadapte mShopingCarAdapter;
	ArrayList<BaseBean> needBuyBean = new ArrayList<BaseBean>();
	/**
	 * Raw items from the last buy-list reply, cleared at the start of each getData.
	 */
	ArrayList<Object> mBaseBeanLists = new ArrayList<Object>();

	/**
	 * price must parse as a double, because getIntentParams passes it to Double.valueOf. The first
	 * entry of listStr is later sent as uid.
	 */
	public static void startConfirmOrderActivity(Context context, ArrayList<String> listStr, String price) {
		Intent intent = new Intent(context, ConfirmOrderActivity.class);
		intent.putExtra("listStr", listStr);
		intent.putExtra("price", price);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any request is sent so that onEventMainThread can receive
		// UPDATE_ORDER.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_confirm_order);
		// getIntentParams must run before initData, which shows mPrice. initView must run before
		// getData, whose callback uses mListview.
		getIntentParams();
		initView();
		initData();
		getData();
	}

	/**
	 * Rebuilds the rows from the server's list of items to buy for the saved shop and user. Both
	 * lists are cleared first, so a repeated call, such as the one after each decrease, does not
	 * show items twice.
	 */
	private void getData() {
		mBaseBeanList.clear();
		mBaseBeanLists.clear();
		String shopid = ModUnit.getShareData(this, "shopId", "shopId");
		String uid = UserInfoPreferenceUtil.getValue("uid", "");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("shopid", shopid);
		HttpUtil.getInstance().requestGetJsonByPost2("order/interfaceBuyList", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						ProgressDialogUtil.close();
						Log.e("arg0", "" + arg0);
						BaseBean bean = new BaseBean(arg0);
						if ("00".equals(bean.getStr("code"))) {
							ArrayList<BaseBean> listBean = (ArrayList<BaseBean>) bean
									.get("coms");
							// An empty or missing coms list closes the screen, leaving nothing to
							// confirm.
							if (listBean == null || listBean.size() == 0) {
								finish();
							}
							if (listBean != null && listBean.size() > 0) {
								mBaseBeanLists.addAll(listBean);
								// 遍历已选择的购物车商品
								double price = 0;
								for (int i = 0; i < mBaseBeanLists.size(); i++) {
									BaseBean bean1 = (BaseBean) mBaseBeanLists.get(i);
									needBuyBean.add(bean1);// 添加到所需选取的购买商品列表中
									// Adds unit price times quantity. Items at 2.5 with num 3 and
									// 4.0 with num 1 give 11.5. Both strings must parse, or
									// Double.valueOf throws inside the callback.
									price = price + Double.valueOf(bean1.getStr("cmprice"))
											* Double.valueOf(bean1.getStr("num"));
									Base base = new Base();
									base.setCmimg(bean1.getStr("cmimg"));
									base.setCmname(bean1.getStr("cmname"));
									base.setCmprice(bean1.getStr("cmprice"));
									base.setCreatetime(bean1.getStr("createtime"));
									base.setNum(bean1.getStr("num"));
									base.setSaddress(bean1.getStr("saddress"));
									base.setSname(bean1.getStr("sname"));
									base.setOrid(bean1.getStr("orid"));
									base.setCmid(bean1.getStr("cmid"));
									base.setShopid(bean1.getStr("shopid"));
									mBaseBeanList.add(base);
								}
								// The adapter reports plus and minus presses back through
								// getGoodsNumber.
								mShopingCarAdapter = new Communityadapte(ConfirmOrderActivity.this,
										mBaseBeanList);
								mShopingCarAdapter.setGetGoodsNumberListener(ConfirmOrderActivity.this);
								mListview.setAdapter(mShopingCarAdapter);
								String tempPrice = price + "";
								tempPrice = tempPrice.substring(0, tempPrice.indexOf(".") + 2);
								if (tempPrice.substring(tempPrice.indexOf(".") + 1, tempPrice.length())
										.length() < 2) {
									tempPrice = tempPrice + "0";
								}
							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads addresses each time the screen returns to the foreground, which is how an
		// address edited in AcceptAddressActivity appears. On first start this follows the request
		// already made by initData.
		getAdressData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private ArrayList<String> listStr;

	/**
	 * Without a listStr extra the field stays an empty list, and the confirm button needs at least
	 * one entry. Without a price extra mPrice stays null.
	 */
	private void getIntentParams() {
		listStr = new ArrayList<String>();
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("listStr")) {
				listStr = intent.getStringArrayListExtra("listStr");
			}
			if (intent.hasExtra("price")) {
				mPrice = intent.getStringExtra("price");
				mPrices = Double.valueOf(mPrice);
				tyr = mPrices;
			}
		}
	}

	// 两个double的精确减法运算
	public double sub(double v1, double v2) {
		// Going through Double.toString makes BigDecimal use each value's short decimal form, not
		// its exact binary expansion. So sub(0.3, 0.1) returns 0.2, where plain subtraction gives
		// 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("确认订单");
		tvName = (TextView) findViewById(R.id.confirm_order_accept_name);
		tvAddress = (TextView) findViewById(R.id.confirm_order_accept_address);
		tvNewAddress = (TextView) findViewById(R.id.confirm_order_tv_add_address);
		tvPhone = (TextView) findViewById(R.id.confirm_order_accept_phone);
		tvFreight = (TextView) findViewById(R.id.confirm_order_tv_freight);
		tvTotal = (TextView) findViewById(R.id.confirm_order_tv_total);
		btnConfirm = (Button) findViewById(R.id.confirm_order_btn_confirm);
		phoneid = (EditText) findViewById(R.id.phoneid);
		songhuo = (TextView) findViewById(R.id.songhuo);
		// Selects delivery: it swaps the check icons, sets isdeliver to 2 and shows the 5.00 fee.
		// boo makes repeated taps add the fee only once.
		songhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable nav_up = getResources().getDrawable(R.drawable.xq_101);
				// / 这一步必须要做,否则不会显示.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				songhuo.setCompoundDrawables(nav_up, null, null, null);

				Drawable nav_ups = getResources().getDrawable(R.drawable.xq_13);
				// / 这一步必须要做,否则不会显示.
				nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
				ziti.setCompoundDrawables(nav_ups, null, null, null);
				isdeliver = "2";
				tvFreight.setText("运费：5.00");
				if (boo) {

					// substring(3) drops the three-character label, whichever colon it uses. From
					// 总计:12.5 it takes 12.5, saves that in jiabiao and shows 17.5.
					String s = tvTotal.getText().toString().trim().substring(3);
					jiabiao = s;
					Float prices = Float.parseFloat(s);
					prices = prices + 5;
					String price = prices + "";
					price = price.trim();
					tvTotal.setText("总计：" +price);
					boo = false;
				}

			}
		});

		ziti = (TextView) findViewById(R.id.ziti);
		// Selects pickup with zero freight. It restores the saved total only when the fee had been
		// added.
		ziti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Drawable nav_up = getResources().getDrawable(R.drawable.xq_101);
				// / 这一步必须要做,否则不会显示.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				ziti.setCompoundDrawables(nav_up, null, null, null);

				Drawable nav_ups = getResources().getDrawable(R.drawable.xq_13);
				// / 这一步必须要做,否则不会显示.
				nav_ups.setBounds(0, 0, nav_ups.getMinimumWidth(), nav_ups.getMinimumHeight());
				songhuo.setCompoundDrawables(nav_ups, null, null, null);
				isdeliver = "1";
				tvFreight.setText("运费：0.00");
				if (!boo) {
					boo = true;
					tvTotal.setText("总计：" + jiabiao);
				}
			}
		});

		time = (TextView) findViewById(R.id.time);
		// The default appointment text starts with the two characters 明天. The confirm handler
		// strips exactly two characters from the front.
		String s = "明天(" + ModUnit.dtaes(1) + ")";
		time.setText(s + ModUnit.dtaes() + "时" + ModUnit.fen() + "分");
		mListview = (ListView) findViewById(R.id.shopping_car);
		appointmenttime = (LinearLayout) findViewById(R.id.appointmenttime);
		appointmenttime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new AppointmentDialog(ConfirmOrderActivity.this, time);
			}
		});
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only getAdressData sets isAddress. It becomes true when the server returns at
				// least one address, even if none is marked default.
				if (isAddress) {// 如果收货地址存在
					// This event is posted before the appointment time is checked, so it is sent
					// even when the empty-time toast stops the submit.
					EventBus.getDefault().post(EventType.SHOP_CAR_BUY);
					Intent intent = new Intent(getApplicationContext(), SubmitActivity.class);
					// The price extra is the displayed text, label included, not a bare number.
					intent.putExtra("price", tvTotal.getText());
					String shopid = ModUnit.getShareData(ConfirmOrderActivity.this, "shopId", "shopId");
					intent.putExtra("uid", listStr.get(0));
					intent.putExtra("ramerk", phoneid.getText().toString());
					String times = time.getText().toString();
					if (times.equals("")) {
						ToastUtil.showToast("请设置预约时间");
					} else {
						// With the default text, this removes the 明天 prefix and keeps the
						// bracketed date plus hour and minute.
						times = times.substring(2, times.length());// 取到时间的年月日 时分
						intent.putExtra("yuetime", times);
						String s  = DrawerFragment.mShopCarDeatilTotalTypeNum + "";
						intent.putExtra("typeNum",s );
						// 转义备注中的反斜杠和单引号
						String remark = phoneid.getText().toString().replace("\\", "\\\\").replace("'", "\\'");
						// The body is built by hand with single-quoted fields. The remark escaping
						// above keeps a quote typed in the remark from ending its field early.
						String body = "{'uid':'" + MyApplication.loginId + "','yuetime':'" + times + "',"
								+ "'ramerk':'" + remark + "','shopid':'" + shopid + "',"
								+ "'isdeliver':'" + isdeliver + "'}";
						intent.putExtra("body", body);
						intent.putExtra("isdeliver", isdeliver);
						startActivity(intent);
						finish();
					}

				} else {
					ToastUtil.showToast("请填写收货地址哟");
				}
			}
		});
		elv = (CustomExpandableListView) findViewById(R.id.shopping_cart_market_list_item_shop);
	}

	private void initData() {
		// Shows the starting total from the launcher, then requests addresses.
		tvTotal.setText("总计:" + mPrice);
		getAdressData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.confirm_order_ll_address:// 收货地址 修改
				// The chosen address is picked up by the reload in onResume.
				AcceptAddressActivity.startAcceptAddressActivityForResult(this, 100);
				break;

			default:
				break;
		}
	}

	/**
	 * 获取收货地址
	 */
	private void getAdressData() {
		ProgressDialogUtil.show(this, false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", MyApplication.loginId);
		HttpUtil.getInstance().requestGetJsonByPost2("address/addressList", params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						ProgressDialogUtil.close();
						BaseBean bean = new BaseBean(arg0);
						if (bean != null && "00".equals(bean.getStr("code"))) {
							ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bean
									.get("mapss");
							if (listbean != null && listbean.size() > 0) {
								isAddress = true;
								boolean isset = false;
								// Every entry whose isdefault is anything but 0 is written into
								// the header. If several are marked, the last one is what remains
								// shown.
								for (int i = 0; i < listbean.size(); i++) {
									if (!"0".equals(listbean.get(i).getStr("isdefault"))) {
										isset = true;
										tvName.setText("收货人：" + listbean.get(i).getStr("name"));
										tvAddress.setText("收货地址：" + listbean.get(i).getStr("qid") + ","
												+ listbean.get(i).getStr("address"));
										tvPhone.setText("电话号码：" + listbean.get(i).getStr("phone"));
									}
								}
								// A list with no default entry still counts as having an address,
								// but the header asks the buyer to set one.
								if (!isset) {
									tvName.setText("");
									tvAddress.setText("请设置默认收货人和收货地址以方便送货");
									tvPhone.setText("");
								}
							} else {
								isAddress = false;
							}
						} else {
							// On an error code isAddress keeps whatever value it had.
							ToastUtil.showToast("获取收获地址失败");
						}
					}
				});

	}

	// 只用接收是否需要发票
	public void onEventMainThread(EventType eventType) {
		switch (eventType) {
			case UPDATE_ORDER:
				// The event object must be a map with position and vip entries. position indexes
				// the seller list of order.
				Map<String, Object> map = (Map<String, Object>) eventType.getObject();
				// 当发票状态更改是，修改order对象的IsVip值
				if (order != null) {
					order.getSeller().get(Integer.parseInt(map.get("position").toString()))
							.setIsVip(map.get("vip").toString());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void getGoodsNumber(int number, int position, String num) {
		Log.e("position", "" + position);
		DecimalFormat df = new DecimalFormat(".##");
		try {
			if (number == 1) {
				add(position, num);
			} else if (number == 2) {
				delece(position, num);
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Asks the server to add one unit of the row's item. Quantity and total change locally only
	 * after a 00 reply. ty is the unit price captured before sending.
	 */
	public void add(final int position, String num) {
		int nums = Integer.valueOf(num);// 个数
		ns = nums;
		final double ty = Double.valueOf(mBaseBeanList.get(position).getCmprice());
		final DecimalFormat df = new DecimalFormat(".##");
		String uid = UserInfoPreferenceUtil.getValue("uid", "");// 得到id
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("shopid", mBaseBeanList.get(position).getShopid());
		params.put("cmid", mBaseBeanList.get(position).getCmid());
		params.put("num", "1");
		ProgressDialogUtil.show(ConfirmOrderActivity.this, false);
		HttpUtil.getInstance().requestGetJsonByPost2("order/interfacejrgwc", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						ProgressDialogUtil.close();
						BaseBean bean = new BaseBean(arg0);
						if (bean != null && "00".equals(bean.getStr("code"))) {
							ns++;
							tyr = tyr + ty;
							ToastUtil.showToast("增加商品成功");

							// DecimalFormat(".##") keeps at most two decimals and forces no
							// integer digit, so 12.5 shows as 12.5 and 0.5 as .5.
							dfs = df.format(tyr);
							// 送货时总计含5元运费，自提时恢复的是不含运费的金额
							if (!boo) {
								// Example: if tyr is 20.5 after the add and delivery is chosen,
								// jiabiao becomes 20.5 and the screen shows 25.5.
								jiabiao = dfs;
								dfs = df.format(tyr + 5);
							}
							tvTotal.setText("总计:" +	dfs);
							mBaseBeanList.get(position).setNum(ns + "");

							mShopingCarAdapter.notifyDataSetChanged();

							EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_UPDATE);// 更新总共数量

						} else {
							ToastUtil.showToast("增加商品失败");
						}
					}
				});
	}

	/**
	 * Removes one unit in the same way as add. After a successful reply it also calls getData, so
	 * the rows are rebuilt from what the server now holds, and an empty result closes the screen.
	 */
	public void delece(final int position, String num) {
		int nums = Integer.valueOf(num);// 个数
		numsa = nums;
		final int i = nums - 1;

		final double ty = Double.valueOf(mBaseBeanList.get(position).getCmprice());
		final DecimalFormat df = new DecimalFormat(".##");
		String uid = UserInfoPreferenceUtil.getValue("uid", "");// 得到id
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("shopid", mBaseBeanList.get(position).getShopid());
		params.put("cmid", mBaseBeanList.get(position).getCmid());
		params.put("num", "1");
		ProgressDialogUtil.show(ConfirmOrderActivity.this, false);
		HttpUtil.getInstance().requestGetJsonByPost2("order/interfacejsgwc", params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						ProgressDialogUtil.close();
						BaseBean bean = new BaseBean(arg0);
						if (bean != null && "00".equals(bean.getStr("code"))) {
							numsa--;
							// Only the unit price is subtracted. The freight handling below
							// matches add.
							tyr = tyr - ty;

							ToastUtil.showToast("商品减1成功");

							dfs = df.format(tyr);
							if (!boo) {
								jiabiao = dfs;
								dfs = df.format(tyr + 5);
							}
							tvTotal.setText("总计:" + dfs);
							mBaseBeanList.get(position).setNum(numsa + "");

							mShopingCarAdapter.notifyDataSetChanged();

							EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_UPDATE);// 更新总共数量
							getData();

						} else {
							ToastUtil.showToast("商品减1失败");
						}
					}
				});
	}
}
