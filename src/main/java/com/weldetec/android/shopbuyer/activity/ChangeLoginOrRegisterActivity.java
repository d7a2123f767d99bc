package com.weldetec.android.shopbuyer.activity;

/**
 * 登录/注册选择页。登录和注册成功后按类名关闭它（MyApplication.finishActivity），本身不显示内容。
 */
public class ChangeLoginOrRegisterActivity extends BaseActivity {
}
