/*
 * Shows a shop's introduction, business scope, address, opening hours and telephone, loaded from
 * the server by the shop id passed to newInstance. onCreateView binds the views, reads the id from
 * the arguments and then sends the request, an order the request depends on because it sends
 * shopId. On a successful response the text fields are filled and the telephone view becomes
 * clickable, opening a dialog with the numbers split out of its text.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.dialog.CallSellerDialog;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopDetailShopIntroductionFragment extends BaseFragment {
    public static final String TAG = ShopDetailShopIntroductionFragment.class.getSimpleName();

    private TextView tvIntro;
    private TextView tvScope;
    private TextView tvAddress;
    private TextView tvBegin;
    private TextView tvTele;
    /**
     * Set from the "shopId" argument in getParams; stays null if the fragment has no arguments.
     */
    private String shopId;

    /**
     * Stores the id in the arguments Bundle so the system can restore it when it recreates the
     * fragment.
     */
    public static ShopDetailShopIntroductionFragment newInstance(String shopId) {
        ShopDetailShopIntroductionFragment shopDetailShopIntroductionFragment = new ShopDetailShopIntroductionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        shopDetailShopIntroductionFragment.setArguments(bundle);

        return shopDetailShopIntroductionFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_detail_shop_introduction, container, false);
        initView(view);
        // Must run before getData, which sends shopId as the "id" parameter.
        getParams();
        getData();
        return view;
    }

    private void getParams() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            shopId=bundle.getString("shopId");
        }
    }


    @Override
    protected void initView(View view) {
        tvIntro = (TextView) view.findViewById(R.id.shop_detail_shop_introduction_tv_introduction);
        tvScope = (TextView) view.findViewById(R.id.shop_detail_shop_introduction_tv_business);
        tvAddress = (TextView) view.findViewById(R.id.shop_detail_shop_introduction_tv_address);
        tvBegin = (TextView) view.findViewById(R.id.shop_detail_shop_introduction_tv_shop_hours);
        tvTele = (TextView) view.findViewById(R.id.shop_detail_shop_introduction_tv_telephone);
    }

    /**
     * Splits the shown telephone text on single spaces into the list of numbers offered by the
     * dialog; for example "111 222" gives {"111", "222"}, while two adjacent spaces produce an
     * empty entry between them. Splitting happens when the listener is attached, so later text
     * changes are not reflected.
     */
    private void callPhoneListent(TextView tv){
        String phoneNum=tv.getText().toString().trim();
        final String[] phone=phoneNum.split(" ");

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CallSellerDialog callSellerDialog=new CallSellerDialog(mActivity,phone);
                callSellerDialog.show();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("id", shopId);
        // The response is expected as {"err":1,"result":{"shopList":{...}}}, with the shop fields
        // inside shopList.
        HttpUtil.getInstance().requestGetJson("search/buyer_shop_detail", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int err = jsonObject.getInt("err");
                    // Only err == 1 fills the views; any other code leaves them empty and shows
                    // nothing.
                    switch (err) {
                        case 1:
                            JSONObject result = jsonObject.getJSONObject("result").getJSONObject("shopList");
                            // getString throws JSONException on the first missing key, so fields
                            // set before it keep their text and the ones after it, including the
                            // phone click handler, are skipped.
                            tvAddress.setText(result.getString("address"));
                            tvIntro.setText(result.getString("info"));
                            tvScope.setText(result.getString("business"));
                            tvBegin.setText(result.getString("shop_hours"));
                            tvTele.setText(result.getString("telephone"));
                            // Attached only after the telephone text is set, so the view has no
                            // click action until a load succeeds.
                            callPhoneListent(tvTele);
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored; the views keep whatever they showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false, TAG);
    }
}
