/*
 * Lists the current user's orders, optionally narrowed to one status. The type extra picks the
 * view: 1 all history, 2 awaiting shipment, 3 shipped, 4 completed. myHistoryOrder always fetches
 * the full history for the stored uid, filters it on the client by each order's ostatus, then
 * builds a fresh adapter and wires item clicks to the order detail screen. The activity is
 * registered on the default EventBus while alive, and an ORDER_HISTORY_FH event reloads the list.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.MyHistoryOrderAdapterNew;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyHistoryOrderActivity extends BaseActivity {
	
	private ListView mListView;
	private MyHistoryOrderAdapterNew myHistoryOrderAdapter;
	
	/**
	 * Read from the "type" extra; it is 0 when the extra is absent, and like 1 that shows every
	 * order under the default title.
	 */
	private int mType;// 订单类型
	
	private TextView noData;
	RelativeLayout reLayout;
	
	/**
	 * Starts the screen with startActivity and passes type as an extra; the context must be an
	 * Activity because of the cast.
	 */
	public static void startActivityForResult(Context context,int type) {
		Intent intent = new Intent(context, MyHistoryOrderActivity.class);
		intent.putExtra("type", type);
		((Activity) context).startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_my_history_order);
		
		Intent intent = getIntent();
		if (intent != null) {
			mType = intent.getIntExtra("type", 0);
		}
		
		initView();
		myHistoryOrder();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("历史订单");
		mListView = (ListView) findViewById(R.id.listview);
		noData = (TextView) findViewById(R.id.no_data);
		reLayout=(RelativeLayout) findViewById(R.id.relayout);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void myHistoryOrder() {
		String uid = UserInfoPreferenceUtil.getValue("uid", "");
		// Overrides the title set in initView only for types 2 to 4, and only when a uid is
		// stored.
		if (!StringUtils.isNullOrNullStr(uid)&&mType!=1) {// 订单类型
			if (mType == 2) {
				setTitle("待发货");
			} else if(mType == 3){
				setTitle("已发货");
			}else if(mType == 4){
				setTitle("完成交易");
			}
		}
		// Without a stored uid no request is made and the screen keeps its initial layout.
		if (!StringUtils.isNullOrNullStr(uid)) {// type 1-历史订单,2-待发货,3-已发货,4-完成交易
			String method = "order/interfaceddhistory";
			ProgressDialogUtil.show(this, false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			HttpUtil.getInstance().requestGetJsonByPost2(method, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
							ProgressDialogUtil.close();
							ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) new BaseBean(
									arg0).get("shops");
							if (listbean != null && listbean.size() > 0) {
								ArrayList<Object> listObject = new ArrayList<Object>();
								listObject.addAll(listbean);
								noData.setVisibility(View.GONE);
								reLayout.setVisibility(View.VISIBLE);
								ArrayList<Object> listObjects = new ArrayList<Object>();
								for (int i = 0; i < listObject.size(); i++) {
									BaseBean beans = (BaseBean) listObject.get(i);
									String s = beans.getStr("ostatus");

									// Type 2 keeps ostatus "1", type 3 keeps "2" and type 4 keeps
									// "3"; any other type keeps every order. For example, with
									// orders of status 1, 2 and 1 and type 2, the adapter gets the
									// first and third.
									if (mType == 2) {
										if (s.equals("1")) {
											listObjects.add(beans);
										}
									}else if(mType == 3){
										if (s.equals("2")) {
											listObjects.add(beans);
										}
									}else if(mType == 4){
										if (s.equals("3")) {
											listObjects.add(beans);
										}
									}else {
										listObjects.add(beans);
									}
								}
								// A new adapter and click listener are set on every load, so a
								// reload replaces the whole list.
								myHistoryOrderAdapter = new MyHistoryOrderAdapterNew(
										MyHistoryOrderActivity.this, listObjects);
								mListView.setAdapter(myHistoryOrderAdapter);
								mListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int position,
													long arg3) {
												// Reads the bean from the adapter at the clicked
												// position, so the detail screen opens with the
												// typeNum of that order from the filtered list.
												BaseBean bean = (BaseBean) arg0
														.getAdapter().getItem(
																position);
												OrderDetailActivity2
														.startOrderDetailActivity(
																MyHistoryOrderActivity.this,
																bean.getStr("typeNum"));
											}
										});
							} else {
								// Reached when the server returns no shops; the list container is
								// hidden and the no-data text is shown.
								reLayout.setVisibility(View.GONE);
								noData.setVisibility(View.VISIBLE);
								ToastUtil.showToast("无订单哟");
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							// On a network or server error the dialog is closed and the no-data
							// text shows a failure message, while the list container's visibility
							// is left unchanged.
							ProgressDialogUtil.close();
							ToastUtil.showToast("获取订单败哟");
							noData.setVisibility(View.VISIBLE);
							noData.setText("获取订单失败哟");
						}
					});
		}
	}
	
	/**
	 * EventBus delivers this on the main thread; ORDER_HISTORY_FH fetches and filters again with
	 * the current mType.
	 */
	public void onEventMainThread(EventType type ) {
		switch (type) {
		case ORDER_HISTORY_FH:
			Log.i("order_dev", "-------------");
			myHistoryOrder();
			break;
		default:break;
		}
	}
	
}
