/*
 * Lists the items of one order group identified by typenum, totals their price, and lets the buyer
 * confirm receipt. getData sends the stored uid and typeNum to "order/orderdetails". The "shops"
 * list in the reply feeds MyHistoryOrderAdapter3, and item taps open MyOrderDetailActivity with
 * that item's fields. If any item has ostatus "2", the sure button is shown; tapping it calls
 * suregood, which posts typeNum to "order/interfaceorderqrsh" through a separate request API and
 * closes the screen when the reply code is "00".
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.MyHistoryOrderAdapter3;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity2 extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * typenum is the order group key sent as typeNum to both endpoints.
	 */
	public static void startOrderDetailActivity(Context context, String typenum) {
		Intent intent = new Intent(context, OrderDetailActivity2.class);
		intent.putExtra("typenum", typenum);
		context.startActivity(intent);
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("typenum")) {
				typenum = intent.getStringExtra("typenum");
			}
		}
	}

	/**
	 * Stays null when the "typenum" extra is missing.
	 */
	private String typenum;
	private ListView mListView;
	private MyHistoryOrderAdapter3 myHistoryOrderAdapter;
	private TextView tvTotal;
	private String money;
	
	/**
	 * Made visible only by the response handler; its initial visibility comes from the layout.
	 */
	private TextView sure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail2);
		getIntentParams();
		initView();
		getData();
	}

	@Override
	protected void initView() {
		setTitle("订单详情");
		mListView = (ListView) findViewById(R.id.listview);
		
		sure = (TextView) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		
		tvTotal = (TextView) findViewById(R.id.order_detail_tv_total);
	}

	private void getData() {
		// The user id comes from preferences, or an empty string when none is stored.
		String uid = UserInfoPreferenceUtil.getValue("uid", "");
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("typeNum", typenum);
		HttpUtil.getInstance().requestGetJsonByPost2("order/orderdetails",params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The progress dialog is closed on both the success and error paths of
						// this request.
						ProgressDialogUtil.close();
						BaseBean bb = new BaseBean(response);
						// A missing or empty "shops" list returns early, leaving the list empty
						// and the total text unset.
						ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bb.get("shops");
						if (listbean == null || listbean.size() <= 0) {
							return;
						}
						// 组装数据
						ArrayList<Object> listObject = new ArrayList<Object>();
						// The items are copied into a list of Object because that is the type the
						// adapter takes.
						listObject.addAll(listbean);
						myHistoryOrderAdapter = new MyHistoryOrderAdapter3(OrderDetailActivity2.this, listObject);
						mListView.setAdapter(myHistoryOrderAdapter);
						
						
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The tapped item is read back from the adapter, so each position
								// maps to the same BaseBean shown in that row.
								BaseBean bt = (BaseBean) parent.getAdapter().getItem(position);
								MyOrderDetailActivity.startMyOrderDetailActivity(OrderDetailActivity2.this, bt.getStr("uid"), bt.getStr("cmimg"), bt.getStr("cmname"), bt.getStr("cmprice"), bt.getStr("num"), bt.getStr("createtime"), bt.getStr("name"), bt.getStr("phone"), bt.getStr("address"), bt.getStr("ostatus"),bt.getStr("ramerk"),bt.getStr("typeNum"),bt.getStr("yuetime"),bt.getStr("isdeliver"));
							
							}
						});
						
						
						// The total is the sum of cmprice × num over all items. Example: items
						// 12.5 × 2 and 3.99 × 1 give 28.99. A null or non-numeric cmprice or num
						// makes Double.valueOf throw out of onResponse.
						double price = 0f;
						boolean biaozhi = false;
						for (int i = 0; i < listbean.size(); i++) {
							BaseBean bbb = listbean.get(i);
							// One item with ostatus "2" is enough to set the flag.
							if("2".equals(bbb.getStr("ostatus"))){
								biaozhi = true;
							}
							price = price + Double.valueOf(bbb.getStr("cmprice")) * Double.valueOf(bbb.getStr("num"));
						}
						
						if(biaozhi){
							sure.setVisibility(View.VISIBLE);
						}
						
						// 保留两位小数
						String tempPrice = new Double(Math.round(price * 100) / 100.0).toString();
						// The total is rounded to cents above, so this only cuts the text after two
						// decimals. Example: "8.4" stays "8.4".
						tempPrice = tempPrice.substring(0, Math.min(tempPrice.indexOf(".") + 3, tempPrice.length()));
						// Pads a single decimal digit to two. Example: 8.4 rounds to "8.4" and
						// becomes "8.40", while "28.99" is left unchanged.
						if (tempPrice.substring(tempPrice.indexOf(".") + 1, tempPrice.length()).length() < 2) {
							tempPrice = tempPrice + "0";
						}
						money = tempPrice;
						tvTotal.setText("总价：" + money);
						
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failed request only closes the dialog; no message is shown.
						ProgressDialogUtil.close();
					}
				});
	}
	
	/**
	 * The progress dialog opens in onStart and closes in onFinish, which runs after either success
	 * or failure.
	 */
	private void suregood() {    //确认收货
		RequestParams pp = new RequestParams();
		pp.put("typeNum", typenum);
		HttpUtil
				.getInstance()
				.post("order/interfaceorderqrsh",
						pp, new JsonHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								ProgressDialogUtil
										.show(OrderDetailActivity2.this, false);
							}

							@Override
							public void onSuccess(
									int statusCode,
									Header[] headers,
									JSONObject response) {
								super.onSuccess(
										statusCode, headers,
										response);
								Log.e("onSuccess", "" + response);
								try {
									String status = response
											.getString("code");
									// Only code "00" counts as success: it shows a toast and
									// closes the screen. Other codes show a failure toast and keep
									// the screen open. A missing "code" key is only printed.
									if (status.equals("00")) {
										Log.e("onSuccess", "" + response);
										Toast.makeText(
												OrderDetailActivity2.this,
												"确认收货成功",
												Toast.LENGTH_SHORT)
												.show();
										finish();
									} else {
										Toast.makeText(
												OrderDetailActivity2.this,
												"确认收货失败",
												Toast.LENGTH_SHORT)
												.show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(
									int statusCode,
									Header[] headers,
									Throwable throwable,
									JSONObject errorResponse) {
								// The user sees no message here; the dialog is still closed in
								// onFinish.
								super.onFailure(statusCode,
										headers, throwable,
										errorResponse);
							}

							@Override
							public void onFinish() {
								super.onFinish();
								ProgressDialogUtil
										.close();
							}

						});
	}

	@Override
	public void onClick(View v) {
		// Compares by reference, so only the sure view triggers the receipt confirmation.
		if(v == sure){
			suregood();
		}
	}

}
