/*
 * Runs the checkout screen for an Alipay payment: it shows the price from the launch intent, and
 * on submit it builds an order string, signs it with the RSA key from SignUtils, appends the
 * signature and sign type, and hands the result to the Alipay SDK's PayTask on a worker thread.
 * PayTask.pay blocks until the payment flow returns, so the worker posts the raw result string
 * back through mHandler. On the main thread the handler parses it and either closes the screen and
 * posts a cart update event or shows a pending or failed message.
 */
package com.weldetec.android.shopbuyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.util.ModUnit;
import com.weldetec.android.shopbuyer.vo.EventType;
import com.weldetec.sdk.pay.demo.PayResult;
import com.weldetec.sdk.pay.demo.SignUtils;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class SubmitActivity extends BaseActivity {
	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "seller@shop.example";
	// 商户私钥
	public static final String RSA_PRIVATE = SignUtils.miyao;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	public static final String RSA_PUBLIC = SignUtils.RSA_PUBLIC;

	/**
	 * Created with no explicit Looper while the activity is built on the main thread, so messages
	 * posted from the pay and check threads are handled on the UI thread, where toasts and finish
	 * can run.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				Log.e("msg.obj", ""+msg.obj.toString());
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				// Only the status code decides the outcome: "9000" is success, "8000" means Alipay
				// is still confirming and the screen stays open, and any other code, null
				// included, counts as failure.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(SubmitActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// After a successful payment the screen closes, and subscribers to
					// SHOP_DEATIL_SHOP_CAR_UPDATE on the default EventBus are told to refresh.
					SubmitActivity.this.finish();
					EventBus.getDefault().post(EventType.SHOP_DEATIL_SHOP_CAR_UPDATE);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(SubmitActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(SubmitActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(SubmitActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	private String price;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit);
		getIntentParams();
		initView();
	}
	
	private void getIntentParams() {
		  // The price extra is shown unchanged on both price labels.
		  price = getIntent().getStringExtra("price");
		  getIntent().getStringExtra("isdeliver");
	}
	TextView tvPrice,tvPrice1;
	RelativeLayout rLayoutZfb,rLayoutWx;
	@Override
	protected void initView() {
		super.initView();
		setTitle("结算");
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvPrice1 = (TextView) findViewById(R.id.tv_spje1);
		tvPrice.setText(price);
		tvPrice1.setText(price);
		rLayoutZfb = (RelativeLayout) findViewById(R.id.rlayout_zhifubao_pay);
		rLayoutWx = (RelativeLayout) findViewById(R.id.rlayout_weixin_pay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// Drops the first three characters of the price extra, so the extra must be present
			// and at least three characters long or this line throws; for example "abc12.50"
			// becomes "12.50".
			String price = getIntent().getStringExtra("price").substring(3);
			getIntent().getStringExtra("isdeliver");
			String seller = ModUnit.getShareData(this, "sname", "sname");
			String subject = getIntent().getStringExtra("body");
			String body = price;
			pay(seller, subject, body);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 这里只是为了方便直接向商户展示支付宝的整个支付流程；所以Demo中加签过程直接放在客户端完成；
	 * 真实App里，privateKey等数据严禁放在客户端，加签过程务必要放在服务端完成；
	 * 防止商户私密数据泄露，造成不必要的资金损失，及面临各种安全风险；
	 */
	public void pay(String seller,String subject,String body) {
		// 订单
		String orderInfo = getOrderInfo(seller, subject, body);
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// If UTF-8 encoding fails, the exception is only printed and the unencoded signature is
		// used.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(SubmitActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay runs on this thread, off the main thread, and its result reaches the UI only
		// through mHandler.
		payThread.start();
	}

	/**
	 * 检测是否存在支付宝账户
	 * 
	 * @param v
	 */
	public void check(View v) {
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(SubmitActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				// The boolean answer travels as msg.obj and is shown in a toast by the
				// SDK_CHECK_FLAG branch.
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径 
		orderInfo += "&notify_url=" + "\"" + HttpUtil.API + "order/alipay/dreamOrderCallBack" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Each value is wrapped in double quotes and inserted as given, without escaping, and the
		// pairs are joined with ampersands in a fixed order.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 获取外部订单号
	 * 
	 */
	public String getOutTradeNo() {
		// Builds the trade number from ten characters of month, day, hour, minute and second in
		// the default locale, followed by the decimal text of a random int, which may begin with a
		// minus sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		// substring(0, 15) needs the combined key to be at least 15 characters, so the random part
		// must add at least five characters. The result keeps only its first five.
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Hands RSA signing of the whole order string to SignUtils, using RSA_PRIVATE.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
