/*
 * Shows the current user's order history. It posts the stored uid to the order-history endpoint
 * when the view is built, on each resume, and when an ORDER_HISTORY_FH event arrives. A non-empty
 * "shops" array in the reply gets a new adapter, and tapping a row opens the order detail screen
 * with that row's "typeNum". An empty reply or a network error hides the list container and shows
 * a message instead. No request is sent when no uid is stored.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.OrderDetailActivity2;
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

/**
 * 历史订单列表
 */
public class ShoppingCartFragment extends BaseFragment {
    private ListView mListView;

    private int mType = 1;

    private TextView mTitleTV;

    private MyHistoryOrderAdapterNew myHistoryOrderAdapter;
    private TextView noData;

    /**
     * Container for the list. It is shown when orders arrive and hidden on an empty reply or an
     * error.
     */
    RelativeLayout reLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onEventMainThread can trigger reloads while the
        // fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.activity_my_history_order2, container, false);
        initView(layout);
        // onResume reloads as well, so returning to this fragment refreshes the list.
        myHistoryOrder();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        myHistoryOrder();
    }

    @Override
    protected void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listview);

        noData = (TextView) view.findViewById(R.id.no_data);

        reLayout = (RelativeLayout) view.findViewById(R.id.relayout);
        mTitleTV = (TextView) view.findViewById(R.id.actionbar_layout_tv_title);
        mTitleTV.setVisibility(View.VISIBLE);
        mTitleTV.setText("订单");
    }

    /**
     * 获取当前用户的历史订单
     */

    private void myHistoryOrder() {
        // The empty default means a user with no stored uid sends no request, and the view stays
        // as inflated.
        String uid = UserInfoPreferenceUtil.getValue("uid", "");
        if (!StringUtils.isNullOrNullStr(uid)) {
            String method = "order/interfaceddhistory";
            // 展示pbar
            ProgressDialogUtil.show(getActivity(), false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            //发送到服务器

            HttpUtil.getInstance().requestGetJsonByPost2(method, params, new Response.Listener<JSONObject>() {

                // 服务器给客户端返回数据了。
                @Override
                public void onResponse(JSONObject arg0) {
                    ProgressDialogUtil.close();
                    Log.e("arg0", "" + arg0);

                    // The reply's code field is not checked here. Only whether "shops" is a
                    // non-empty list decides which view shows.
                    ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) new BaseBean(arg0)
                            .get("shops");

                    if (listbean != null && listbean.size() > 0) {
                        // Copied into a List<Object>, the type the adapter takes. Each load builds
                        // a fresh adapter, so the rows always match the latest reply.
                        ArrayList<Object> listObject = new ArrayList<>();
                        listObject.addAll(listbean);

                        noData.setVisibility(View.GONE);
                        reLayout.setVisibility(View.VISIBLE);
                        myHistoryOrderAdapter = new MyHistoryOrderAdapterNew(getActivity(), listObject);
                        mListView.setAdapter(myHistoryOrderAdapter);
                        // Re-set on every successful load. Each row's BaseBean supplies the
                        // "typeNum" passed to the detail screen.
                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                BaseBean bean = (BaseBean) parent.getAdapter().getItem(position);

                                OrderDetailActivity2.startOrderDetailActivity(getActivity(),bean.getStr("typeNum"));
                            }
                        });
                    } else {
                        // An empty or missing list swaps the container for the "no orders" text
                        // and also shows a toast.
                        reLayout.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                        noData.setText("无订单");
                        ToastUtil.showToast("无订单哟");
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // On a network error, the progress dialog is closed first so it does not stay
                    // on screen. The error text then replaces the list.
                    ProgressDialogUtil.close();
                    ToastUtil.showToast("获取订单败哟");
                    reLayout.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText("获取订单失败哟");

                }
            });
        }
    }

    /**
     * EventBus calls this on the main thread. ORDER_HISTORY_FH reloads the history with the same
     * request as onResume; other event types are ignored.
     */
    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            case ORDER_HISTORY_FH:
                myHistoryOrder();
                break;
        }
    }


}
