/*
 * Shows the logged-in buyer's location list. onCreate binds the views in initView, then getData
 * requests "search/location_list" with MyApplication.loginId as buyerID. When err is 1, the
 * "location" string inside "result" is parsed by Gson into a list of First objects and displayed
 * through a FirstListAdapter. Other codes show the server's errMsg.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.FirstListAdapter;
import com.weldetec.android.shopbuyer.bean.NetworkUtils;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.First;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity {
	private final String TAG = "LocationActivity";
	private ListView lvLocation;
	private TextView searchTV;
	private EditText searchET;
	private ArrayList<First> provinces;
	private FirstListAdapter mLocationListAdapter;

	public static void startLocationActivity(Context context) {
		Intent intent = new Intent(context, LocationActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);
		initView();
		// getData must follow initView because the response callback writes into lvLocation.
		getData();
	}

	@Override
	protected void initView() {
		super.initView();
		setTitle("位置");
		searchET = (EditText) findViewById(R.id.seach_edittext);
		searchTV = (TextView) findViewById(R.id.seach_button);
		lvLocation = (ListView) findViewById(R.id.location_lv);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void getSearchData() {
		checkUpBeforeToNet();
	}

	private void checkUpBeforeToNet() {
		if (NetworkUtils.isConnected(this))
			ToastUtil.showToast("无网络连接");
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("buyerID", MyApplication.loginId);
		HttpUtil.getInstance().requestGetJson("search/location_list", params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					switch (response.getInt("err")) {
					case 1:
						//地址数据
						JSONObject result = response.getJSONObject("result");
						// "location" carries JSON as a string, so Gson parses it a second time.
						// The anonymous TypeToken keeps the generic List<First> type for that
						// parse.
						String addressStr = result.getString("location");
						Gson gson = new Gson();
						provinces = gson.fromJson(addressStr, new TypeToken<List<First>>() {
						}.getType());
						// Each successful response replaces provinces and builds a fresh adapter
						// rather than updating the existing one.
						mLocationListAdapter = new FirstListAdapter(LocationActivity.this, provinces, 1);
						lvLocation.setAdapter(mLocationListAdapter);
						mLocationListAdapter.notifyDataSetChanged();
						break;

					default:
						ToastUtil.showToast(response.getString("errMsg"));
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showToast("订单详情解析失败");
				}
			}
		}, false, TAG);
	}
}
