/*
 * Shows the logged-in user's delivery addresses, fetched from "address/addressList" on every
 * onResume and again whenever an ADDRESS_UPDATE event arrives through EventBus. Tapping a row
 * copies that row's BaseBean fields into an Address and opens AddressModifyActivity; the
 * new-address button opens AddressActivity and closes this list. A delete request comes from the
 * adapter's callback and is posted to "address/addressDel"; on success it posts ADDRESS_UPDATE,
 * which this activity itself receives between onCreate and onDestroy and answers by reloading.
 * mAddressList is one list shared with the adapter, so it is cleared and refilled in place.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.AddressListAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.Address;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收货地址管理
 */
public class AcceptAddressActivity extends BaseActivity {

    private final String TAG = "AcceptAddressActivity";

    ListView lvAddress;
    TextView btnNew;

    /**
     * Holds the BaseBean rows from the response's "mapss" field; the adapter keeps this same
     * instance, so it is emptied and refilled rather than replaced.
     */
    private List<Object> mAddressList;

    /**
     * Built on the first successful response with the current mType; later responses reuse it
     * through setDate and notifyDataSetChanged.
     */
    private AddressListAdapter mAddressListAdapter;

    /**
     * 2:通过 startAcceptAddressActivityForResult 启动
     */
    private int mType = 1;

    /**
     * No "requestCode" extra is added, so mType stays 1.
     */
    public static void startAcceptAddressActivity(Context context) {
        Intent intent = new Intent(context, AcceptAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only the presence of the "requestCode" extra matters here; getIntentParams switches mType to 2
     * and never reads its value.
     */
    public static void startAcceptAddressActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, AcceptAddressActivity.class);
        intent.putExtra("requestCode", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Registering here and unregistering in onDestroy is what lets onEventMainThread reload
        // the list after a delete.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_accept_address);
        // mType must be settled before any response builds the adapter, which takes mType as an
        // argument.
        getIntentParams();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs on first display and on return from the edit screen, so the list is
        // emptied and fetched again each time; on the first pass it is created here.
        if (mAddressList != null) {
            mAddressList.clear();
        } else {
            mAddressList = new ArrayList<Object>();
        }
        getData();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("requestCode")) {
                mType = 2;
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收货地址管理");
        showLeftBtn(true);
        btnNew = (TextView) findViewById(R.id.accept_address_btn_new);
        lvAddress = (ListView) findViewById(R.id.accept_address_lv_address);
        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The size check skips taps that land while the list has been cleared for a
                // reload.
                if (mAddressList != null && mAddressList.size() > postion) {
                    BaseBean bean = (BaseBean) mAddressList.get(postion);
                    Address address = new Address();
                    address.setID(bean.getStr("id"));
                    address.setName(bean.getStr("name"));
                    // Server field "qid" fills the Address's address and "address" fills its
                    // detail address, the same mapping the edit screens send back.
                    address.setAddress(bean.getStr("qid"));
                    address.setDetailAddress(bean.getStr("address"));
                    address.setTelephone(bean.getStr("phone"));
                    address.setIsDefualt(bean.getStr("isdefault"));
                    AddressModifyActivity.startAddressActivity(AcceptAddressActivity.this, address);
                }
            }
        });
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is closed instead of being left under the new-address screen.
                AddressActivity.startAddressActivity(AcceptAddressActivity.this);
                finish();
            }
        });
    }

    @Override
    public void onClick(View arg0) {

    }

    private void getData() {
        // The dialog is closed first thing in the response listener, whatever code the server
        // returns.
        ProgressDialogUtil.show(this, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", MyApplication.loginId);
        HttpUtil.getInstance().requestGetJsonByPost2("address/addressList", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ProgressDialogUtil.close();
                BaseBean bean = new BaseBean(response);
                // Only code "00" counts as success; any other or missing code shows a toast and
                // leaves the current rows untouched.
                if (bean != null && "00".equals(bean.getStr("code"))) {
                    ArrayList<BaseBean> listbean = (ArrayList<BaseBean>) bean.get("mapss");
                    if (mAddressList != null) {
                        mAddressList.clear();
                    } else {
                        mAddressList = new ArrayList<Object>();
                    }
                    // A missing "mapss" leaves the list empty, and the adapter is still set or
                    // refreshed, so the view shows no rows.
                    if (listbean != null) {
                        mAddressList.addAll(listbean);
                    }
                    if (mAddressListAdapter == null) {
                        mAddressListAdapter = new AddressListAdapter(AcceptAddressActivity.this, mAddressList, mType);
                        mAddressListAdapter.setListener(new AddressListAdapter.OnAddressDeleteListener() {
                            @Override
                            public void onAddressDelete(BaseBean address) {
                                deleteAddress(address);
                            }
                        });
                        lvAddress.setAdapter(mAddressListAdapter);
                    } else {
                        mAddressListAdapter.setDate(mAddressList);
                        mAddressListAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast("获取列表失败");
                }
            }
        });
    }

    /**
     * After a delete the list reloads through the ADDRESS_UPDATE event.
     */
    private void deleteAddress(BaseBean address) {
        // The row is identified to the server only by its "id" field.
        ProgressDialogUtil.show(this, false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", address.getStr("id"));
        HttpUtil.getInstance().requestGetJsonByPost2("address/addressDel", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ProgressDialogUtil.close();
                BaseBean bean = new BaseBean(response);
                if (bean != null && "00".equals(bean.getStr("code"))) {
                    ToastUtil.showToast("删除成功");
                    EventBus.getDefault().post(EventType.ADDRESS_UPDATE);
                } else {
                    ToastUtil.showToast("删除失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers posted EventType values here on the main thread; only ADDRESS_UPDATE
     * triggers a reload, other values are ignored.
     */
    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            case ADDRESS_UPDATE:
                getData();
                break;
        }
    }
}
