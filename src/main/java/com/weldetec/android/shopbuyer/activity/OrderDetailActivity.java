/*
 * Shows the details of one order. startOrderDetailActivity passes the order id, order number, shop
 * id and display amount as string extras. onCreate reads them before initView, because the header
 * shows the order number and the formatted amount. It then calls getData, which requests
 * "order/buyer_order_detail". When err is 1, the reply's shop list goes into the expandable list;
 * any other err value shows errMsg as a toast.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.OrderDetailListAdapter;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.CustomExpandableListView;
import com.weldetec.android.shopbuyer.vo.OrderShop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    public static void startOrderDetailActivity(Context context, String orderId, String orderNo, String shopId, String money) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("shopId", shopId);
        intent.putExtra("money", money);
        context.startActivity(intent);
    }

    private String orderId;
    private String shopId;
    private String orderNo;
    private String money;

    /**
     * Each field stays null when its extra is missing; string concatenation then shows the text
     * "null" in the header.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("shopId")) {
                shopId = intent.getStringExtra("shopId");
            }
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
            }
            if (intent.hasExtra("orderNo")) {
                orderNo = intent.getStringExtra("orderNo");
            }
            if (intent.hasExtra("money")) {
                money = intent.getStringExtra("money");
            }
        }
    }

    private final String TAG = "OrderDetailActivity";
    private ExpandableListView elvOrder;
    private List<OrderShop> mShopList;
    private OrderDetailListAdapter mOrderDetailListAdapter;
    private TextView tvOrderNo;
    private TextView tvTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        getIntentParams();
        initView();
        getData();
    }

    @Override
    protected void initView() {
        setTitle("订单详情");
        elvOrder = (CustomExpandableListView) findViewById(R.id.order_detail_elv_order);
        tvOrderNo = (TextView) findViewById(R.id.order_detail_tv_orderNo);
        tvTotal = (TextView) findViewById(R.id.order_detail_tv_total);
        tvOrderNo.setText("订单号：" + orderNo);
        tvTotal.setText("总额：" + PriceUtil.formatPrice(money));
    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The buyer id comes from the stored "login_id", or "0" when none is stored.
        params.put("buyerID", SharedPreferencesUtil.get("login_id", "0"));
        params.put("indentID", orderId);
        params.put("sellerID", shopId);
        HttpUtil.getInstance().requestGetJson("order/buyer_order_detail", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only err 1 counts as success. A missing "err", "result", "shop" or "errMsg"
                    // key throws JSONException, which falls through to the parse-failure toast.
                    switch (response.getInt("err")) {
                        case 1:
                            // "shop" is read as a JSON string and parsed again by Gson. The
                            // anonymous TypeToken subclass keeps the List<OrderShop> element type
                            // at runtime, which a plain List.class could not.
                            mShopList = new Gson().fromJson(response.getJSONObject("result").getString("shop"), new TypeToken<List<OrderShop>>() {
                            }.getType());
                            // Every successful response builds a new adapter, replacing the
                            // previous list content.
                            mOrderDetailListAdapter = new OrderDetailListAdapter(OrderDetailActivity.this, mShopList);
                            elvOrder.setAdapter(mOrderDetailListAdapter);
                            mOrderDetailListAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }
}
