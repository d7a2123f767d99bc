/*
 * Form for entering a new delivery address: on save, the four fields are trimmed, checked
 * non-empty and, when a login id exists, posted with the default flag to "address/Addaddress";
 * code "00" closes the screen. The default flag isDefault toggles between 0 and 1 through the
 * set-default button and is sent as "0" or "1". An optional Address extra is read into the address
 * field in onCreate, before initView runs. addAddress offers a second, local path that writes the
 * form into AddressDB instead of the server.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.db.AddressDB;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    private final String TAG = "AddressActivity";

    TextView tvDel;
    TextView tvSave;
    TextView tvSetDefault;
    EditText etAddress;
    EditText etDetailAddress;
    EditText etName;
    EditText etPhone;
    LinearLayout llDel;

    /**
     * Filled from the "address" extra when present; stays null when started through the
     * one-argument starter.
     */
    private Address address;

    /**
     * Either 0 or 1, flipped by setDefaulAddress and sent as the "isdefault" parameter.
     */
    int isDefault = 0;

    public static void startAddressActivity(Context context) {
        Intent intent = new Intent(context, AddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * The Address travels as a Serializable extra and is read back with getSerializableExtra in
     * getIntentParams.
     */
    public static void startAddressActivity(Context context, Address address) {
        Intent intent = new Intent(context, AddressActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_address);
        getIntentParams();
        initView();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, address stays null.
            if (intent.hasExtra("address")) {
                address = (Address) intent.getSerializableExtra("address");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("收货地址");
        tvDel = (TextView) findViewById(R.id.address_btn_delete);
        tvSave = (TextView) findViewById(R.id.address_btn_save);
        tvSetDefault = (TextView) findViewById(R.id.address_btn_set_default);
        etAddress = (EditText) findViewById(R.id.address_et_address);
        etDetailAddress = (EditText) findViewById(R.id.address_et_address_detail);
        etName = (EditText) findViewById(R.id.address_et_name);
        etPhone = (EditText) findViewById(R.id.address_et_phone);
        llDel = (LinearLayout) findViewById(R.id.address_ll_delete);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("hcy", "setOnClickListener");
                // With no login id the user is sent to log in; this screen stays open, so typed
                // fields are kept.
                if (MyApplication.loginId != null) {
                    addAddressToServer();
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(AddressActivity.this);
                }
            }
        });
        tvSetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaulAddress();
            }
        });
    }

    /**
     * The local variable address shadows the Address field; it carries the region text that is
     * sent as "qid".
     */
    private void addAddressToServer() {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // isVaild has already shown a toast for the first empty field when this is false, so
        // nothing else is needed here.
        if (isVaild(name, address, detailAddress, phone)) {
            ProgressDialogUtil.show(this, false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("name", name);
            params.put("address", detailAddress);
            params.put("uid", MyApplication.loginId);
            params.put("qid", address);
            // Concatenation turns 0 or 1 into "0" or "1".
            params.put("isdefault", isDefault + "");
            HttpUtil.getInstance().requestGetJsonByPost2("address/Addaddress", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ProgressDialogUtil.close();
                    BaseBean bean = new BaseBean(response);
                    String code = bean.getStr("code");
                    // On any code but "00" the screen stays open so the form can be submitted
                    // again.
                    if ("00".equals(code)) {
                        ToastUtil.showToast("添加成功");
                        finish();
                    } else {
                        ToastUtil.showToast("添加失败");
                    }
                }
            });
        }
    }

    /**
     * Hides the delete row and default toggle and relabels the save button for the new-address
     * layout.
     */
    private void initNewAddress() {
        llDel.setVisibility(View.GONE);
        tvSetDefault.setVisibility(View.GONE);
        tvSave.setText("添加新的收货地址");
    }

    /**
     * Reads the address field directly, so address must be non-null here.
     */
    private void initModifyAddress() {
        etAddress.setText(address.getAddress());
        etName.setText(address.getName());
        etPhone.setText(address.getTelephone());
        etDetailAddress.setText(address.getDetailAddress());
    }

    @Override
    public void onClick(View arg0) {

    }

    /**
     * Checks name, region, detail and phone in that order and toasts only the first empty one; for
     * example name "Li" with an empty region shows only the region message and returns false.
     * Inputs arrive trimmed, so whitespace-only text counts as empty.
     */
    private boolean isVaild(String name, String address, String detailAddress, String phone) {
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("收货人姓名不能为空");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.showToast("所在地区不能为空");
        } else if (TextUtils.isEmpty(detailAddress)) {
            ToastUtil.showToast("详细地址不能为空");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("联系方式不能为空");
        } else {
            return true;
        }
        return false;
    }

    private void addAddress() {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (isVaild(name, address, detailAddress, phone)) {
            // Stored rows use the keys "etName", "etAddress", "etDetailAddress" and "etPhone", not
            // the server field names.
            BaseBean bean = new BaseBean();
            bean.set("etName", name);
            bean.set("etAddress", address);
            bean.set("etDetailAddress", detailAddress);
            bean.set("etPhone", phone);
            // For a new default, each stored row's flag is first set to "0" by its "etName" before
            // the insert with "1".
            if (isDefault != 0) {
                ArrayList<BaseBean> beanlist = AddressDB.getIntences().getAllDataInfo();
                for (BaseBean bean1 : beanlist) {
                    AddressDB.getIntences().update(bean1.getStr("etName"), "0");
                }
                AddressDB.getIntences().insert(bean, isDefault + "");
            } else {
                AddressDB.getIntences().insert(bean, isDefault + "");
            }
            finish();
        }
    }

    /**
     * Each tap flips the flag, e.g. 0 becomes 1 with the toast "设为默认", and a second tap returns it
     * to 0.
     */
    private void setDefaulAddress() {
        if (isDefault == 0) {
            isDefault = 1;
            ToastUtil.showToast("设为默认");
        } else {
            ToastUtil.showToast("取消默认");
            isDefault = 0;
        }
    }

}
