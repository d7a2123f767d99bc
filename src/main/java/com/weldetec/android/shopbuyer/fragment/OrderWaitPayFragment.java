/*
 * Shows the buyer's orders that are still waiting for payment in a pull-to-refresh list. The list
 * is fetched from the server when the view is created, on every pull-down, and whenever an
 * order-cancel event arrives over EventBus. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, so cancel events reach it for that whole span. Each successful load
 * builds a new adapter in mode 1 over the parsed order list.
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
import com.weldetec.android.shopbuyer.vo.EventType;
import com.weldetec.android.shopbuyer.vo.Intent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderWaitPayFragment extends BaseFragment {
    /**
     * Passed as the last argument of every request this fragment sends through HttpUtil.
     */
    private final String TAG = OrderWaitPayFragment.class.getSimpleName();

    private PullToRefreshListView lvOrder;
    /**
     * Holds the app's own order type from the vo package, not android.content.Intent; replaced
     * wholesale on each successful load.
     */
    private ArrayList<Intent> intents;
    private OrderCommonListAdapter mOrderWaitPayListAdapter;

    public static OrderWaitPayFragment newInstance() {
        return new OrderWaitPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait_pay, container, false);
        initView(view);
        // Loads on every view creation, so returning to this page after the view was destroyed
        // fetches the list again.
        getData();

        return view;
    }

    @Override
    protected void initView(View view) {
        lvOrder = (PullToRefreshListView) view.findViewById(R.id.order_wait_pay_lv);
        // A pull-down gesture simply re-runs the same request; the indicator is stopped in both
        // response callbacks.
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
        //取消注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 calls methods with this name on the main thread, so getData and the list update
     * run on the UI thread. Only CANCEL_ORDER triggers a reload; every other event type is
     * ignored.
     */
    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            case CANCEL_ORDER:
                getData();
                break;
        }
    }


    /**
     * 获取订单数据
     */
    private void getData() {

        // The buyer is identified only by the logged-in id stored on MyApplication.
        Map<String, String> params = new HashMap<>();
        params.put("buyerID", MyApplication.loginId);
        HttpUtil.getInstance().requestGetJson("order/buyer_order_waitpay", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Stopped before parsing so the refresh header also closes when the body is
                // malformed or reports an error.
                lvOrder.onRefreshComplete();
                // The arg0-->{"err":1,"result":{"indent":[{"buyertele":...,"eindent":...,"createtime":...,"buyer":...,"totalprice":...,"shopname":...,"state":"1"}]}}
                try {
                    // Only err == 1 counts as success; any other code shows the server's errMsg
                    // text instead. A missing "err", "result" or "indent" key throws JSONException
                    // and lands in the catch below.
                    switch (response.getInt("err")) {
                        case 1:
                            // The "indent" value is read as a JSON string and deserialized by Gson
                            // into a list of order objects.
                            intents = new Gson().fromJson(response.getJSONObject("result").getString("indent"), new TypeToken<List<Intent>>() {
                            }.getType());
                            // The mode argument 1 marks this as the waiting-payment list; the
                            // waiting-shipment fragment passes 2 to the same adapter.
                            mOrderWaitPayListAdapter = new OrderCommonListAdapter(mActivity, intents, 1);
                            lvOrder.setAdapter(mOrderWaitPayListAdapter);
                            mOrderWaitPayListAdapter.notifyDataSetChanged();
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
                lvOrder.onRefreshComplete();
            }
        }, false, TAG);
    }


}
