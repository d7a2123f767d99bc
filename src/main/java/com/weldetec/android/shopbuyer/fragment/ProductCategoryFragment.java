/*
 * Shows a shop's products for one category in a grid and lets a logged-in buyer add a tapped
 * product to the cart through a dialog. Category and shop ids come from the fragment arguments;
 * initBundle must run before initViews because initViews triggers the POST request that reads
 * them. The response's "smpeciesShopList" array is parsed into ProductCategory items and appended
 * to a list that the fragment and the nested adapter share as one object. The adapter fills each
 * grid cell from that list and loads the image from the server path.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.bean.ProductCategory;
import com.weldetec.android.shopbuyer.dialog.AddCarDialog;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

/**
 * 商品分类的Fragment
 */
public class ProductCategoryFragment extends Fragment {


    /**
     * Category id sent to the server, taken from the "smpid" argument.
     */
    String id;
    String shopid;
    /**
     * Request address, set only when arguments are present.
     */
    String url;
    ProductCategoryAdapter mAdapter;
    GridView gv;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    List<ProductCategory> list;
    /**
     * xUtils client used for the category POST request.
     */
    HttpUtils httpUtils = new HttpUtils();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_product, container,
                false);
        // Must come before initViews, which sends the request using id, shopid and url.
        initBundle();
        initViews(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View v) {
        gv = (GridView) v.findViewById(R.id.gv);

        list = new ArrayList<ProductCategory>();
        mAdapter = new ProductCategoryAdapter(getActivity(), list);
        // The request is asynchronous, so the adapter is attached before any data arrives and
        // starts with an empty grid.
        getData();
        gv.setAdapter(mAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the list by grid position, which matches because the adapter renders
                // the same list in order.
                String shopId = list.get(position).getShopid();
                String productId = list.get(position).getCmid();
                String cmname = list.get(position).getCmname();
                String cmprice = list.get(position).getCmprice();
                String cmimg = list.get(position).getCmimg();
                String cmnum = list.get(position).getCmnum();
                // A null loginId means no one is logged in; the buyer gets a prompt toast and is
                // sent to the login screen instead of the dialog.
                if (MyApplication.loginId!=null) {
                    // The trailing 1 is passed straight to AddCarDialog along with the product's
                    // shop, id, name, price, image and quantity fields.
                    AddCarDialog addCar = new AddCarDialog(getActivity(), shopId, productId, cmname, cmprice, cmimg, cmnum, 1);
                    addCar.show();
                }else{
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(getActivity());
                }
            }
        });
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // Sent as form body parameters of a POST, not as query parameters.
        params.addBodyParameter("id", id);
        params.addBodyParameter("shopid", shopid);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtil.showToast("请检查网络链接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String data = arg0.result;
                // An empty or null body is ignored without any message.
                if (!TextUtils.isEmpty(data)) {

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // optJSONArray returns null when the key is missing or not an array; the
                        // loop condition then skips parsing, and the grid is notified with its
                        // current contents.
                        JSONArray jsonArray = jsonObject.optJSONArray("smpeciesShopList");

                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            ProductCategory category = new ProductCategory();

                            // Each element fills a fresh ProductCategory; items are appended, so
                            // existing entries stay in the list.
                            category.paraseJson(jsonObject2);

                            list.add(category);

                        }
                        mAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast("数据解析失败");
                    }
                }


            }
        });
    }

    /**
     * Reads both ids from the arguments; without arguments only a toast is shown and id, shopid
     * and url stay null.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("smpid");
            shopid = bundle.getString("shopid");
            Log.e("123", "id==" + id + "--shopid==" + shopid);
            // The endpoint is built by appending a fixed path to HttpUtil.API.
            url = HttpUtil.API + "shop/smpeciesShopList";
        } else {
            Toast.makeText(getActivity(), "参数传递失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Grid adapter that renders each ProductCategory with its name, price and image; it keeps a
     * reference to the caller's list rather than a copy.
     */
    public static class ProductCategoryAdapter extends BaseAdapter {
        Context context;
        List<ProductCategory> list;
        LayoutInflater inflater;
        /**
         * xUtils loader that fetches and sets each cell's image asynchronously.
         */
        BitmapUtils bitmapUtils;

        public ProductCategoryAdapter(Context mContext, List<ProductCategory> list) {
            this.context = mContext;
            this.list = list;
            inflater = LayoutInflater.from(mContext);
            bitmapUtils = new BitmapUtils(mContext);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change if items are reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses recycled cells: a new cell is inflated and its view lookups cached in a
            // ViewHolder tag only once; later calls read the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_gv_productcategory, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ProductCategory productCategory = list.get(position);

            if (productCategory != null) {
                viewHolder.tvBrand.setText(productCategory.getCmname());
                // The price string is shown after a yuan sign, e.g. cmprice "12.5" displays as
                // "¥12.5".
                viewHolder.tvPrice.setText("¥" + productCategory.getCmprice());
            }
            // Image paths from the server are relative and are joined to HttpUtil.API, e.g.
            // "a/b.jpg" becomes API + "a/b.jpg".
            String path = HttpUtil.API + productCategory.getCmimg();
            bitmapUtils.display(viewHolder.iv, path);

            return convertView;
        }

        /**
         * Caches the three child views of a grid cell so getView avoids repeated findViewById
         * calls.
         */
        public static class ViewHolder {
            ImageView iv;
            TextView tvBrand;
            TextView tvPrice;

            public ViewHolder(View convertView) {
                iv = (ImageView) convertView.findViewById(R.id.iv_item_gv_productcategory);
                tvBrand = (TextView) convertView.findViewById(R.id.tv_item_gv_brand);
                tvPrice = (TextView) convertView.findViewById(R.id.tv_item_gv_price);
            }
        }
    }

}
