/*
 * Shows the buyer's past orders in a pull-to-refresh list that loads page by page from
 * "order/person_order". getData(page) sends the stored login id and the page number. A successful
 * response either replaces the list (page 1) or appends to it (later pages) and updates
 * mCurrentPage. Pulling down reloads page 1 and pulling up requests mCurrentPage + 1, so
 * mCurrentPage is the only state linking the gestures to the paging. The list and the adapter
 * share the same backing List, changed in place.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.OldOrderListAdapter;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshBase;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;
import com.weldetec.android.shopbuyer.vo.Order;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OldOrderActivity extends BaseActivity {

    private final String TAG = "OldOrderActivity";

    PullToRefreshListView lvOldOrder;

    private OldOrderListAdapter mOldOrderListAdapter;
    /**
     * Same instance as the adapter's data, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Object> mOldOrder;

    /**
     * Highest page loaded with data; starts at 1 to match the first getData call in onCreate.
     */
    private int mCurrentPage = 1;

    public static void startOldOrderActivity(Context context) {
        Intent intent = new Intent(context, OldOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_order);
        initView();
        getData(mCurrentPage);
        initEvent();
    }

    private void initEvent() {
        lvOldOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        lvOldOrder = (PullToRefreshListView) findViewById(R.id.my_old_order_lv);
        setTitle("我的历史订单");
        lvOldOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mCurrentPage only moves forward after a non-empty page arrives. If the list is
                // on page 2 and page 3 comes back empty or fails, the next pull-up asks for page 3
                // again.
                getData(mCurrentPage + 1);
            }
        });
        mOldOrder = new ArrayList<Object>();
        mOldOrderListAdapter = new OldOrderListAdapter(this, mOldOrder);
        lvOldOrder.setAdapter(mOldOrderListAdapter);
    }

    @Override
    public void onClick(View v) {
    }

    private void getData(final int page) {
        Map<String,String> params=new HashMap<>();
        // The buyer id comes from the "login_id" preference, falling back to "0" when it is not
        // set.
        params.put("buyerID", SharedPreferencesUtil.get("login_id", "0"));
        params.put("page", page + "");
        HttpUtil.getInstance().requestGetJson("order/person_order", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // The refresh indicator is stopped before parsing, so it ends even when parsing
                // throws. The error path does the same.
                lvOldOrder.onRefreshComplete();
                try {
                    // An err of 1 means success, and its result.personOrder string is parsed by
                    // Gson into a List of Order.
                    switch (result.getInt("err")) {
                        case 1:
                            JSONObject json = result.getJSONObject("result");
                            Gson gson = new Gson();
                            List<Order> resultList = gson.fromJson(json.getString("personOrder").toString(), new TypeToken<List<Order>>() {
                            }.getType());
                            // Page 1 clears the old rows before adding, so a pull-down replaces
                            // the list instead of duplicating it. If page 1 is empty, the list
                            // simply ends up empty with no toast.
                            if (page == 1) {
                                mCurrentPage = 1;
                                mOldOrder.clear();
                                mOldOrderListAdapter.notifyDataSetChanged();
                            }
                            if (resultList != null && resultList.size() != 0) {
                                mCurrentPage = page;
                                mOldOrder.addAll(resultList);
                                mOldOrderListAdapter.notifyDataSetChanged();
                            } else {
                                // The no-more-data toast only appears for later pages.
                                if (page != 1) {
                                    ToastUtil.showToast("没有更多数据了");
                                }
                            }
                            break;
                        // err 500 always shows the server's errMsg. Any other code shows errMsg on
                        // page 1 and a generic retry message on later pages.
                        case 500:
                            ToastUtil.showToast("" + result.getString("errMsg"));
                            break;
                        default:
                            if (page == 1) {
                                ToastUtil.showToast("" + result.getString("errMsg"));
                            } else {
                                ToastUtil.showToast("加载失败，请稍后重试");
                            }
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lvOldOrder.onRefreshComplete();
            }
        }, false, TAG);
    }
}
