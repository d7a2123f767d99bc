/*
 * Shows one shop's detail page as a web page inside a WebView. The shop id and the title name
 * arrive as intent extras. initView sets the title, binds the views and loads a URL built from the
 * shop id and the stored user id, and link clicks stay inside the same WebView. Tapping the phone
 * text opens ShopDeatilActivity for the same shop, and the back image closes the screen. getData
 * is a separate path that fetches shop content by POST and renders it as inline HTML.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class AyiActivity extends BaseActivity implements View.OnClickListener {
	TextView title;
	TextView phone;
	private String mShopId;
	ImageView img;
	HttpUtils httpUtils = new HttpUtils();
	private String name;
	WebView jieje;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayi);
		getIntentParams();
		initView();
	}

	/**
	 * Besides setting the title text, this binds the back image and the WebView field, so initView
	 * must call it before it touches jieje.
	 */
	public void setTitle(String title) {
		img = (ImageView) findViewById(R.id.actionbar_layout_btn_left);
		this.title = (TextView) findViewById(R.id.actionbar_layout_tv_title);
		img.setOnClickListener(this);
		this.title.setText(title);
		jieje = (WebView) findViewById(R.id.jieje);
	}

	protected void initView() {
		super.initView();
		setTitle(name);
		phone = (TextView) findViewById(R.id.phone);
		phone.setOnClickListener(this);
		String uid = UserInfoPreferenceUtil.getValue("uid", "");
		// mShopId is already set here because onCreate runs getIntentParams before initView.
		jieje.loadUrl(HttpUtil.API + "shop/ay/info?id="+mShopId+"&uid="+uid);
		jieje.getSettings().setJavaScriptEnabled(true);
		WebSettings webSettings = jieje.getSettings();  
        //单列布局显示网页内容
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        jieje.setWebViewClient(new WebViewClient(){  
            // Loading the URL into the same view and returning true keeps navigation inside this
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            view.loadUrl(url);  
            //在当前WebView中打开链接
            return true;  
            };  
  
        });  

	}

	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			mShopId = intent.getStringExtra("shopId");
			name = intent.getStringExtra("name");
		}
	}

	@Override
	public void onClick(View v) {
		// Views are compared by reference, so only the exact bound widgets trigger these actions.
		if (phone == v) {
			Intent in = new Intent(this, ShopDeatilActivity.class);
			in.putExtra("shopId", mShopId);
			startActivity(in);
		} else if (v == img) {
			finish();
		}

	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("shopid", mShopId);
		params.addBodyParameter("countpage", "1");
		httpUtils.send(HttpRequest.HttpMethod.POST,
				HttpUtil.API + "commodity/interfaceshopbyshopid",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// An empty or null body is ignored, and a body that is not valid JSON is
						// only logged by the catch below.
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject object = new JSONObject(result);
								JSONArray shops = object.optJSONArray("shops");
								for (int i = 0; i < shops.length(); i++) {

									String content = shops.optJSONObject(0)
											.optString("content");
									Log.e("ss", content + "");
									jieje.getSettings().setJavaScriptEnabled(
											true);
									// The HTML is loaded with no base URL, so relative links
									// inside it have nothing to resolve against.
									jieje.loadDataWithBaseURL(null, content,
											"text/html", "utf-8", null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}
}
