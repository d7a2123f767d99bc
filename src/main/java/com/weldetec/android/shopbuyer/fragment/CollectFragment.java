/*
 * Shows the user's saved shops or saved products in one list, switched by two radio buttons and
 * put into edit mode by the action bar button. getData sends two POST requests with the stored
 * uid; each response refills its own cache (mShopList or mProductList) and, only when that tab is
 * the current TYPE, copies it into mList and sets a fresh adapter. Every change of TYPE or EDIT
 * builds a new CollectManageListAdapter, passing the current flags to its constructor. Data is
 * fetched in onCreateView, in each onResume and on a COLLECT_TO_UPDATE event from EventBus, which
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ProductDetailActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.adapter.CollectManageListAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectFragment extends BaseFragment {
    private final String TAG = "CollectFragment";

    private TextView title, btnEdit;
    private RadioButton rbShop, rbProduct;
    private ListView lvCollect;
    private TextView noDataTV;
    private CollectManageListAdapter mCollectManageListAdapter;

    // 数据
    private List<Object> mList;
    /**
     * Per-tab caches of the last nonempty server result; mList holds the copy the adapter actually
     * shows.
     */
    private List<BaseBean> mShopList;
    private List<BaseBean> mProductList;
    /**
     * Static, replaced by a new list each time initTitle runs and cleared whenever the edit mode
     * or the tab changes.
     */
    public static List<BaseBean> delList;
    /**
     * Both flags are plain ints passed by position to the adapter; EDIT_YES and TYPE_SHOP share
     * the value 1, so the argument order matters.
     */
    public static final int EDIT_NO = -1;
    public static final int EDIT_YES = 1;
    public static final int TYPE_SHOP = 1;
    public static final int TYPE_PRODUCT = -1;

    /**
     * Current mode and tab; a new fragment starts out not editing and on the shop tab.
     */
    private int EDIT = EDIT_NO;
    private int TYPE = TYPE_SHOP;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than the view's, so events still arrive
        // while the view is being rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        // initView must run before getData, since the response callbacks write to the lists and
        // views it creates.
        initView(view);
        getData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with the call in onCreateView, the first display sends each request twice.
        getData();
    }

    @Override
    protected void initView(View view) {
        title = (TextView) view.findViewById(R.id.actionbar_layout_tv_title);
        btnEdit = (TextView) view.findViewById(R.id.actionbar_layout_btn_right);
        rbShop = (RadioButton) view.findViewById(R.id.collet_manage_rb_indicator_left);
        rbProduct = (RadioButton) view.findViewById(R.id.collect_manage_rb_indicator_right);
        lvCollect = (ListView) view.findViewById(R.id.collect_manage_lv_list);
        noDataTV = (TextView) view.findViewById(R.id.no_data);
        // initTitle creates all the lists, so it must run before any response or event handler
        // touches them.
        initTitle();
    }

    private void initTitle() {
        mList = new ArrayList<>();
        mShopList = new ArrayList<>();
        mProductList = new ArrayList<>();
        delList = new ArrayList<>();
        // This adapter is not set on the list; the list only gets one when a response for the
        // current tab arrives or a tab or edit button is clicked.
        mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
        lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter is set now; the cast requires every entry
                // of mList to be a BaseBean even though the list is typed Object.
                BaseBean bean = ((BaseBean) parent.getAdapter().getItem(position));
                // The tab decides the target: a shop opens by its "sid" string, while a product
                // passes the whole bean.
                if (TYPE == TYPE_SHOP) {
                    // 跳转到店铺详情
                    ShopDeatilActivity.startShopDeatilActivity(getActivity(), bean.getStr("sid"));
                } else {
                    // 跳转到商品详情
                    ProductDetailActivity.isFinishBeforeActivity = false;
                    ProductDetailActivity.startProductDetailActivity(getActivity(), bean);
                }
            }
        });

        title.setVisibility(View.VISIBLE);
        title.setText("我的收藏");
        btnEdit.setText("编辑");
        // Toggles EDIT; both branches empty delList and rebuild the adapter over the same mList,
        // differing only in the flag and the button label.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EDIT == EDIT_YES) {
                    EDIT = EDIT_NO;
                    delList.clear();
                    btnEdit.setText("编辑");
                    mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
                    // A new adapter is set because the mode reaches it only through the
                    // constructor.
                    lvCollect.setAdapter(mCollectManageListAdapter);
                    mCollectManageListAdapter.notifyDataSetChanged();
                } else {
                    EDIT = EDIT_YES;
                    delList.clear();
                    btnEdit.setText("取消");
                    mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
                    lvCollect.setAdapter(mCollectManageListAdapter);
                    mCollectManageListAdapter.notifyDataSetChanged();
                }
            }
        });
        // Switching to shops replaces mList's contents with the cached shops, so the tab shows at
        // once without a new request.
        rbShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYPE = TYPE_SHOP;
                delList.clear();
                mList.clear();
                // The contents are copied rather than the reference swapped, so mList stays the
                // single list every adapter is built on.
                mList.addAll(mShopList);
                mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
                lvCollect.setAdapter(mCollectManageListAdapter);
                mCollectManageListAdapter.notifyDataSetChanged();
                // An empty cache hides the list and shows the no-data text, e.g. a user with no
                // saved shops sees only the text view.
                if (mShopList != null && mShopList.size() > 0) {
                    lvCollect.setVisibility(View.VISIBLE);
                    noDataTV.setVisibility(View.GONE);
                } else {
                    lvCollect.setVisibility(View.GONE);
                    noDataTV.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same steps as the shop tab, using the product cache.
        rbProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYPE = TYPE_PRODUCT;
                delList.clear();
                mList.clear();
                mList.addAll(mProductList);
                mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
                lvCollect.setAdapter(mCollectManageListAdapter);
                mCollectManageListAdapter.notifyDataSetChanged();
                if (mProductList != null && mProductList.size() > 0) {
                    lvCollect.setVisibility(View.VISIBLE);
                    noDataTV.setVisibility(View.GONE);
                } else {
                    lvCollect.setVisibility(View.GONE);
                    noDataTV.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The two requests are independent and may answer in either order; each callback only writes
     * its own cache and redraws only if its tab is showing.
     */
    private void getData() {
        getShopData();
        getproductData();
    }

    /**
     * 获取收藏商品数据
     */
    private void getproductData() {
        // Without a stored uid no request is sent and the caches keep whatever they held.
        String uid = UserInfoPreferenceUtil.getValue("uid", "");
        if (!StringUtils.isNullOrNullStr(uid)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            HttpUtil.getInstance().requestGetJsonByPost2("collection/interfacecom", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    BaseBean bean = new BaseBean(response);
                    if (bean != null) {
                        // The product response is also read under the key "shops".
                        ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bean.get("shops");
                        // An empty or missing list leaves the cache untouched; only the event
                        // handler clears the caches before refetching.
                        if (listbean != null && listbean.size() > 0) {
                            mProductList.clear();
                            mProductList.addAll(listbean);
                            // Redraws only when the product tab is current, otherwise the new data
                            // waits in the cache until rbProduct is clicked.
                            if (TYPE == TYPE_PRODUCT) {
                                mList.clear();
                                mList.addAll(mProductList);
                                mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
                                lvCollect.setAdapter(mCollectManageListAdapter);
                                mCollectManageListAdapter.notifyDataSetChanged();
                                lvCollect.setVisibility(View.VISIBLE);
                                noDataTV.setVisibility(View.GONE);
                            }
                        } else {
                            if (TYPE == TYPE_PRODUCT) {
                                lvCollect.setVisibility(View.GONE);
                                noDataTV.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取收藏店铺数据
     */
    private void getShopData() {
        String uid = UserInfoPreferenceUtil.getValue("uid", "");
        if (!StringUtils.isNullOrNullStr(uid)) {
            // Only the shop request shows the progress dialog; the product request runs without
            // it.
            ProgressDialogUtil.show(getActivity(), true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            HttpUtil.getInstance().requestGetJsonByPost2("collection/interfaceconshop", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Closed before parsing, so the dialog goes away whatever the response holds.
                    ProgressDialogUtil.close();
                    BaseBean bean = new BaseBean(response);
                    if (bean != null) {
                        ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bean.get("shops");
                        if (listbean != null && listbean.size() > 0) {
                            mShopList.clear();
                            mShopList.addAll(listbean);
                            // The same redraw rule as the product callback, applied to the shop
                            // tab.
                            if (TYPE == TYPE_SHOP) {
                                mList.clear();
                                mList.addAll(mShopList);
                                mCollectManageListAdapter = new CollectManageListAdapter(mActivity, TYPE, EDIT, mList);
                                lvCollect.setAdapter(mCollectManageListAdapter);
                                mCollectManageListAdapter.notifyDataSetChanged();
                                lvCollect.setVisibility(View.VISIBLE);
                                noDataTV.setVisibility(View.GONE);
                            }
                        } else {
                            if (TYPE == TYPE_SHOP) {
                                lvCollect.setVisibility(View.GONE);
                                noDataTV.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除收藏
     */
    private void delCollect(List<BaseBean> listBean) {
        Map<String, String> params = new HashMap<String, String>();
        HttpUtil.getInstance().requestGetJsonByPost2("collection/interfaceconshop", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        });
    }

    /**
     * EventBus delivers this on the main thread because of the method name; every event type but
     * COLLECT_TO_UPDATE is ignored.
     */
    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            case COLLECT_TO_UPDATE:
                // All three lists are emptied first, so when a fetch comes back empty its old
                // cached items do not reappear.
                mList.clear();
                mProductList.clear();
                mShopList.clear();
                getData();
                break;
        }
    }
}
