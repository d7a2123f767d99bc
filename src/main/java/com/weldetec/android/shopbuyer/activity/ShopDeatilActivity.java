/*
 * Builds one shop's page from several requests that are sent together when the page is created:
 * shop address, hours and minimum order price, up to ten category tiles, a paged product grid with
 * a category filter popup, the shop's product count and a cart bar. onCreate reads the shop id,
 * wires every view in initView and then sends the requests; each callback fills only its own
 * views, in whatever order the responses come back. Paging and filtering share mCurrentPage,
 * mCurrentType and mProductList, and page 1 always resets the grid. The cart total is kept in the
 * static DrawerFragment.mShopCarDeatilTotalPrice, shared with the drawer fragment. EventBus events
 * compare that total with priceNow to enable or grey out the checkout button.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.CategoryListAdapter;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.ShopProductCategory;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.dialog.CallSellerDialog;
import com.weldetec.android.shopbuyer.fragment.DrawerFragment;
import com.weldetec.android.shopbuyer.fragment.ProductGridFragment;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.ModUnit;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.PullDownUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;
import com.weldetec.android.shopbuyer.vo.EventType;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情页
 */
public class ShopDeatilActivity extends BaseActivity {
    public static final String TAG = "ShopDeatilActivity";
    private FragmentManager mFragmentManager;    // Fragment管理器
    // 商品类别
    private TextView text_category;
    private LinearLayout view_category;
    private LinearLayout view_category_popupwindow;
    private PopupWindow mPopWin;
    private ListView categoryList;

    /**
     * Set to the trimmed search text by the watcher in initTitle; when it becomes empty, that
     * watcher reloads the product list.
     */
    private String mKeyword = ""; // 搜索关键字
    /**
     * 1-based page number sent as countpage; filter changes reset it to 1 and each pull-up on the
     * footer advances it before the request is sent.
     */
    private int mCurrentPage = 1; // 商品列表当前页码
    /**
     * spid sent with every product-list request; "0" is the value the "all" row of the popup sets,
     * other values come from the spid entries of mCategoryMap.
     */
    private String mCurrentType = "0"; // 商品当前分类
    /**
     * Products from all loaded pages, in order; the same list object is handed to
     * ProductGridFragment, so clearing or appending here is what the grid gets on the next
     * setProductList call.
     */
    private List<Object> mProductList; // 商品List

    private Button btnSearch; // 商品搜索按钮
    private EditText etSearch; // 商品搜索输入

    // 商品View
    private ProductGridFragment mProductGridFragment;
    /**
     * Replaced by the first bean of each non-empty product page and passed to the shop
     * introduction screen; it stays an empty BaseBean until a page arrives.
     */
    private BaseBean mShopBaseBean;
    private TextView tvShopName, tvProductCountNew, mShopCarPriceTV,
            mShopCarToPaymentment;

    /**
     * Drives pull-down and pull-up on svLayout; getData(int) must report completion on both
     * success and failure or the footer stays in its updating state.
     */
    private PullDownUtil pullDownUtil;
    private ScrollView svLayout;
    private LinearLayout linearLayout;
    private SelectableRoundedImageView ivShopImage;
    private ImageButton ibtnShopCollect;
    /**
     * Comes from the launching intent; getData(int) replaces a null or null-text value with "1"
     * before sending it.
     */
    private String mShopId; // 店铺id
    /**
     * Filled by initShopInfo from the smobile field, so until the first product page loads the
     * call dialog receives a null entry.
     */
    private String phone; // 商家的联系方式
    // 购物车
    private FrameLayout frameLayout;
    private Animation animation;
    /**
     * Single cart drawer instance for the life of the page; it is added hidden in initView and
     * toggled by the cart icon.
     */
    private DrawerFragment mDrawerFragment;
    private ImageView mImageViewCar;
    /**
     * 店铺主页面
     */
    TextView tvDPDZ, tvTime, tvFanWei, tvPrice;
    /**
     * The ten category tiles below are handled through the parallel lists listLayout, listTvType,
     * listTvContent and listImgs, where index i is tile i+1.
     */
    LinearLayout llayout1, llayout2, llayout3, llayout4, llayout5;// 整个一行
    private LinearLayout mainLayout;
    LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7,
            layout8, layout9, layout10;
    TextView tvType1, tvType2, tvType3, tvType4, tvType5, tvType6, tvType7,
            tvType8, tvType9, tvType10;
    TextView tvContent1, tvContent2, tvContent3, tvContent4, tvContent5,
            tvContent6, tvContent7, tvContent8, tvContent9, tvContent10;
    ImageView ivCategory1, ivCategory2, ivCategory3, ivCategory4, ivCategory5,
            ivCategory6, ivCategory7, ivCategory8, ivCategory9, ivCategory10;
    /**
     * Created in initView and used by initProductCategory to load each tile's image
     * asynchronously.
     */
    BitmapUtils bitmapUtils;
    HttpUtils httpUtils = new HttpUtils();
    /**
     * Top-level categories from getTypeCategory in response order; index i feeds tile i+1 and the
     * click listeners in initEvent read it by that fixed index.
     */
    List<ShopProductCategory> listProductCategories = new ArrayList<ShopProductCategory>();
    /**
     * This list and the three below are filled once in initView in tile order 1 to 10, so the same
     * index always addresses the same tile.
     */
    ArrayList<TextView> listTvType = new ArrayList<TextView>();
    ArrayList<TextView> listTvContent = new ArrayList<TextView>();
    List<ImageView> listImgs = new ArrayList<ImageView>();
    ArrayList<LinearLayout> listLayout = new ArrayList<LinearLayout>();

