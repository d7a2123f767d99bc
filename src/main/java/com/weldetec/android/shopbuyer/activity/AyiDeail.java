/*
 * Shows one cook's profile: photo, details, grouped photo galleries and the two latest comments.
 * It also lets the user post a comment. initView binds the views and calls getData(0), which
 * fetches the profile and fills everything. A successful post through getDatashc calls getData(1),
 * which refreshes only the comment slots. The root layout reports size changes through
 * onKeyboardChange, which shows or hides the tjbz button as the keyboard closes or opens. The
 * phone text and tjbz open ShopDeatilActivity, and more opens PingLongActivity, all for the same
 * shop id.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.ListAdaptr;
import com.weldetec.android.shopbuyer.bean.ListAdaptrBean;
import com.weldetec.android.shopbuyer.bean.ListAdaptrBeanimg;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.view.CustomLinearLayout;
import com.weldetec.android.shopbuyer.view.MyListView;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class AyiDeail extends BaseActivity implements View.OnClickListener ,CustomLinearLayout.KeyboardChangeListener{
	HttpUtils httpUtils = new HttpUtils();
	TextView phone, title, text1, text2, ages, names, phones, goodat, address,
			Kitchenage, Introductions, Introduction, name1, name2, time1, time2;
	ImageView img,imgs;
	private String mShopId;
	private String name;
	MyListView product_grid_gv_product;
	ListAdaptr adapte;
	/**
	 * Holds the gallery sections; each full load appends six beans to it before a new adapter is
	 * set over it.
	 */
	ArrayList<ListAdaptrBean> ListAdaptr = new ArrayList<ListAdaptrBean>();
	EditText pl;
	TextView plong, more,tjbz;
	String simg, age, cage, shanc, smobile, saddress, srema, introduction;
	SelectableRoundedImageView sele1, sele2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ayideail);
		initView();

	}

	protected void initView() {
		// The listener is registered before any data loads, so keyboard changes are tracked from
		// the start.
		CustomLinearLayout customRelativeLayout=(CustomLinearLayout)findViewById(R.id.relativelayout1);
		customRelativeLayout.setOnKeyboardChangeListener(this);
		// Extras must be read first because setTitle, names and getData use name and mShopId.
		getIntentParams();
		setTitle(name);
		phone = (TextView) findViewById(R.id.phone);
		phone.setOnClickListener(this);
		names = (TextView) findViewById(R.id.name);
		names.setText(name);
		ages = (TextView) findViewById(R.id.age);

		img = (ImageView) findViewById(R.id.imghead);
		Kitchenage = (TextView) findViewById(R.id.Kitchenage);
		goodat = (TextView) findViewById(R.id.goodat);
		phones = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		Introductions = (TextView) findViewById(R.id.Introductions);
		Introduction = (TextView) findViewById(R.id.Introduction);
		product_grid_gv_product = (MyListView) findViewById(R.id.product_grid_gv_product);
		
		// These two images show the avatars of the first and second comment slots filled by
		// getData.
		sele1 = (SelectableRoundedImageView) findViewById(R.id.home_market_list_item_image);
		sele2 = (SelectableRoundedImageView) findViewById(R.id.home_market_list_item_images);

		name1 = (TextView) findViewById(R.id.name1);
		name2 = (TextView) findViewById(R.id.name2);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		time1 = (TextView) findViewById(R.id.time1);
		time2 = (TextView) findViewById(R.id.time2);
		plong = (TextView) findViewById(R.id.plong);
		plong.setOnClickListener(this);
		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);
		pl = (EditText) findViewById(R.id.pl);
		
		tjbz = (TextView) findViewById(R.id.dc);
		tjbz.setOnClickListener(this);
		// getData runs last so that every view its callback writes to is already bound.
		getData(0);
		
	}
    // 提交评论
	private void getDatashc(String content) {
		// Sends the shop id, the stored user id and the comment text. Only a "code" of "200"
		// counts as sent; a body without "code" throws a JSONException, which is only logged.
		String uid = UserInfoPreferenceUtil.getValue("uid", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mShopId);
		params.addBodyParameter("uid",uid);
		params.addBodyParameter("content", content);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				HttpUtil.API + "shop/saveComment", params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								String string = jsonObject.getString("code");
								if (string.equals("200")) {
									ToastUtil.showToast("发送成功");
									// Passing 1 makes getData redraw only the comment slots and
									// skip rebuilding the profile and galleries.
									getData(1);
								} else {
									ToastUtil.showToast("发送失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("arg1", arg1+"");
						ToastUtil.showToast("请检查网络链接");
					}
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
		if (phone == v) {
			Intent in = new Intent(this, ShopDeatilActivity.class);
			in.putExtra("shopId", mShopId);
			startActivity(in);
		} else if (v == imgs) {
			finish();
		} else if (plong == v) {
			String pls = pl.getText().toString();
			// Whitespace-only input is rejected here, but the untrimmed text is what gets posted.
			if (pls.trim().equals("")) {
				ToastUtil.showToast("输入不能为空");
			} else {
				getDatashc(pls);
			}

		} else if (v == more) {

			Intent in = new Intent(this, PingLongActivity.class);
			in.putExtra("shopId", mShopId);
			startActivity(in);
		
		}else if (v == tjbz) {

			Intent in = new Intent(this, ShopDeatilActivity.class);
			in.putExtra("shopId", mShopId);
			startActivity(in);
		
		}

	}

	// i为1时只刷新评论
	private void getData(final int i) {
		// Only the shop id is posted. The reply needs "code" equal to "200" and a "data" string
		// holding JSON with "ay", "imgs" and "comments".
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", mShopId);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				HttpUtil.API + "shop/ay/info", params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// The loading view jdt is hidden on every reply, including empty or
						// unparseable ones; onFailure hides it too.
						final View theview = findViewById(R.id.jdt);
						theview.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject object = new JSONObject(result);
								String code = object.getString("code");
								if (code.equals("200")) {
									// "data" is read as a string and parsed again, which works
									// whether the server sends an object or its text form.
									String date = object.getString("data");
									JSONObject date1 = new JSONObject(date);
									JSONArray imgs = date1.optJSONArray("imgs");
									String ay = date1.getString("ay");
									JSONArray comments = date1
											.optJSONArray("comments");
									// This loop's i shadows the getData argument only inside the
									// loop; after the loop, i again means the refresh flag.
									// Comment 0 fills the first slot and every later comment
									// overwrites the second, so with three comments the second
									// slot shows the third.
									for (int i = 0; comments != null && i < comments.length(); i++) {
										JSONObject comment = comments.optJSONObject(i);
										String createtime = comment.optString("createtime");
										String content1 = comment.optString("content");
										String unickname = comment.optString("unickname");
										// The avatar path is appended to HttpUtil.API, so uimg is
										// treated as relative to that base.
										String uimg = HttpUtil.API+comment.optString("uimg");

										if (i == 0) {
											name1.setText(unickname);
											time1.setText(createtime);
											text1.setText(content1);
											ImageUtil.displayImage(uimg, sele1);
										} else {
											text2.setText(content1);
											name2.setText(unickname);
											ImageUtil.displayImage(uimg, sele2);
											time2.setText(createtime);
										}

									}
									
									// This block is skipped when refreshing after a post, so the
									// profile fields and gallery sections are built only on a full
									// load.
									if (i!=1) {
									// Every field is read with getString, so one missing key
									// throws and leaves the remaining fields and the whole gallery
									// unset.
									JSONObject object2 = new JSONObject(ay);
									simg = HttpUtil.API + object2.getString("simg");
									ImageUtil.displayImage(simg, img);
									age = object2.getString("age");
									ages.setText("年龄：" + age);
									cage = object2.getString("cage");
									Kitchenage.setText("厨龄：" + cage);
									smobile = object2.getString("smobile");
									phones.setText("联系电话：" + smobile);
									shanc = object2.getString("shanc");
									goodat.setText("擅长：" + shanc);
									saddress = object2.getString("saddress");
									address.setText("邻家地址：" + saddress);
									srema = object2.getString("srema");
									Introductions.setText(srema);
									introduction = object2.getString("introduction");
									Introduction.setText("个人简介：" + introduction);
									
									ListAdaptrBean bean1 = new ListAdaptrBean();
									ListAdaptrBean bean2 = new ListAdaptrBean();
									ListAdaptrBean bean3 = new ListAdaptrBean();
									ListAdaptrBean bean4 = new ListAdaptrBean();
									ListAdaptrBean bean5 = new ListAdaptrBean();
									ListAdaptrBean bean6 = new ListAdaptrBean();
									ArrayList<ListAdaptrBeanimg> list1 = new ArrayList<ListAdaptrBeanimg>();
									ArrayList<ListAdaptrBeanimg> list2 = new ArrayList<ListAdaptrBeanimg>();
									ArrayList<ListAdaptrBeanimg> list3 = new ArrayList<ListAdaptrBeanimg>();
									ArrayList<ListAdaptrBeanimg> list4 = new ArrayList<ListAdaptrBeanimg>();
									ArrayList<ListAdaptrBeanimg> list5 = new ArrayList<ListAdaptrBeanimg>();
									ArrayList<ListAdaptrBeanimg> list6 = new ArrayList<ListAdaptrBeanimg>();
									// Image types "2" to "7" go into list1 to list6 in order. For
									// example, type "4" lands in list3, which is shown under the
									// kitchen title. Any other type is dropped.
									for (int i1 = 0; i1 < imgs.length(); i1++) {
										JSONObject imgObject = imgs.optJSONObject(i1);
										String type = imgObject.optString("type");
										String img = HttpUtil.API+ imgObject.optString("img");
										if (type.equals("2")) {
											ListAdaptrBeanimg imgBean1 = new ListAdaptrBeanimg();
											imgBean1.setImg(img);
											list1.add(imgBean1);
										} else if (type.equals("3")) {
											ListAdaptrBeanimg imgBean2 = new ListAdaptrBeanimg();
											imgBean2.setImg(img);
											list2.add(imgBean2);
										} else if (type.equals("4")) {
											ListAdaptrBeanimg imgBean3 = new ListAdaptrBeanimg();
											imgBean3.setImg(img);
											list3.add(imgBean3);
										} else if (type.equals("5")) {
											ListAdaptrBeanimg imgBean4 = new ListAdaptrBeanimg();
											imgBean4.setImg(img);
											list4.add(imgBean4);
										} else if (type.equals("6")) {
											ListAdaptrBeanimg imgBean5 = new ListAdaptrBeanimg();
											imgBean5.setImg(img);
											list5.add(imgBean5);
										} else if (type.equals("7")) {
											ListAdaptrBeanimg imgBean6 = new ListAdaptrBeanimg();
											imgBean6.setImg(img);
											list6.add(imgBean6);
										}

									}

									bean1.setImgs(list1);
									bean2.setImgs(list2);
									bean3.setImgs(list3);
									bean4.setImgs(list4);
									bean5.setImgs(list5);
									bean6.setImgs(list6);

									bean1.setTitle("小区环境照");
									bean2.setTitle("居家环境照");
									bean3.setTitle("厨房环境照");
									bean4.setTitle("生活照");
									bean5.setTitle("烹饪过程照");
									bean6.setTitle("菜品");

									bean1.setImg(R.drawable.hj);
									bean2.setImg(R.drawable.xq);
									bean3.setImg(R.drawable.cf);
									bean4.setImg(R.drawable.sh);
									bean5.setImg(R.drawable.cp);
									bean6.setImg(R.drawable.cc);

									// Sections are appended in a fixed order, so all six always
									// appear, even those with no images.
									ListAdaptr.add(bean1);
									ListAdaptr.add(bean2);
									ListAdaptr.add(bean3);
									ListAdaptr.add(bean4);
									ListAdaptr.add(bean5);
									ListAdaptr.add(bean6);

									adapte = new ListAdaptr(AyiDeail.this,ListAdaptr);
									product_grid_gv_product.setAdapter(adapte);
								 }
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Only the loading view is hidden; all fields keep their layout defaults.
						findViewById(R.id.jdt).setVisibility(View.GONE);
						ToastUtil.showToast("请检查网络链接");
					}
				});
	}
     
      //键盘出现的回调
	@Override
	public void onKeyboardChange(int w, int h, int oldw, int oldh) {
		    Log.e("oldh", oldh+"");
		    Log.e("h", h+"");
			// The root layout grows when the keyboard closes and shrinks when it opens. A height
			// change from 700 to 1200 (oldh < h) shows tjbz, a change from 1200 to 700 hides it,
			// and equal heights change nothing.
			if (oldh < h) {
				tjbz.setVisibility(View.VISIBLE);
			}
			if (oldh > h) {

				tjbz.setVisibility(View.INVISIBLE);
			}
	}
}
