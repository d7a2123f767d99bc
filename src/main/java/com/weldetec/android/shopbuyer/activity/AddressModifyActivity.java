/*
 * Edits an existing delivery address handed in as an Address extra: the four text fields and the
 * default checkbox are filled from it, and save validates the fields, then posts them with the
 * address ID to "address/updateaddress". Code "00" closes the screen; when it was opened from the
 * address list, that list's onResume then fetches the edited data again.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.Address;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddressModifyActivity extends BaseActivity {

    TextView tvDel;
    TextView tvSave;
    CheckBox isDefault;
    EditText etAddress;
    EditText etDetailAddress;
    EditText etName;
    EditText etPhone;

    /**
     * Set from the "address" extra; its ID is what the server update is keyed on.
     */
    private Address address;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_modify_address);
        getIntentParams();
        initView();
    }

    /**
     * The Address goes in as an extra under "address" and is read back in getIntentParams.
     */
    public static void startAddressActivity(Context context, Address address) {
        Intent intent = new Intent(context, AddressModifyActivity.class);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    private void getIntentParams() {
        Bundle bundle = getIntent().getExtras();
        // The instanceof check leaves address null when the extra is missing or of another type.
        if (null != bundle.get("address") && bundle.get("address") instanceof Address) {
            address = (Address) bundle.get("address");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("修改收货地址");
        tvSave = (TextView) findViewById(R.id.address_btn_save);
        isDefault = (CheckBox) findViewById(R.id.chk_isdefault);
        // Only "1" checks the box; any other value, null included, leaves it unchecked.
        if ("1".equals(address.getIsDefualt())) {
            isDefault.setChecked(true);
        } else {
            isDefault.setChecked(false);
        }
        etAddress = (EditText) findViewById(R.id.address_et_address);
        etDetailAddress = (EditText) findViewById(R.id.address_et_address_detail);
        etName = (EditText) findViewById(R.id.address_et_name);
        etPhone = (EditText) findViewById(R.id.address_et_phone);
        if (address != null) {
            etAddress.setText(address.getAddress());
            etDetailAddress.setText(address.getDetailAddress());
            etName.setText(address.getName());
            etPhone.setText(address.getTelephone());
        }
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("hcy", "setOnClickListener");
                updateAddress();
            }
        });
    }

    public void updateAddress() {
        String name = etName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        String detailAddress = etDetailAddress.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // The checkbox is read only at save time, so its state needs no listener.
        String isdefault = "0";
        if (isDefault.isChecked()) {
            isdefault = "1";
        }
        if (isVaild(name, address, detailAddress, phone)) {
            ProgressDialogUtil.show(this, false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", MyApplication.loginId);
            params.put("phone", phone);
            params.put("name", name);
            params.put("address", detailAddress);
            // this.address is needed because the local String address shadows the field.
            params.put("id", this.address.getID());
            // The region field goes out as "qid" and the detail field as "address", matching how
            // the list screen reads them.
            params.put("qid", address);
            params.put("isdefault", isdefault);
            HttpUtil.getInstance().requestGetJsonByPost2("address/updateaddress", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ProgressDialogUtil.close();
                    BaseBean bean = new BaseBean(response);
                    String code = bean.getStr("code");
                    if ("00".equals(code)) {
                        ToastUtil.showToast("修改成功");
                        finish();
                    } else {
                        ToastUtil.showToast("修改失败");
                    }
                }
            });
        }
    }

    /**
     * Same rule as AddressActivity: fields are checked in order and only the first empty one gets
     * a toast.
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

    @Override
    public void onClick(View arg0) {

    }

}