    /**
     * Minimum order amount parsed from sfprice in getData(); it stays 0 until that response is
     * parsed, so before then every cart comparison treats the minimum as already met.
     */
    double priceNow = 0; // 起送价格

    /**
     * Puts the id under "shopId", the extra that getIntentParams reads back.
     */
    public static void startShopDeatilActivity(Context context, String shopId) {
        Intent shopDeatilIntent = new Intent(context, ShopDeatilActivity.class);
        shopDeatilIntent.putExtra("shopId", shopId);
        context.startActivity(shopDeatilIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        // Registered before onResume posts the cart events and unregistered in onDestroy, so
        // onEventMainThread only runs while the page exists.
        EventBus.getDefault().register(this); // 总线
        View view = View.inflate(this, R.layout.activity_shop_detail, null);
        setContentView(view);
        mFragmentManager = this.getSupportFragmentManager(); // 获取fm
        // Must run before the requests below: they send mShopId, and getShopCarData reads the id
        // back from the shared data written here.
        getIntentParams(); // 接收上个页面传递过来的id
        // Must come before the requests because their callbacks write into the views, bitmapUtils,
        // pullDownUtil and mProductList that initView creates.
        initView(); // 初始化view

        // 获取页面数据
        getData();
        // These calls and the getData() above start independent requests with nothing ordering
        // their responses; a cart response that comes in before the shop info compares against
        // priceNow 0, and getData() later overwrites the checkout text with the full minimum.
        getTypeCategory();
        getCategory();
        getAllProductCount();
        getData(mCurrentPage);
        getShopCarData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching views that are being
        // torn down.
        EventBus.getDefault().unregister(this); // 总线
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Both events are posted on every resume so that the price text and then the checkout
        // verdict are redrawn from the static total; PAY is posted second, so its verdict is the
        // one left on screen.
        EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE);
        EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_PAY);
        super.onResume();
    }

    /**
     * Asks for the current user's items for this shop and derives the cart total from them, then
     * sets the price text, the shared static total and the checkout button state.
     */
    private void getShopCarData() {
        // Shop id read from the shared data written by getIntentParams rather than from mShopId.
        String shopid = ModUnit.getShareData(this, "shopId", "shopId");
        String uid = UserInfoPreferenceUtil.getValue("uid", "");
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("shopid", shopid);
        HttpUtil.getInstance().requestGetJsonByPost2("order/interfaceBuyList",
                params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Closes the shared progress dialog that getCategory and getData(int)
                        // open.
                        ProgressDialogUtil.close();
                        BaseBean bean = new BaseBean(response);
                        // Any code other than "00" leaves the cart bar untouched; no error
                        // listener is passed for this request.
                        if ("00".equals(bean.getStr("code"))) {
                            ArrayList<BaseBean> listBean = (ArrayList<BaseBean>) bean
                                    .get("coms");
                            if (listBean != null && listBean.size() > 0) {
                                // Total = sum of cmprice × num; for example items (12.5, 2) and
                                // (3, 1) give 28.0.
                                double price = 0;
                                for (int i = 0; i < listBean.size(); i++) {
                                    BaseBean bean1 = listBean.get(i);
                                    price = price + Double.valueOf(bean1.getStr("cmprice"))
                                            * Double.valueOf(bean1.getStr("num"));
                                }

                                // 保留两位小数显示
                                String tempPrice = Math.round(price * 100) / 100.0 + "";
                                // Rounds to cents, then keeps at most two digits after the dot:
                                // 3.456 becomes 346 / 100.0 = 3.46, while 28.0 stays "28.0" and is
                                // padded below.
                                tempPrice = tempPrice.substring(0, Math.min(tempPrice.indexOf(".") + 3, tempPrice.length()));
                                // With only one digit after the dot, one "0" is appended, so
                                // "28.0" becomes "28.00".
                                if (tempPrice.substring(tempPrice.indexOf(".") + 1, tempPrice.length()).length() < 2)
                                    tempPrice += "0";
                                mShopCarPriceTV.setText("总计：" + tempPrice);
                                mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_red));
                                // The formatted text is what onEventMainThread, the checkout click
                                // and sendData read, so it must stay parseable by
                                // Double.parseDouble.
                                DrawerFragment.mShopCarDeatilTotalPrice = tempPrice;
                                Log.i("123", "price==" + DrawerFragment.mShopCarDeatilTotalPrice + "pricenow==" + priceNow);

                                double j = Double.parseDouble(DrawerFragment.mShopCarDeatilTotalPrice);
                                // With priceNow 20 and a total of 15.5 the button shows "还差4.50元"
                                // and is disabled; once the total reaches 20 it becomes "去结算" and
                                // clickable.
                                if (priceNow > j) {
                                    mShopCarToPaymentment.setText("还差" + String.format("%.2f", priceNow - j) + "元");
                                    // Turns clickability off after setOnClickListener in initView
                                    // turned it on, so the checkout listener cannot fire while
                                    // short of the minimum.
                                    mShopCarToPaymentment.setClickable(false);
                                    mShopCarToPaymentment.setBackgroundColor(Color.LTGRAY);
                                } else {
                                    mShopCarToPaymentment.setClickable(true);
                                    mShopCarToPaymentment.setText("去结算");
                                    mShopCarToPaymentment.setBackgroundColor(0xFFFF4528);
                                }
                            } else {
                                // An empty list only changes the price text; the static total and
                                // the checkout button keep whatever they held before.
                                mShopCarPriceTV.setText("购物车是空的");
                                mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_gray));
                            }
                        }
                    }
                });
    }

    // 获取该店铺信息
    private void getData() {
        // Shop details come from a separate xUtils request that also asks for page 1; its response
        // only fills the info rows and priceNow.
        RequestParams params = new RequestParams();
        params.addBodyParameter("shopid", mShopId);
        params.addBodyParameter("countpage", "1");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                HttpUtil.API + "commodity/interfaceshopbyshopid", params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastUtil.showToast("请检查网络链接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String data = arg0.result;
                        // An empty body is ignored without any message, leaving the info rows
                        // blank and priceNow at its old value.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject object = new JSONObject(data);
                                JSONArray optJSONArray = object
                                        .optJSONArray("shops");
                                // Every pass reads element 0, so the rows always show the first
                                // shop in the array.
                                for (int i = 0; i < optJSONArray.length(); i++) {
                                    JSONObject jsonObject2 = optJSONArray
                                            .optJSONObject(0);
                                    tvDPDZ.setText(jsonObject2
                                            .optString("saddress"));
                                    tvTime.setText(jsonObject2
                                            .optString("statetime")
                                            + "-"
                                            + jsonObject2.optString("endtime"));
                                    tvFanWei.setText(jsonObject2
                                            .optString("sscore"));
                                    // The price row shows sfprice with "元" appended unless it
                                    // already has it: "15" shows as "15元", and "15元" is shown
                                    // unchanged.
                                    if (jsonObject2.optString("sfprice").contains("元")) {
                                        tvPrice.setText((jsonObject2
                                                .optString("sfprice")));
                                    } else {
                                        tvPrice.setText((jsonObject2
                                                .optString("sfprice"))
                                                + "元");
                                    }

                                    // Splitting "15元" on "元" leaves "15", which parses to 15.0;
                                    // text that does not parse leaves priceNow at its previous
                                    // value, initially 0.
                                    if (jsonObject2.optString("sfprice").contains("元")) {// 存在元则切割
                                        String[] arr = jsonObject2
                                                .optString("sfprice").split("元");
                                        try {
                                            priceNow = Double
                                                    .parseDouble(arr[0]);
                                        } catch (Exception e) {
                                        }

                                    } else {
                                        try {
                                            priceNow = Double
                                                    .parseDouble(jsonObject2.optString("sfprice"));
                                        } catch (Exception e) {
                                        }

                                    }
                                    // Shows the raw minimum with Java's default double text, for
                                    // example "还差15.0元", whatever the cart holds; the next cart
                                    // event or cart response replaces it.
                                    mShopCarToPaymentment.setText("还差" + priceNow + "元");
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only logged; views set before the failure keep
                                // their new text.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    // 获取分类页面的数据
    private void getTypeCategory() {
        // Requests the shop's top-level categories (type "1", pid "0") that fill the ten tiles.
        RequestParams params = new RequestParams();
        params.addBodyParameter("shopid", mShopId);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("pid", "0");
        httpUtils.send(HttpRequest.HttpMethod.POST,
                HttpUtil.API + "shop/shopCommodityList", params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastUtil.showToast("请检查网络链接");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String data = arg0.result;
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONObject object = new JSONObject(data);
                                JSONArray array = object
                                        .optJSONArray("shopCommodityList");
                                // Categories are only appended, never cleared, which is correct
                                // only because this request is sent once, from onCreate.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject = array
                                            .optJSONObject(i);
                                    ShopProductCategory shopProductCategory = new ShopProductCategory();
                                    shopProductCategory.paraseJson(jsonObject);
                                    listProductCategories
                                            .add(shopProductCategory);
                                }
                                // Tiles are filled only after the whole array parsed; a
                                // JSONException partway skips filling entirely.
                                initProductCategory();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // k = min(category count, 10 tiles): 3 categories fill tiles 1–3 and hide
                    // 4–10, and 12 categories fill all ten and ignore the last two.
                    private void initProductCategory() {
                        int k = Math.min(listProductCategories.size(), listTvType.size());
                        for (int i = 0; i < k; i++) {
                            listTvType.get(i).setText(
                                    listProductCategories.get(i).getSpname());
                            listTvContent.get(i).setText(
                                    listProductCategories.get(i).getRmeark());
                            // Image address is HttpUtil.API followed by the category's img path.
                            bitmapUtils.display(listImgs.get(i),
                                    HttpUtil.API
                                            + listProductCategories.get(i)
                                            .getImg());
                        }
                        // Hiding tiles beyond k keeps their fixed-index listeners in initEvent
                        // from being tapped when there is no category at that index.
                        for (int i = 0; i < listLayout.size(); i++) {
                            listLayout.get(i).setVisibility(i < k ? View.VISIBLE : View.GONE);
                        }
                    }
                });
    }

    /**
     * 获取商品分类
     */
    public void getCategory() {
        // A fresh list is made before the request, so a popup opened before the response arrives
        // shows no rows.
        mCategoryMap = new ArrayList<HashMap<String, String>>();
        Map<String, String> params = new HashMap<String, String>();
        // This callback does not close the dialog; it is closed by the product or cart callbacks.
        ProgressDialogUtil.show(this, false);
        HttpUtil.getInstance().requestGetJsonByPost2(
                "commodity/interfacespecies", params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        BaseBean bean = new BaseBean(arg0);
                        ArrayList<BaseBean> beanList = (ArrayList<BaseBean>) bean.get("species");
                        // Needs a non-empty species list and code "00"; anything else shows the
                        // "no categories" toast. Network errors go to the empty error listener and
                        // show nothing.
                        if (beanList != null && beanList.size() > 0 && "00".equals(bean.getStr("code"))) {
                            for (BaseBean baseBean : beanList) {
                                HashMap<String, String> data = new HashMap<String, String>();
                                // Only spid and spname are kept, the two keys the popup's row
                                // click reads.
                                data.put("spid", baseBean.getStr("spid"));
                                data.put("spname", baseBean.getStr("spname"));
                                mCategoryMap.add(data);
                            }

                        } else {
                            ToastUtil.showToast("没有分类信息");
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                    }
                });
    }

    /**
     * Popup rows in the same order as the adapter, so a clicked row's position indexes this list
     * directly.
     */
    private List<HashMap<String, String>> mCategoryMap;// 商品类别Map

    /**
     * 获取上个页面传递过来的id
     */
    private void getIntentParams() {
        Intent intent = this.getIntent();
        if (null != intent) {
            mShopId = intent.getStringExtra("shopId");
            // Stored under file and key "shopId" so getShopCarData can read it from shared data.
            ModUnit.setShareData(this, "shopId", "shopId", mShopId);
        }
    }

    /**
     * 显示弹出框
     */
    private void showPopupWindow() {
        // The popup and its adapter are rebuilt on each opening, so each one shows mCategoryMap as
        // it is at that moment.
        view_category_popupwindow = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.popwindow_category, null);
        categoryList = (ListView) view_category_popupwindow
                .findViewById(R.id.content_category);
        TextView all_pick = (TextView) view_category_popupwindow
                .findViewById(R.id.all_category);
        // The "all" row sets type "0", goes back to page 1 and clears the grid data before
        // reloading.
        all_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissPopupwindow();
                text_category.setText("全部");
                mCurrentPage = 1;
                mCurrentType = "0";
                if (mProductList != null) {
                    mProductList.clear();
                }
                getData(mCurrentPage);
            }
        });
        CategoryListAdapter cla = new CategoryListAdapter(this, mCategoryMap);
        categoryList.setAdapter(cla);
        RelativeLayout tt = (RelativeLayout) findViewById(R.id.shop_detail_root);
        // Sized from the root layout: a 1080×1920 root gives a 360×1280 popup, and the popup is
        // focusable.
        mPopWin = new PopupWindow(view_category_popupwindow, (tt.getWidth() / 3), (tt.getHeight()*2/3), true);
                // A background drawable is what lets a focusable PopupWindow close on an outside
                // touch or back press on older Android versions.
                mPopWin.setBackgroundDrawable(new BitmapDrawable());
        // Dropped below mainLayout, shifted 5 px right and 1 px down.
        mPopWin.showAsDropDown(mainLayout, 5, 1);
        mPopWin.update();

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopupwindow();
                // The row position indexes mCategoryMap because the adapter was built on that same
                // list.
                HashMap<String, String> map = mCategoryMap.get(position);
                mCurrentType = map.get("spid");
                String categoryName = map.get("spname");
                text_category.setText(categoryName);
                mCurrentPage = 1;
                if (mProductList != null) {
                    mProductList.clear();
                }
                // Clearing above and page 1 here mean getData(int) also resets the grid, so
                // products from the old filter are not mixed in.
                getData(mCurrentPage);
            }
        });

    }

    /**
     * 隐藏弹出框
     */
    private void dismissPopupwindow() {
        // Calling this with no popup yet or with one already closed does nothing.
        if (mPopWin != null && mPopWin.isShowing()) {
            mPopWin.dismiss();
        }
    }

    @Override
    protected void initView() {
        // Uses the application context so the loader is not bound to this activity.
        bitmapUtils = new BitmapUtils(getApplicationContext());

        llayout1 = (LinearLayout) findViewById(R.id.llayout_type1);
        llayout2 = (LinearLayout) findViewById(R.id.llayout_type2);
        llayout3 = (LinearLayout) findViewById(R.id.llayout_type3);
        llayout4 = (LinearLayout) findViewById(R.id.llayout_type4);
        llayout5 = (LinearLayout) findViewById(R.id.llayout_type5);
        layout1 = (LinearLayout) findViewById(R.id.llayout_category1);
        layout2 = (LinearLayout) findViewById(R.id.llayout_category2);
        layout3 = (LinearLayout) findViewById(R.id.llayout_category3);
        layout4 = (LinearLayout) findViewById(R.id.llayout_category4);
        layout5 = (LinearLayout) findViewById(R.id.llayout_category5);
        layout6 = (LinearLayout) findViewById(R.id.llayout_category6);
        layout7 = (LinearLayout) findViewById(R.id.llayout_category7);
        layout8 = (LinearLayout) findViewById(R.id.llayout_category8);
        layout9 = (LinearLayout) findViewById(R.id.llayout_category9);
        layout10 = (LinearLayout) findViewById(R.id.llayout_category10);
        // Added in tile order 1 to 10; the three lists below must follow the same order because
        // initProductCategory addresses all four by one index.
        listLayout.add(layout1);
        listLayout.add(layout2);
        listLayout.add(layout3);
        listLayout.add(layout4);
        listLayout.add(layout5);
        listLayout.add(layout6);
        listLayout.add(layout7);
        listLayout.add(layout8);
        listLayout.add(layout9);
        listLayout.add(layout10);
        tvType1 = (TextView) findViewById(R.id.tv_type1_title);
        tvType2 = (TextView) findViewById(R.id.tv_type2_title);
        tvType3 = (TextView) findViewById(R.id.tv_type3_title);
        tvType4 = (TextView) findViewById(R.id.tv_type4_title);
        tvType5 = (TextView) findViewById(R.id.tv_type5_title);
        tvType6 = (TextView) findViewById(R.id.tv_type6_title);
        tvType7 = (TextView) findViewById(R.id.tv_type7_title);
        tvType8 = (TextView) findViewById(R.id.tv_type8_title);
        tvType9 = (TextView) findViewById(R.id.tv_type9_title);
        tvType10 = (TextView) findViewById(R.id.tv_type10_title);
        listTvType.add(tvType1);
        listTvType.add(tvType2);
        listTvType.add(tvType3);
        listTvType.add(tvType4);
        listTvType.add(tvType5);
        listTvType.add(tvType6);
        listTvType.add(tvType7);
        listTvType.add(tvType8);
        listTvType.add(tvType9);
        listTvType.add(tvType10);
        tvContent1 = (TextView) findViewById(R.id.tv_type1_content);
        tvContent2 = (TextView) findViewById(R.id.tv_type2_content);
        tvContent3 = (TextView) findViewById(R.id.tv_type3_content);
        tvContent4 = (TextView) findViewById(R.id.tv_type4_content);
        tvContent5 = (TextView) findViewById(R.id.tv_type5_content);
        tvContent6 = (TextView) findViewById(R.id.tv_type6_content);
        tvContent7 = (TextView) findViewById(R.id.tv_type7_content);
        tvContent8 = (TextView) findViewById(R.id.tv_type8_content);
        tvContent9 = (TextView) findViewById(R.id.tv_type9_content);
        tvContent10 = (TextView) findViewById(R.id.tv_type10_content);
        listTvContent.add(tvContent1);
        listTvContent.add(tvContent2);
        listTvContent.add(tvContent3);
        listTvContent.add(tvContent4);
        listTvContent.add(tvContent5);
        listTvContent.add(tvContent6);
        listTvContent.add(tvContent7);
        listTvContent.add(tvContent8);
        listTvContent.add(tvContent9);
        listTvContent.add(tvContent10);
        ivCategory1 = (ImageView) findViewById(R.id.iv_category1);
        ivCategory2 = (ImageView) findViewById(R.id.iv_category2);
        ivCategory3 = (ImageView) findViewById(R.id.iv_category3);
        ivCategory4 = (ImageView) findViewById(R.id.iv_category4);
        ivCategory5 = (ImageView) findViewById(R.id.iv_category5);
        ivCategory6 = (ImageView) findViewById(R.id.iv_category6);
        ivCategory7 = (ImageView) findViewById(R.id.iv_category7);
        ivCategory8 = (ImageView) findViewById(R.id.iv_category8);
        ivCategory9 = (ImageView) findViewById(R.id.iv_category9);
        ivCategory10 = (ImageView) findViewById(R.id.iv_category10);
        listImgs.add(ivCategory1);
        listImgs.add(ivCategory2);
        listImgs.add(ivCategory3);
        listImgs.add(ivCategory4);
        listImgs.add(ivCategory5);
        listImgs.add(ivCategory6);
        listImgs.add(ivCategory7);
        listImgs.add(ivCategory8);
        listImgs.add(ivCategory9);
        listImgs.add(ivCategory10);

        tvDPDZ = (TextView) findViewById(R.id.tv_dpdz);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvFanWei = (TextView) findViewById(R.id.tv_fanwei);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        // Must follow the layout lookups above, because initEvent sets listeners on layout1 to
        // layout10 and would fail on unassigned views.
        initEvent();

        // 商品类别
        view_category = (LinearLayout) findViewById(R.id.total_category);
        text_category = (TextView) findViewById(R.id.text_category);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        // 商品集合
        mProductList = new ArrayList<Object>();
        // 店铺基本信息
        mShopBaseBean = new BaseBean();
        // 店铺内商品
        svLayout = (ScrollView) findViewById(R.id.shop_detail_sv_layout);
        linearLayout = (LinearLayout) findViewById(R.id.shop_detail_ll_layout);
        view_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow();
            }
        });
        // Both pull directions are enabled, but only pull-up loads data; pull-down is ended at
        // once.
        pullDownUtil = new PullDownUtil(svLayout, linearLayout, this);
        pullDownUtil.setPullModle(PullDownUtil.PULL_BOTH);
        pullDownUtil
                .setOnHeaderUpdatingListener(new PullDownUtil.OnUpdatingListener() {
                    // Pull-down has no reload and reports completion right away.
                    @Override
                    public void onHeaderUpdating(PullDownUtil puller) {
                        // 下拉
                        pullDownUtil.setHeaderUpdatingComplete();
                    }

                    // Pre-increment sends the next page, page 1 → request 2; mCurrentPage stays
                    // advanced even if that request fails.
                    @Override
                    public void onFooterUpdating(PullDownUtil puller) {
                        // 上拉
                        getData(++mCurrentPage);
                    }
                });

        // 店铺信息
        ivShopImage = (SelectableRoundedImageView) findViewById(R.id.shop_detail_iv_image);
        ibtnShopCollect = (ImageButton) findViewById(R.id.shop_detail_ibtn_collect);
        ibtnShopCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs MyApplication.loginId set; otherwise the user is sent to log in.
                // collectShop also requires a non-empty uid preference.
                if (MyApplication.loginId != null) {
                    collectShop();
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(ShopDeatilActivity.this);
                }
            }
        });
        tvShopName = (TextView) findViewById(R.id.shop_detail_tv_name);
        tvProductCountNew = (TextView) findViewById(R.id.shop_detail_tv_product_count_new);
        // 商品
        mProductGridFragment = ProductGridFragment.newInstance();
        // Added once here; from then on getData(int) only swaps its list through setProductList.
        mFragmentManager.beginTransaction().add(R.id.shop_detail_fl_fragment, mProductGridFragment).commit();

        // 购物车
        mShopCarPriceTV = (TextView) findViewById(R.id.shop_detail_ll_total_price);
        frameLayout = (FrameLayout) findViewById(R.id.shop_detail_drawer_fragment);
        // 添加动画监听
        animation = AnimationUtils.loadAnimation(this, R.anim.fragment_slide_enter);
        // The same animation is started on the drawer container whenever the drawer is shown.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The container's backdrop color is applied once the slide-in has finished.
                frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg));

            }
        });

        // 购物车fragment
        mDrawerFragment = new DrawerFragment();

        // The drawer is added hidden just below, so the first tap on the cart icon goes through
        // the isHidden branch and slides it in.
        mImageViewCar = (ImageView) this.findViewById(R.id.shop_detail_iv_car);
        // 添加并隐藏fragment
        mFragmentManager.beginTransaction().add(R.id.shop_detail_drawer_fragment, mDrawerFragment).hide(mDrawerFragment).commitAllowingStateLoss();
        // 隐藏fragment
        if (mDrawerFragment.isAdded() && !mDrawerFragment.isHidden()) {
            // Same guard as onPause: it only acts on an attached, visible drawer, hiding it and
            // restoring the second backdrop color.
            mFragmentManager.beginTransaction().hide(mDrawerFragment).commitAllowingStateLoss();
            frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg2));
        }
        // Toggles the drawer: hidden becomes shown with the slide-in, shown becomes hidden with
        // the backdrop reset, and a drawer not yet attached is added and animated.
        mImageViewCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                // Custom animations must be set before show, hide or add in the transaction to
                // apply to them.
                fragmentTransaction.setCustomAnimations(R.anim.fragment_slide_enter, R.anim.fragment_slide_exit);
                // 判断Fragment是否添加
                if (mDrawerFragment.isAdded()) {
                    // 判断Fragment是否被隐藏
                    if (mDrawerFragment.isHidden()) {
                        // 显示该Fragment
                        fragmentTransaction.show(mDrawerFragment).commitAllowingStateLoss();
                        frameLayout.startAnimation(animation);
                    } else {
                        // 隐藏该Fragment
                        fragmentTransaction.hide(mDrawerFragment).commitAllowingStateLoss();
                        frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg2));
                    }
                } else {
                    fragmentTransaction.add(R.id.shop_detail_drawer_fragment, mDrawerFragment).commitAllowingStateLoss();
                    frameLayout.startAnimation(animation);
                }
            }
        });
        // 去结算
        mShopCarToPaymentment = (TextView) findViewById(R.id.shop_detail_to_payment2);
        mShopCarToPaymentment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A total that is null, null-text or "-1" is treated as an empty cart; any other
                // value goes to checkout.
                if (StringUtils.isNullOrNullStr(DrawerFragment.mShopCarDeatilTotalPrice) || "-1".equals(DrawerFragment.mShopCarDeatilTotalPrice)) {
                    ToastUtil.showToast("购物车没有商品哟");
                } else {
                    sendData();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Hides an open drawer when the page is left, so it comes back with the cart closed.
        super.onPause();
        // 隐藏fragment
        if (mDrawerFragment.isAdded() && !mDrawerFragment.isHidden()) {
            mFragmentManager.beginTransaction().hide(mDrawerFragment).commitAllowingStateLoss();
            frameLayout.setBackgroundColor(getResources().getColor(R.color.shop_car_good_list_bg2));
        }
    }

    /**
     * 去结算，需要跳转到支付页面
     */
    private void sendData() {
        // Checkout covers this shop only: a one-element id list plus the static total text are
        // passed to ConfirmOrderActivity.
        UserInfoPreferenceUtil.getValue("uid", "");
        ArrayList<String> shopIds = new ArrayList<String>();
        shopIds.add(mShopId);
        ConfirmOrderActivity.startConfirmOrderActivity(this, shopIds, DrawerFragment.mShopCarDeatilTotalPrice);
    }

    // 分类入口的点击事件，跳转到对应分类的商品页面
    private void initEvent() {
        // Each tile i opens ProductCategoryActivity with category i's spid and name, the shop id
        // and priceNow; the index is fixed, so a tile must only be visible when that category
        // exists, which initProductCategory ensures.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(0).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(0).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(0).getSpname());
                // priceNow is passed as a double at tap time, so it is 0 if the shop info has not
                // been parsed yet.
                intent.putExtra("priceNow", priceNow);

                startActivity(intent);
            }
        });
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(1).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(1).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(1).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(2).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(2).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(2).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(3).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(3).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(3).getSpname());
                intent.putExtra("priceNow", priceNow);

                startActivity(intent);
            }
        });
        layout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(4).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(4).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(4).getSpname());
                intent.putExtra("priceNow", priceNow);

                startActivity(intent);
            }
        });
        layout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(5).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(5).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(5).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });
        layout7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(6).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(6).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(6).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });
        layout8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(7).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(7).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(7).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });
        layout9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(8).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(8).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(8).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });
        // The tenth tile reads index 9, the last category initProductCategory can show.
        layout10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryId = listProductCategories.get(9).getSpid();
                Intent intent = new Intent(getApplicationContext(),
                        ProductCategoryActivity.class);
                intent.putExtra("spid", listProductCategories.get(9).getSpid());
                intent.putExtra("shopid", mShopId);
                intent.putExtra("title", listProductCategories.get(9).getSpname());
                intent.putExtra("priceNow", priceNow);
                startActivity(intent);
            }
        });


    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // The button toggles: with a non-empty keyword and not selected it turns into "取消" and
        // reloads from page 1, otherwise it goes back to "搜索" and clears the input.
        showSearch("", "请输入搜索词", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 搜索中
                if (!btnSearch.isSelected() && !TextUtils.isEmpty(mKeyword)) {
                    // 搜索状态下
                    btnSearch.setText("取消");
                    btnSearch.setSelected(true);
                    // 获取商品列表
                    mCurrentPage = 1;
                    getData(mCurrentPage);
                } else {
                    // 非搜索状态下
                    btnSearch.setText("搜索");
                    btnSearch.setSelected(false);
                    etSearch.getText().clear();
                }
            }
        });
        // Looked up after showSearch; the click listener above reads these fields only when
        // clicked, by which time they are set.
        etSearch = (EditText) findViewById(R.id.actionbar_layout_et_search);
        btnSearch = (Button) findViewById(R.id.actionbar_layout_btn_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit puts the button back into its unselected search state.
                btnSearch.setText("搜索");
                btnSearch.setSelected(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so mKeyword always matches the trimmed input.
                mKeyword = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(mKeyword)) {
                    // Post-increment sends the current page and then advances it: with
                    // mCurrentPage 1, page 1 is requested and mCurrentPage becomes 2.
                    getData(mCurrentPage++);
                }
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getData(final int page) {
        // Product list request for one shop, page and category; the response also supplies the
        // shop header details.
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtils.isNullOrNullStr(mShopId)) {
            mShopId = "1";
        }
        params.put("shopid", mShopId);
        params.put("countpage", page + "");
        params.put("spid", mCurrentType);
        // Opened here and closed in both callbacks below.
        ProgressDialogUtil.show(this, false);
        HttpUtil.getInstance().requestGetJsonByPost2("commodity/interfacecmbyflid", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {
                ProgressDialogUtil.close();
                // Reported on both success and error so the user can pull up again.
                pullDownUtil.setFooterUpdatingComplete();
                BaseBean bean = new BaseBean(arg0);
                ArrayList<BaseBean> beanList = (ArrayList<BaseBean>) bean.get("mapss");
                // Needs a non-empty mapss list and code "00"; an empty page, such as one past the
                // last, leaves the grid and header unchanged.
                if (beanList != null && beanList.size() > 0 && "00".equals(bean.getStr("code"))) {
                    // The shop's name, image and phone are read from the first product bean, so
                    // they refresh with every page.
                    mShopBaseBean = beanList.get(0);
                    initShopInfo(beanList.get(0));
                    // Page 1 first hands the grid an empty list, then the refilled one; later
                    // pages only append.
                    if (page == 1) {
                        mProductList.clear();
                        mProductGridFragment.setProductList(mProductList);
                    }
                    // Pages accumulate: 10 items on page 1 and 10 on page 2 give a grid of 20.
                    mProductList.addAll(beanList);
                    mProductGridFragment.setProductList(mProductList);
                } else if ("00".equals(bean.getStr("code"))) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                ProgressDialogUtil.close();
                pullDownUtil.setFooterUpdatingComplete();
            }
        });
    }

    /**
     * 初始化店铺信息
     */
    private void initShopInfo(BaseBean bean) {
        // Image address is HttpUtil.API followed by the simg path; the name also becomes the
        // screen title and is saved in shared data under "sname".
        String imageUrl = HttpUtil.API
                + bean.getStr("simg");
        ImageUtil.displayImageShopImage(imageUrl, ivShopImage);
        tvShopName.setText(bean.getStr("sname"));
        phone = bean.getStr("smobile"); // 电话
        // 设置title
        setTitle(bean.getStr("sname"));
        ModUnit.setShareData(ShopDeatilActivity.this, "sname", "sname", bean.getStr("sname"));
    }

    @Override
    public void onClick(View view) {
        // Handles the click ids below; any other id is ignored.
        switch (view.getId()) {
            case R.id.iv_phone:
                // The dialog receives a one-element array with the current phone value.
                CallSellerDialog csd = new CallSellerDialog(ShopDeatilActivity.this, new String[]{phone});
                Window win = csd.getWindow();
                // A fresh LayoutParams replaces the dialog window's attributes, with only y
                // changed from the defaults.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.y = 1000;
                win.setAttributes(params);
                csd.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
                csd.show();
                break;
            case R.id.shop_detail_btn_shop_introduction:
                // Passes mShopBaseBean and mProductNum as they stand, which are an empty bean and
                // null if their responses have not arrived.
                ShopIntroActivity.startShopDeatilActivity(ShopDeatilActivity.this, mShopBaseBean,mProductNum);
                break;
            case R.id.shop_detail_btn_product_category:
                ProductTypeActivity.startProductTypeActivity(this, mShopId);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the collect request only when a uid is stored; with none it returns without any
     * message.
     */
    private void collectShop() {
        String uid = UserInfoPreferenceUtil.getValue("uid", "");
        if (!StringUtils.isNullOrNullStr(uid)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("shopid", mShopId);
            params.put("uid", uid);
            HttpUtil.getInstance().requestGetJsonByPost2("collection/interfacescdp", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject responce) {
                    Log.i("hcy", "JSONObject:" + responce);
                    BaseBean bean = new BaseBean(responce);
                    // "00" means collected, "10" means already in the collection, any other code
                    // shows the failure toast.
                    if (bean != null && "00".equals(bean.getStr("code"))) {
                        ToastUtil.showToast("店铺收藏成功");
                    } else if (bean != null && "10".equals(bean.getStr("code"))) {
                        ToastUtil.showToast("该店铺已在收藏列表");
                    } else {
                        ToastUtil.showToast("店铺收藏失败");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    // Network failures are only logged, so the user sees no feedback.
                    Log.i("hcy", "JSONObject1q11:" + arg0);
                }
            });
        }
    }

    /**
     * Product count from the first countList entry; shown in the header and passed to the shop
     * introduction screen, null until that response arrives.
     */
    private String mProductNum;//获取该店铺的所有商品的数量
    /**
     * Sent once from onCreate; a missing or empty countList leaves the count view unchanged.
     */
    private void getAllProductCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shopid", mShopId);
        HttpUtil.getInstance().requestGetJsonByPost2("shop/selectcmcout", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject responce) {
                Log.i("hcy", "JSONObject:" + responce);
                BaseBean bean = new BaseBean(responce);
                if (bean != null && "00".equals(bean.getStr("code"))) {
                    ArrayList<BaseBean> listBean = (ArrayList<BaseBean>) bean.get("countList");
                    if (listBean != null && listBean.size() > 0) {
                        mProductNum = listBean.get(0).getStr("count");
                        tvProductCountNew.setText(mProductNum);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                Log.i("hcy", "JSONObject1q11:" + arg0);
            }
        });
    }

    /**
     * EventBus calls onEventMainThread on the main thread for posted EventType values; both cases
     * read the static cart total shared with DrawerFragment.
     */
    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            case SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE:
                // "-1" marks an empty cart; the checkout button is left as it is, and the PAY case
                // decides its state.
                if ("-1".equals(DrawerFragment.mShopCarDeatilTotalPrice)) {
                    mShopCarPriceTV.setText("购物车是空的");
                    mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_gray));
                } else {
                    mShopCarPriceTV.setText("总计：" + DrawerFragment.mShopCarDeatilTotalPrice);
                    mShopCarPriceTV.setTextColor(getResources().getColor(R.color.shop_car_price_total_red));
                    // An empty total would make Double.parseDouble throw, so the button is left
                    // untouched in that case.
                    if(!DrawerFragment.mShopCarDeatilTotalPrice.isEmpty()){
                        // Same rule as getShopCarData: priceNow 20 and total "15.50" show
                        // "还差4.50元" on a disabled grey button.
                        double j = Double.parseDouble(DrawerFragment.mShopCarDeatilTotalPrice);
                        if (priceNow > j) {
                            mShopCarToPaymentment.setText("还差" + String.format("%.2f", priceNow - j) + "元");
                            mShopCarToPaymentment.setClickable(false);
                            mShopCarToPaymentment.setBackgroundColor(Color.LTGRAY);
                        } else {
                            mShopCarToPaymentment.setClickable(true);
                            mShopCarToPaymentment.setText("去结算");
                            mShopCarToPaymentment.setBackgroundColor(0xFFFF4528);
                        }
                    }
                }
                break;
            case SHOP_DEATIL_SHOP_CAR_PAY:
                // Decides only the checkout button from the static total and priceNow.
                Log.i("123", "SHOP_DEATIL_SHOP_CAR_PAY中的数据==" + DrawerFragment.mShopCarDeatilTotalPrice + "pricenow==" + priceNow);

                /**
                 *
                 * 判断 总价
                 * */
                if (DrawerFragment.mShopCarDeatilTotalPrice.equals("0")||
                        DrawerFragment.mShopCarDeatilTotalPrice.equals("-1")) {
                    // For "0" or "-1" the whole minimum is shown unformatted, for example 20.0
                    // gives "还差20.0元", and the button is disabled.
                    mShopCarToPaymentment.setText("还差" + priceNow + "元");
                    mShopCarToPaymentment.setClickable(false);
                    mShopCarToPaymentment.setBackgroundColor(Color.LTGRAY);

                } else {

                    // Any other total is parsed and compared with priceNow; a total at or above
                    // the minimum enables checkout.
                    double j = Double.parseDouble(DrawerFragment.mShopCarDeatilTotalPrice);
                    if (priceNow > j) {
                        mShopCarToPaymentment.setText("还差" + String.format("%.2f", priceNow - j) + "元");
                        mShopCarToPaymentment.setClickable(false);
                        mShopCarToPaymentment.setBackgroundColor(Color.LTGRAY);
                    } else {
                        mShopCarToPaymentment.setClickable(true);
                        mShopCarToPaymentment.setText("去结算");
                        mShopCarToPaymentment.setBackgroundColor(0xFFFF4528);
                    }
                }
                break;
            default:
                break;
        }
    }
}
