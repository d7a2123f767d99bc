/*
 * Lists the logged-in buyer's VIP orders in an expandable list placed inside a pull-down scroll
 * view. onCreateView builds the views and then calls getData once. Pulling either the header or
 * the footer calls getData again. Each call sends a GET to "order/buyer_order_vip" with buyerID
 * taken from MyApplication.loginId. When err is 1, result.shop is parsed into a list of VIPOrder
 * and a fresh adapter is installed. Any other err value shows the server's errMsg, while a parse
 * error or a network failure shows a fixed toast.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.OrderVIPListAdapter;
import com.weldetec.android.shopbuyer.util.PullDownUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.CustomExpandableListView;
import com.weldetec.android.shopbuyer.vo.VIPOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderVIPFragment extends BaseFragment {

    /**
     * The tag is passed as the last argument of every request this fragment sends.
     */
    private final String TAG = "OrderSuccessFragment";

    private ScrollView scrollView;
    private LinearLayout linearLayout;
    private CustomExpandableListView lvVIPOrder;
    private List<VIPOrder> mOrderList;
    private OrderVIPListAdapter mOrderVIPListAdapter;

    private PullDownUtil pullDownUtil;

    public static OrderVIPFragment newInstance() {
        return new OrderVIPFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_order_vip, container, false);
        initView(view);
        getData();
        return view;
    }

    @Override
    protected void initView(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        lvVIPOrder = (CustomExpandableListView) view.findViewById(R.id.order_vip_elv_order);
        // This starts as an empty list. Each successful load replaces it with the parsed list
        // rather than appending to it.
        mOrderList = new ArrayList<VIPOrder>();

        // PullDownUtil handles the pull gestures on the scroll view and its inner layout.
        // mActivity is inherited from BaseFragment.
        pullDownUtil = new PullDownUtil(scrollView, linearLayout, mActivity);
        //抽象方法的实现
        pullDownUtil.setOnHeaderUpdatingListener(new PullDownUtil.OnUpdatingListener() {
            @Override
            public void onHeaderUpdating(PullDownUtil puller) {
                getData();
            }

            // A footer pull reloads the whole list, the same as a header pull, so there is no
            // paging.
            @Override
            public void onFooterUpdating(PullDownUtil puller) {
                getData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 做网络请求获取数据
     */
    private void getData() {
        // The only parameter is the buyer id, so every call returns that buyer's full VIP order
        // list.
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyerID", MyApplication.loginId);
        HttpUtil.getInstance().requestGetJson("order/buyer_order_vip", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The header is completed before parsing, so the pull indicator stops even if
                // parsing throws.
                pullDownUtil.setHeaderUpdatingComplete();
                try {
                    // An err of 1 means success. If the "err" key is missing, getInt throws and
                    // the catch below shows the parse toast.
                    switch (response.getInt("err")) {
                        case 1:
                            // getString returns the JSON text of the "shop" value, which Gson then
                            // parses. The anonymous TypeToken subclass keeps the List<VIPOrder>
                            // element type, which erasure would otherwise lose.
                            mOrderList = new Gson().fromJson(response.getJSONObject("result").getString("shop"), new TypeToken<List<VIPOrder>>() {
                            }.getType());
                            // A new adapter is built over the new list each time, replacing the
                            // previous one instead of updating it.
                            mOrderVIPListAdapter = new OrderVIPListAdapter(mActivity, mOrderList);
                            lvVIPOrder.setAdapter(mOrderVIPListAdapter);
                            mOrderVIPListAdapter.notifyDataSetChanged();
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the header is also completed, so the indicator does not
                // stay spinning.
                pullDownUtil.setHeaderUpdatingComplete();
                ToastUtil.showToast("请检查网络链接");
            }
        }, false, TAG);
    }

}
