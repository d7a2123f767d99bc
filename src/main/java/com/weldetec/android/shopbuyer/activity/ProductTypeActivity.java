/*
 * Shows a shop's product categories as a list and opens the product list for the chosen one.
 * startProductTypeActivity passes the shop id as an extra, and onCreate reads it before getData so
 * that it goes into the request. The response fills provinces and the adapter, and a row click
 * reads provinces at the clicked position.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.FirstListAdapter;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.First;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductTypeActivity extends BaseActivity {

    private final String TAG = ProductTypeActivity.class.getSimpleName();
    private ListView lvProductType;
    private FirstListAdapter mProductTypeAdapter;

    private ArrayList<First> provinces;
    private String shopId;

    public static void startProductTypeActivity(Context context, String shopId) {
        Intent intent = new Intent(context, ProductTypeActivity.class);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_type);
        initView();
        getIntentParams();
        getData();
    }

    /**
     * When the extra is missing, shopId stays null and is put into the request parameters that
     * way.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("shopId")) {
                shopId = intent.getStringExtra("shopId");
            }
        }
    }

    protected void initView() {
        super.initView();
        setTitle("商品分类");
        lvProductType = (ListView) findViewById(R.id.product_type_lv);
        lvProductType.setDivider(null);
        lvProductType.setDividerHeight(0);
        lvProductType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only once the adapter is set from provinces, so provinces is set by
                // the time a click arrives, and position indexes the same list the adapter shows.
                ProductActivity.startProductActivity(ProductTypeActivity.this, shopId, provinces.get(position).getID());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        HttpUtil.getInstance().requestGetJson("search/shop_product_category", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    int err = response.getInt("err");
                    // err 1 means success; any other value shows the server's errMsg as a toast.
                    switch (err) {
                        case 1:
                            Gson gson = new Gson();
                            JSONObject result = response.getJSONObject("result");
                            // categoryList is read as a JSON string and parsed by Gson into a list
                            // of First; Gson builds an ArrayList for a List type, which the cast
                            // relies on.
                            String categoryList = result.getString("categoryList");
                            provinces = (ArrayList<First>) gson.fromJson(categoryList, new TypeToken<List<First>>() {
                            }.getType());
                            mProductTypeAdapter = new FirstListAdapter(ProductTypeActivity.this, provinces, 2);
                            // The adapter is replaced on each successful response instead of being
                            // refilled.
                            lvProductType.setAdapter(mProductTypeAdapter);
                            mProductTypeAdapter.notifyDataSetChanged();
                            break;
                        default:
                            ToastUtil.showToast(response.getString("errMsg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A missing key or a wrong type anywhere in the response lands here and shows
                    // a toast instead of filling the list.
                    ToastUtil.showToast("订单详情解析失败");
                }
            }
        }, false, TAG);
    }
}
