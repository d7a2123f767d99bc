/*
 * Loads the buyer's cart for the current shop from the order/interfaceBuyList endpoint, shows the
 * items in a list or a no-data label, and stores the cart total and the number of distinct spid
 * values in public static fields. Other subscribers read those statics after this fragment posts
 * SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE over EventBus. The fragment subscribes when its view is
 * created, and it reloads whenever SHOP_DEATIL_SHOP_CAR_UPDATE arrives on the main thread.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.DraweAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ModUnit;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DrawerFragment extends BaseFragment {

	/**
	 * Starts at "0" and becomes "-1" when the server answers "00" with no items. It keeps its
	 * previous value when the code is anything else.
	 */
	public static String  mShopCarDeatilTotalPrice = "0";//购物车中所有商品总金额
	public static int  mShopCarDeatilTotalTypeNum = 0;//购物车中所有商品的种类数
	private ListView mListView;
	private TextView mNoDataTV;
	private DraweAdapter mDraweAdapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.fragment_drawer_layout, container, false);
		// initView must run before showData because the response callback writes to both views.
		initView(view);
		showData();
		return view;
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listview);
		mNoDataTV = (TextView) view.findViewById(R.id.no_data);
	}
	
	/**
	 * 展示数据
	 */
	private void showData() {
		// 店铺id
		final String shopid =  ModUnit.getShareData(getActivity(), "shopId", "shopId");
		
		// 用户id
		String uid =   UserInfoPreferenceUtil.getValue("uid","");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("shopid", shopid);
		HttpUtil.getInstance().requestGetJsonByPost2("order/interfaceBuyList", params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				ProgressDialogUtil.close();
				BaseBean bean = new BaseBean(response);
				String code = bean.getStr("code");
				if ("00".equals(code)) {
					ArrayList<BaseBean> listBean = (ArrayList<BaseBean>) bean.get("coms");
					if (listBean != null && listBean.size() > 0) {
						mListView.setVisibility(View.VISIBLE);
						mNoDataTV.setVisibility(View.GONE);
						mDraweAdapter = new DraweAdapter(getActivity(), listBean);
						mListView.setAdapter(mDraweAdapter);
						double price = 0;
						List<String> listData = new ArrayList<String>();
						for (int i = 0; i < listBean.size(); i++) {
							BaseBean b = listBean.get(i);
							// Each line item adds cmprice times num, so 2.5 × 3 plus 1.2 × 2 gives
							// 9.9.
							price += Double.valueOf(b.getStr("cmprice")) * Double.valueOf(b.getStr("num"));
							listData.add(b.getStr("spid"));
						}
						// Counts distinct spid values, so the list ["a","b","a"] gives 2.
						mShopCarDeatilTotalTypeNum = removeDuplicate(listData);
						// 保留两位小数，不足两位补0
						String strPrice =  Math.round(price * 100) / 100.0 + "";
						// Rounded to cents above; 12.5 stays "12.5" until the next step pads it to "12.50".
						strPrice = strPrice.substring(0, Math.min(strPrice.length(), strPrice.indexOf(".") + 3));
						// str holds the fractional digits. A total of 9.9 gives "9", which has
						// fewer than two digits, so the total is padded to "9.90".
						String str = strPrice.substring(strPrice.indexOf(".") + 1, strPrice.length());
						if(str.length()<2) {
							strPrice = strPrice+"0";
						}
						mShopCarDeatilTotalPrice = strPrice;
						EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE);
					} else {
						// An empty cart sends both the price update and the
						// SHOP_DEATIL_SHOP_CAR_PAY event.
						mShopCarDeatilTotalPrice = "-1";
						mListView.setVisibility(View.GONE);
						mNoDataTV.setVisibility(View.VISIBLE);
						EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE);
						EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PAY);
					}
				} else {
					// When the code is not "00", the fragment shows the no-data label but still
					// posts the price update with whatever total was stored last.
					mListView.setVisibility(View.GONE);
					mNoDataTV.setVisibility(View.VISIBLE);
					EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE);
				}
			}
		});
	}
	
	/**
	 * Returns only the number of distinct strings and leaves the given list unchanged.
	 */
	public int removeDuplicate(List<String> list)   {   
        LinkedHashSet<String> set  =   new  LinkedHashSet<String>();
        set.addAll(list);   
        return set.size(); 
	}       

	/*************************EventBus通过事件类型来接收 **********************/
	public void onEventMainThread(EventType type) {
		switch (type) {
		// Refetches the cart from the server and rebuilds the adapter.
		case SHOP_DEATIL_SHOP_CAR_UPDATE:
			showData();
			break;
		default:
			break;
		}
	}
}
