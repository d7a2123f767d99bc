/*
 * Shows a splash animation and then routes the user. The logo scales up over four seconds, and
 * when the horizontal scale animation ends the activity either restores a saved login into
 * MyApplication and opens the main screen, or opens the login screen when no user id is stored,
 * and then finishes itself. The vertical scale runs at the same time because the horizontal
 * animator's start callback starts it. onDestroy detaches the listeners so that leaving early does
 * not trigger this navigation.
 */
package com.weldetec.android.shopbuyer.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.StringUtils;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class WelcomeActivity extends BaseActivity {
	
    private LocationClient mLocationClient;
    
	/** logo图片 */
	private ImageView ivLogo;
	/** 第一个按钮 登录 */
	private ImageView ivLogin;
	/** 第二个按钮 注册 */
	private ImageView ivRegister;
	private ObjectAnimator logoScaleX;
	
	public static void startWelcomeActivity(Context context) {
		Intent intent = new Intent(context, WelcomeActivity.class);
		context.startActivity(intent);
		return;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// 离开欢迎页后不再跳转
		logoScaleX.removeAllListeners();
		logoScaleX.cancel();
		super.onDestroy();
	}
    
	@Override
	protected void initView() {
		ivLogo = (ImageView) findViewById(R.id.welcome_logo);
		ivLogin = (ImageView) findViewById(R.id.welcome_login);
		ivRegister = (ImageView) findViewById(R.id.welcome_register);
		moveLogo();
	}
	
	private void moveLogo() {
		// Each animator runs for 4000 ms. scaleX goes from 0 to 1 and carries the listener that
		// drives navigation.
		logoScaleX = ObjectAnimator.ofFloat(ivLogo,
				"scaleX", new float[] { 0, 1 }).setDuration(4000);
		final ObjectAnimator logoScaleY = ObjectAnimator.ofFloat(ivLogo,
				"scaleY", new float[] { 0, 1 }).setDuration(4000);
		final ObjectAnimator logoTranslationY = ObjectAnimator.ofFloat(ivLogo,
				"translationY", new float[] { 0, -280 }).setDuration(4000);
		
		logoScaleX.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				// Starting scaleY here makes both axes begin growing at the same moment.
				logoScaleY.start();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				
				// A stored uid that StringUtils.isNullOrNullStr does not reject counts as a saved
				// session. Nickname, id and avatar URL, with the avatar prefixed by HttpUtil.API,
				// are copied into MyApplication's static fields before the main screen opens.
				if(!StringUtils.isNullOrNullStr(UserInfoPreferenceUtil.getValue("uid", ""))){
					MyApplication.loginName = UserInfoPreferenceUtil.getValue("unickname", "");
					MyApplication.loginId = UserInfoPreferenceUtil.getValue("uid", "");
					MyApplication.img = HttpUtil.API+UserInfoPreferenceUtil.getValue("uimg", "");
					MainActivity.startMainActivity(WelcomeActivity.this);
				}else{
					WelcomeActivity.this.startActivity(new Intent(WelcomeActivity.this,LoginActivity.class));
				}
				WelcomeActivity.this.finish();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		logoTranslationY.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Shows the login and register buttons once the logo has moved up by 280 pixels.
				ivLogin.setVisibility(View.VISIBLE);
				ivRegister.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}
		});
		logoScaleX.start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * 初始化定位信息，获取坐标点
	 */
	private void initLocation(){
		// Reuses the LocationClient held by the application object and sets it to high-accuracy
		// fixes in gcj02 coordinates, with address details, requested every 2000 ms after start.
		mLocationClient = MyApplication.getInstances().mLocationClient;
		
        LocationClientOption option = new LocationClientOption();
        //设置定位模式为高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        
        //返回的定位结果坐标类型为gcj02
        option.setCoorType("gcj02");
        
        //设置发起定位请求的间隔时间为2000ms
        option.setScanSpan(2000);
        
        //返回的定位结果包含地址信息
        option.setIsNeedAddress(true);
        
        mLocationClient.setLocOption(option);
        mLocationClient.start();
	}
	
}
