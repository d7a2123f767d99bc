/*
 * Shows the buyer's orders that have been paid but not yet shipped, in a pull-to-refresh list. The
 * list is fetched when the view is created and on every pull-down; unlike the waiting-payment page
 * it does not listen for EventBus events. Each successful load parses the server's order array and
 * installs a new adapter in mode 2.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.OrderCommonListAdapter;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshBase;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;
import com.weldetec.android.shopbuyer.vo.Intent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderWaitSendFragment extends BaseFragment {
    /**
     * Passed as the last argument of every request this fragment sends through HttpUtil.
     */
    private final String TAG = OrderWaitSendFragment.class.getSimpleName();

    private PullToRefreshListView lvOrder;
    /**
     * The app's vo order type, not android.content.Intent; replaced on every successful load.
     */
    private ArrayList<Intent> intents;
    private OrderCommonListAdapter mOrderWaitSendListAdapter;

    public static OrderWaitSendFragment newInstance() {
        return new OrderWaitSendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait_send, container, false);

        initView(view);
        // Runs on every view creation, so the list reloads whenever the view is rebuilt.
        getData();

        return view;
    }

    @Override
    protected void initView(View view) {
        lvOrder = (PullToRefreshListView) view.findViewById(R.id.order_wait_send_lv);
        // Pull-down only repeats the same request; both callbacks end the refresh animation.
        lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取订单数据
     */
    private void getData() {

        Map<String, String> params = new HashMap<>();
        // The logged-in buyer id from MyApplication is the only query parameter.
        params.put("buyerID", MyApplication.loginId);
        HttpUtil.getInstance().requestGetJson("order/buyer_order_waitsend", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Called first so the refresh header closes even when parsing fails or err is not
                // 1.
                lvOrder.onRefreshComplete();
                // The arg0-->{"err":1,"result":{"indent":[{"buyertele":...,"eindent":...,"createtime":...,"buyer":...,"totalprice":...,"shopname":...,"state":"1"}]}}
                try {
                    // err == 1 is success; other values show the server's errMsg. A missing key
                    // raises JSONException and shows a parse-failure toast.
                    switch (response.getInt("err")) {
                        case 1:
                            intents = new Gson().fromJson(response.getJSONObject("result").getString("indent"), new TypeToken<List<Intent>>() {
                            }.getType());
                            // Mode 2 tells the shared OrderCommonListAdapter that these are
                            // waiting-shipment orders, as opposed to mode 1 on the waiting-payment
                            // page.
                            mOrderWaitSendListAdapter = new OrderCommonListAdapter(mActivity, intents, 2);
                            lvOrder.setAdapter(mOrderWaitSendListAdapter);
                            mOrderWaitSendListAdapter.notifyDataSetChanged();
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
                // Network failures only stop the refresh indicator; the previously shown list
                // stays as it is.
                lvOrder.onRefreshComplete();
            }
        }, false, TAG);
    }
}
