/*
 * Shows a shop's products for one category in a pull-to-refresh grid and lets the user narrow them
 * by keyword. The shop and category ids come from the extras that startProductActivity sets.
 * getData sends them with the current keyword to the search endpoint, always for page 1. The title
 * bar's search button and the text watcher share mKeyword and the button's selected state: typing
 * resets the button, an empty keyword reloads all products, and the button either runs the search
 * or clears it. Each successful reply replaces mProductList and installs a new adapter.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.ProductGridAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductActivity extends BaseActivity {
    private final String TAG = "ProductActivity";
    private PullToRefreshGridView gvProduct;
    private List<Object> mProductList;
    private ProductGridAdapter mProductGridAdapter;
    private EditText etSearch;
    private Button btnSearch;
    /**
     * Trimmed search text, updated on every edit; an empty value means no name filter.
     */
    private String mKeyword = "";

    /**
     * Left null when the intent lacks the extra; getData sends it as id.
     */
    private String shopId;
    private String typeId;

    /**
     * 启动ProductActivity
     * @param context
     * @param shopId
     * @param typeId
     */
    public static void startProductActivity(Context context, String shopId, String typeId){
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("shopId",shopId);
        intent.putExtra("typeId", typeId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        initView();

        //获取请求参数
        getIntentParams();

        // getIntentParams has to run first, since getData sends shopId and typeId.
        getData();

    }

    private void getIntentParams(){

      Intent intent = getIntent();
        if(intent != null){
            if(intent.hasExtra("shopId")){
                shopId = intent.getStringExtra("shopId");
            }
            if(intent.hasExtra("typeId")){
                typeId = intent.getStringExtra("typeId");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();

        initTitle();

        gvProduct = (PullToRefreshGridView)findViewById(R.id.product_grid_gv_product);
        mProductList = new ArrayList<Object>();
    }

    private void initTitle() {
        showSearch("", "搜索本店所有商品", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is selected after a search and shows 取消, so a press then clears the
                // box; clearing fires afterTextChanged with an empty keyword, which reloads all
                // products.
                if(btnSearch.isSelected() || TextUtils.isEmpty(mKeyword)){
                    btnSearch.setText("搜索");
                    btnSearch.setSelected(false);
                    etSearch.getText().clear();
                }else{
                    btnSearch.setText("取消");
                    btnSearch.setSelected(true);
                    // Example: typing tea sets mKeyword to tea without sending a request; pressing
                    // the button then searches for tea and shows 取消, and a second press clears the
                    // search.
                    getData();
                }
            }
        });
        etSearch = (EditText)findViewById(R.id.actionbar_layout_et_search);
        btnSearch = (Button)findViewById(R.id.actionbar_layout_btn_search);

        showRightBtn("消息", 0, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MessageActivity.startMessageActivity(ProductActivity.this);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit turns the button back into a search button, so a changed keyword needs
                // a new press.
                btnSearch.setText("搜索");
                btnSearch.setSelected(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A keyword that is not empty sends no request here; it waits for the button
                // press.
                mKeyword = etSearch.getText().toString().trim();

                //关键词为空时，显示所有商品信息
                if (mKeyword.length() == 0) {
                    getData();
                }
            }
        });

    }


    /**
     * Clicks routed here are ignored; the title buttons have their own listeners.
     */
    @Override
    public void onClick(View view) {
    }



    /**
     * 获取分类商品列表
     */
    private void getData() {
        Map<String,String> params = new HashMap<>();
        params.put("id", shopId);
        params.put("categoryID", typeId);
        params.put("productName", mKeyword);
        // Only the first page is ever requested.
        params.put("page", "1");
        HttpUtil.getInstance().requestGetJson("search/product_category_level_seach", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // An err of 1 marks success; any other value shows the server's errMsg as a
                    // toast.
                    switch (response.getInt("err")) {
                        case 1:
                            JSONObject jsonResult = response.getJSONObject("result");

                            // The new product list replaces the old one and gets a new adapter, so
                            // results never pile up across searches.
                            mProductList = (List < Object >)new BaseBean(jsonResult).get("productList");
                            mProductGridAdapter = new ProductGridAdapter(ProductActivity.this, mProductList);
                            gvProduct.setAdapter(mProductGridAdapter);
                            mProductGridAdapter.notifyDataSetChanged();

                            break;
                        default:
                            ToastUtil.showToast(response.getString("errMsg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply missing the expected fields only shows a fixed parse-failure toast
                    // and leaves the grid as it was.
                    ToastUtil.showToast("订单详情解析失败");
                }
            }
        }, false, TAG);
    }


}
