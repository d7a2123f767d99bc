/*
 * Shows the buyer's orders that are waiting to be received, in a pull-to-refresh list. The list
 * reloads in three cases: on view creation, on a pull refresh, and when an ORDER_ACCEPT event
 * arrives through the default EventBus. The fragment registers with the EventBus in onCreate and
 * unregisters in onDestroy. Each load sends a GET to "order/buyer_order_waitreceive" with buyerID
 * and parses result.indent into a list of the app's own vo.Intent type. It then installs a new
 * OrderCommonListAdapter over that list.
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

public class OrderWaitAcceptFragment extends BaseFragment {

    /**
     * The tag is public and is passed as the last argument of each request.
     */
    public static final String TAG = "OrderWaitAcceptFragment";

    private PullToRefreshListView lvOrder;
    private OrderCommonListAdapter mOrderWaitAcceptListAdapter;
    /**
     * Intent here is the app's vo.Intent order type, imported in place of Android's Intent. The
     * list is replaced on each successful load.
     */
    private ArrayList<Intent> intents;

    public static OrderWaitAcceptFragment newInstance() {
        return new OrderWaitAcceptFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration lasts until onDestroy, so ORDER_ACCEPT events also reach the fragment
        // while its view is not showing.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_wait_accept, container, false);
        initView(view);
        getData();
        return view;
    }

    @Override
    protected void initView(View view) {
        lvOrder = (PullToRefreshListView) view.findViewById(R.id.order_wait_accept_lv);
        // A pull refresh reloads the whole list from the server rather than fetching only newer
        // orders.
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
        EventBus.getDefault().unregister(this);
    }

    /**
     * ORDER_ACCEPT triggers a full reload from the server. Any other EventType is ignored.
     */
    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            case ORDER_ACCEPT:
                getData();
                break;
        }
    }

    private void getData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyerID", MyApplication.loginId);

        HttpUtil.getInstance().requestGetJson("order/buyer_order_waitreceive", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The refresh is completed before parsing, so the pull header closes even if
                // parsing throws.
                lvOrder.onRefreshComplete();
                try {
                    switch (response.getInt("err")) {
                        case 1:
                            // getString returns the JSON text of "indent", which Gson parses into
                            // List<Intent>. The TypeToken subclass keeps the generic element type
                            // that erasure would drop.
                            intents = new Gson().fromJson(response.getJSONObject("result").getString("indent"), new TypeToken<List<Intent>>() {
                            }.getType());
                            // A fresh adapter is built on each success with the same constant 3 as
                            // its third argument, replacing the previous adapter.
                            mOrderWaitAcceptListAdapter = new OrderCommonListAdapter(mActivity, intents, 3);
                            lvOrder.setAdapter(mOrderWaitAcceptListAdapter);
                            mOrderWaitAcceptListAdapter.notifyDataSetChanged();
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
                // A network failure only closes the refresh header. No toast is shown, and the
                // list keeps whatever it last held.
                lvOrder.onRefreshComplete();
            }
        }, false, TAG);

    }
}
