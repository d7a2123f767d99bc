/*
 * Shows one product and its shop from fields the caller already holds, without fetching the
 * product again. startProductDetailActivity copies ten BaseBean fields into Intent extras,
 * getIntentParams rebuilds a BaseBean from them, and setData fills the views and stores shopId,
 * productId, phone and path for the click handlers. onCreate must run initView before setData,
 * because setData writes into the views that initView looks up. Collecting, adding to cart, buying
 * and chat need MyApplication.loginId to be set and otherwise open LoginActivity. The static
 * mContext and isFinishBeforeActivity are shared by all instances and let the go-to-shop button
 * close the screen that launched an earlier detail page.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.dialog.AddCarDialog;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.banner.Banner;
import com.weldetec.android.shopbuyer.view.banner.BaseSliderView;
import com.weldetec.android.shopbuyer.view.banner.DefaultSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {

    private final String TAG = ProductDetailActivity.class.getSimpleName();
    private Banner productBanner;
    private TextView tvProductName;
    private TextView tvProductPrice;
    private TextView tvProductAddress;
    private TextView tvProductCount;
    private TextView tvShopName;
    private TextView tvShopAddress;
    private TextView btnBuy;
    private TextView btnAddShopCar;
    private TextView btnGoShop;
    private ImageView ivShopImage;
    private String shopId;
    private String productId;
    private String phone;
    /**
     * Full shop image URL (HttpUtil.API plus simg), set in setData and passed to the chat screen.
     */
    private String path;
    /**
     * Set by initBanner to the first banner URL, so after setData it holds HttpUtil.API plus
     * cmimg.
     */
    private String productPath;
    private BaseBean mBaseBean;
    private TextView btnCollent;
    private ImageView car;
    /**
     * Static, so it keeps the Context from the most recent call to startProductDetailActivity
     * across all instances, and each new call overwrites it.
     */
    private static Context mContext;
    /**
     * Static flag shared by all instances; the go-to-shop button sets it to true and nothing in
     * this file sets it back to false.
     */
    public static  boolean isFinishBeforeActivity;

    /**
     * Records the caller in mContext and passes the bean as separate string extras; the keys must
     * match the ones read back in getIntentParams, or the detail page shows empty values.
     */
    public static void startProductDetailActivity(Context context, BaseBean mBaseBean) {
        mContext=context;
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmid", mBaseBean.getStr("cmid"));
        bundle.putString("cmimg", mBaseBean.getStr("cmimg"));
        bundle.putString("cmname", mBaseBean.getStr("cmname"));
        bundle.putString("cmnum", mBaseBean.getStr("cmnum"));
        bundle.putString("cmprice", mBaseBean.getStr("cmprice"));
        bundle.putString("sid", mBaseBean.getStr("sid"));
        bundle.putString("saddress", mBaseBean.getStr("saddress"));
        bundle.putString("smobile", mBaseBean.getStr("smobile"));
        bundle.putString("simg", mBaseBean.getStr("simg"));
        bundle.putString("sname", mBaseBean.getStr("sname"));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        initView();
        getIntentParams();
        setData(mBaseBean);
    }

    /**
     * The keys mirror startProductDetailActivity; an extra the caller never put comes back from
     * Bundle.getString as null and is stored as null in the bean.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mBaseBean = new BaseBean();
            Bundle bundle = intent.getExtras();
            mBaseBean.set("cmid", bundle.getString("cmid"));
            mBaseBean.set("cmimg", bundle.getString("cmimg"));
            mBaseBean.set("cmname", bundle.getString("cmname"));
            mBaseBean.set("cmnum", bundle.getString("cmnum"));
            mBaseBean.set("cmprice", bundle.getString("cmprice"));
            mBaseBean.set("saddress", bundle.getString("saddress"));
            mBaseBean.set("sid", bundle.getString("sid"));
            mBaseBean.set("smobile", bundle.getString("smobile"));
            mBaseBean.set("simg", bundle.getString("simg"));
            mBaseBean.set("sname", bundle.getString("sname"));
        }
    }

    /**
     * Looks up every view and attaches the button listeners; product_detail_iv_phone and
     * product_detail_iv_chat get no listener here and are only handled in onClick.
     */
    protected void initView() {
        super.initView();
        setTitle("商品详情");
        productBanner = (Banner) findViewById(R.id.product_detail_product_banner);
        ivShopImage = (ImageView) findViewById(R.id.product_detail_product_iv_shop_img);
        tvProductName = (TextView) findViewById(R.id.product_detail_product_tv_name);
        tvProductAddress = (TextView) findViewById(R.id.product_detail_product_tv_address);
        tvProductPrice = (TextView) findViewById(R.id.product_detail_product_tv_price);
        tvProductCount = (TextView) findViewById(R.id.the_cm_count);
        btnCollent = (TextView) findViewById(R.id.product_detail_product_tv_collect);
        btnCollent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting needs a logged-in user; without one a toast is shown and
                // LoginActivity opens, with this page left open beneath it.
                if (MyApplication.loginId != null) {
                    collectProduct();
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(ProductDetailActivity.this);
                }

            }
        });
        tvShopName = (TextView) findViewById(R.id.product_detail_product_tv_shop_name);
        tvShopAddress = (TextView) findViewById(R.id.product_detail_product_tv_shop_address);
        btnGoShop = (TextView) findViewById(R.id.product_detail_product_btn_goshop);
        btnGoShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the second press onward, in any instance, the Activity that launched this
                // page is finished too, and the cast means mContext must be an Activity by then.
                // Example: the first press finishes only this page and sets the flag; a later
                // detail page opened from that shop page also finishes that shop page before a new
                // one opens.
                if (isFinishBeforeActivity) {
                    ((Activity) mContext).finish();
                }
                isFinishBeforeActivity = true;
                // This page finishes before the shop page starts, so going back from the shop page
                // does not return here.
                finish();
                ShopDeatilActivity.startShopDeatilActivity(ProductDetailActivity.this, shopId);
            }
        });
        btnAddShopCar = (TextView) findViewById(R.id.product_detail_iv_car);
        btnAddShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.loginId != null) {
                    // This button and the buy button below differ only in the last argument (1
                    // here, 2 for buy); both pass the product fields that setData stored.
                    new AddCarDialog(ProductDetailActivity.this, shopId, productId,mBaseBean.getStr("cmname"), mBaseBean.getStr("cmprice"), mBaseBean.getStr("cmimg"), mBaseBean.getStr("cmnum"), 1).show();
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(ProductDetailActivity.this);
                }

            }
        });
        btnBuy = (TextView) findViewById(R.id.product_detail_iv_buy);
        btnBuy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MyApplication.loginId != null) {
                    new AddCarDialog(ProductDetailActivity.this, shopId, productId, mBaseBean.getStr("cmname"), mBaseBean.getStr("cmprice"), mBaseBean.getStr("cmimg"), mBaseBean.getStr("cmnum"), 2).show();
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(ProductDetailActivity.this);
                }

            }
        });
    }

    /**
     * Dials the shop or opens chat; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.product_detail_iv_phone:
                intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the shop's number filled in and places no
                // call; if smobile was null the URI becomes "tel:null".
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
            case R.id.product_detail_iv_chat:
                if (MyApplication.loginId != null) {
                    // Passes the shop phone, the shop and product names as they are currently
                    // shown in the views, the shop image URL from setData and the product image
                    // path from initBanner.
                    ChatActivity.startChatActivity(this, phone, tvShopName.getText().toString(), path, "1", tvProductName.getText().toString(), HttpUtil.API + productPath);
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(this);
                }

                break;
        }
    }

    private void initBanner(List<String> urls) {
        // Clears the old slides first, so calling this again replaces the banner instead of adding
        // to it.
        productBanner.removeAllSlider();
        for (String url : urls) {
            DefaultSliderView textSliderView = new DefaultSliderView(this);
            textSliderView
                    .image(url)
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            productBanner.addSlider(textSliderView);
        }
        // urls must not be empty, because its first entry is read here; setData always passes two
        // entries.
        productPath = urls.get(0).toString();
        productBanner.setIndicatorPosition(Banner.IndicatorPosition.Center_Bottom);
        // Auto scroll starts only after every slide is added and the indicator is placed.
        productBanner.startAutoScroll();
    }

    /**
     * 商品收藏
     */
    private void collectProduct() {

        // The user id comes from saved preferences and falls back to an empty string when none is
        // stored; the product id is sent under the key bbid.
        String uid = UserInfoPreferenceUtil.getValue("uid", "");
        Map<String, String> params = new HashMap<>();
        Log.i("hcy", "uid:" + uid);
        Log.i("hcy", "productId:" + productId);
        params.put("uid", uid);
        params.put("bbid", productId);
        // The progress dialog is closed in the response listener, whatever code comes back.
        ProgressDialogUtil.show(this, false);
        HttpUtil.getInstance().requestGetJsonByPost2("collection/interfacescbb", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                Log.i("hcy", "arg0:" + arg0);
                ProgressDialogUtil.close();
                BaseBean baseBean = new BaseBean(arg0);
                baseBean.getStr("code");
                // Code "00" means collected, "10" means the product is already in the collection
                // list, and every other code, a missing one included, shows the failure toast.
                if (baseBean != null && "00".equals(baseBean.getStr("code"))) {
                    ToastUtil.showToast("商品收藏成功");
                } else if (baseBean != null && "10".equals(baseBean.getStr("code"))) {
                    ToastUtil.showToast("该商品已在收藏列表");
                } else {
                    ToastUtil.showToast("商品收藏失败");
                }
            }
        });
    }

    /**
     * Must run after initView; besides filling the views it keeps the ids, phone and shop image
     * path that later clicks read.
     */
    private void setData(BaseBean baseBean) {
        List<String> urls = new ArrayList<>();
        // The same product image URL is added twice, so the banner always has two identical
        // slides.
        urls.add(HttpUtil.API + baseBean.getStr("cmimg"));
        urls.add(HttpUtil.API + baseBean.getStr("cmimg"));
        initBanner(urls);
        // The product address and the shop address below are both filled from saddress.
        tvProductAddress.setText(baseBean.getStr("saddress"));
        tvProductName.setText(baseBean.getStr("cmname"));
        tvProductPrice.setText(PriceUtil.formatPrice(baseBean.getStr("cmprice")));
        tvProductCount.setText(baseBean.getStr("cmnum"));
        // The click handlers read these fields, so they only hold values once setData has run.
        shopId = baseBean.getStr("sid");
        productId = baseBean.getStr("cmid");
        phone = baseBean.getStr("smobile");
        tvShopAddress.setText(baseBean.getStr("saddress"));
        tvShopName.setText(baseBean.getStr("sname"));
        path=HttpUtil.API + baseBean.getStr("simg");
        ImageUtil.displayImage(HttpUtil.API + baseBean.getStr("simg"), ivShopImage);
    }
}
