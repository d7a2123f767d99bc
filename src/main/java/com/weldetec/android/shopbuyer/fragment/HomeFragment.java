/*
 * Fetches a list of shops from the server and opens a shop's detail screen when a row is tapped.
 * onCreateView runs initView before getData, so the list and adapter already exist when the
 * response callback reaches them. The callback refills mShopList, the list handed to the adapter,
 * and then calls notifyDataSetChanged to redraw the rows.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.adapter.ShopListAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.InterfaceUtils;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页：店铺列表
 */
public class HomeFragment extends BaseFragment {

	public static final String TAG = "HomeFragment";

	private ListView lvShop;	//店铺列表
	/**
	 * Passed to ShopListAdapter in initView; it is the only list the response callback clears and
	 * refills.
	 */
	private List<Object> mShopList;
	private ShopListAdapter mShopListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		initView(view);
		getData();
		return view;
	}

	@Override
	protected void initView(View view) {
		lvShop = (ListView) view.findViewById(R.id.home_lv);
		mShopList = new ArrayList<Object>();
		mShopListAdapter = new ShopListAdapter(mActivity, mShopList);
		lvShop.setAdapter(mShopListAdapter);
		lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows are read back from the adapter as BaseBean, the type the "shops" value is
				// cast to, and the row's "sid" value is what the detail screen is started with.
				BaseBean shop = (BaseBean) parent.getAdapter().getItem(position);
				ShopDeatilActivity.startShopDeatilActivity(mActivity, shop.getStr("sid"));
			}
		});
	}

	// 店铺列表
	private void getData() {
		// The map stays empty, so the request carries no parameters.
		Map<String,String> params = new HashMap<String,String>();
		HttpUtil.getInstance().requestGetJsonByPost2(InterfaceUtils.SHOP_INTERFACESHOPLIST, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				BaseBean bean = new BaseBean(response);
				// Only code "00" counts as success; any other code, or none, shows the failure
				// toast and leaves the shown list as it was.
				if("00".equals(bean.getStr("code"))){
					ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bean.get("shops");
					// The list is cleared even when "shops" is missing, so a success reply without
					// shops leaves the list empty.
					mShopList.clear();
					if(listbean != null){
						mShopList.addAll(listbean);
					}
					mShopListAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.showToast("获取店铺失败");
				}
			}
		});
	}
}
