/*
 * Displays one order's details, built entirely from string extras put on the Intent by
 * startMyOrderDetailActivity; nothing is fetched except the product image. onCreate runs three
 * steps in fixed order. getIntentParams reads the extras and parses price and quantity, initView
 * binds the views, and initData writes the text. initData needs both the parsed fields and the
 * bound views, so it must come last.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.lidroid.xutils.BitmapUtils;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class MyOrderDetailActivity extends BaseActivity {

    TextView tvSpje;
    TextView tvPsf;
    TextView tvYhje;
    TextView tvTotalPrice;
    TextView tvIsFahuo;
    TextView tvQuhuoNum;
    TextView tvShop;
    TextView tvShopTel;
    TextView tvBrand;
    TextView tvPrice;
    TextView tvNum;
    TextView tvBuyer;
    TextView tvBuyerTel;
    TextView tvBuyerAddress;
    TextView tvPayWay;
    TextView tvTime;
    private ImageView ivProduct;
    private BitmapUtils bitmapUtils;
    /**
     * Parsed from cmprice in getIntentParams; used only to compute the totals.
     */
    private Float price;
    private String num;
    /**
     * Integer quantity parsed from num; the string form is still used for the "×" label.
     */
    private int pnum;
    private String name;
    private String phone;
    private String address;
    private String isFahuo;
    private String cmimg;
    private String cmname;
    private String cmprice;
    private String createtime;
    private String isdeliver;
    private String typeNum;
    private String uid;
    String yuetime;
    String ramerk;
    TextView tvOrderid;
    TextView isdelivers;
    TextView beizhu;
    TextView yuetimes;


    /**
     * cmprice must parse as a float and num as an int, or getIntentParams throws while onCreate runs.
     * ostatus is shown as the shipping state, and isdeliver as the delivery mode.
     */
    public static void startMyOrderDetailActivity(
            Context context, String uid, String cmimg, String cmname, String cmprice,
            String num, String createtime, String name, String phone, String address,
            String ostatus, String ramerk, String typeNum, String yuetime,String isdeliver){
        Intent intent = new Intent(context,MyOrderDetailActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("cmimg",cmimg);
        intent.putExtra("cmname",cmname);
        intent.putExtra("cmprice",cmprice);
        intent.putExtra("num",num);
        intent.putExtra("createtime",createtime);
        intent.putExtra("name",name);
        intent.putExtra("phone",phone);
        intent.putExtra("address",address);
        intent.putExtra("ostatus",ostatus);
        intent.putExtra("ramerk",ramerk);
        intent.putExtra("typeNum",typeNum);
        intent.putExtra("yuetime",yuetime);
        intent.putExtra("isdeliver",isdeliver);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorderdetail);
        getIntentParams();
        initView();
        initData();
    }

    /**
     * isdeliver, yuetime and ostatus must be non-null here, because equals is called on each. A
     * delivery code other than "1" or "2", or a status other than "1" to "3", leaves that view's
     * layout text unchanged.
     */
    private void initData() {
        if (isdeliver.equals("1")){
            isdelivers.setText("配送方式：自提");
        }else if (isdeliver.equals("2")){
            isdelivers.setText("配送方式：送货上门（加5元）");
        }
        beizhu.setText("备注："+ramerk);
        // An empty appointment time leaves the yuetime view as laid out, rather than showing an
        // empty label.
        if (!yuetime.equals("")){
            yuetimes.setText("预约时间："+yuetime);
        }
        tvBrand.setText(cmname);
        // The unit price is shown as the raw cmprice string, while the totals below use the parsed
        // float.
        tvPrice.setText("¥" + cmprice);
        tvNum.setText("×"+num);
        tvTime.setText(createtime);
        // The total is the float price times the int quantity, concatenated as a Java float. For
        // example, cmprice "12.5" and num "2" give 12.5 × 2 = 25.0, shown as "¥25.0". The
        // goods-amount line below shows the same product.
        tvTotalPrice.setText("¥" + ((float)price *pnum));
        tvSpje.setText("¥"+((float)price *pnum));
        tvBuyer.setText(name);
        tvBuyerTel.setText(phone);
        tvBuyerAddress.setText(address);
        tvOrderid.setText("订单号:"+typeNum);
        if (isFahuo.equals("1")) {
            tvIsFahuo.setText("待发货");
        }else if(isFahuo.equals("2")){
            tvIsFahuo.setText("已发货");
        }else if (isFahuo.equals("3")){
            tvIsFahuo.setText("已完成交易");
        }
        // cmimg is treated as a path relative to HttpUtil.API; the two are concatenated into the
        // full image URL.
        bitmapUtils.display(ivProduct,HttpUtil.API+cmimg);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("订单详情");
        // The application context is used, so the BitmapUtils instance does not hold this
        // activity.
        bitmapUtils=new BitmapUtils(getApplicationContext());
        beizhu = (TextView) findViewById(R.id.beizhu);
        isdelivers = (TextView) findViewById(R.id.isdeliver);
        ivProduct= (ImageView) findViewById(R.id.iv_product);
        //order
        tvIsFahuo= (TextView) findViewById(R.id.tv_isfahuo);
        tvQuhuoNum= (TextView) findViewById(R.id.tv_quhuonum);

        //store
        tvShop= (TextView) findViewById(R.id.tv_shop);

        //product
        tvBrand= (TextView) findViewById(R.id.tv_brand);
        tvPrice= (TextView) findViewById(R.id.tv_price);
        tvNum= (TextView) findViewById(R.id.tv_num);

        tvSpje = (TextView) findViewById(R.id.tv_spje1);
        tvPsf = (TextView) findViewById(R.id.tv_psf1);
        tvYhje = (TextView) findViewById(R.id.tv_yhje1);
        tvTotalPrice= (TextView) findViewById(R.id.tv_totalprice);

        //buyer
        tvOrderid = (TextView) findViewById(R.id.tv_orderid);
        tvBuyer= (TextView) findViewById(R.id.tv_buyer);
        tvBuyerTel= (TextView) findViewById(R.id.tv_buyertel);
        tvBuyerAddress= (TextView) findViewById(R.id.tv_buyeraddress);

        //pay
        tvPayWay= (TextView) findViewById(R.id.tv_payway);
        tvTime= (TextView) findViewById(R.id.tv_createtime);
        yuetimes = (TextView) findViewById(R.id.yuetime);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * With a null Intent every field stays null. initData would then fail, so this activity must
     * be opened with the extras set.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            cmimg = intent.getStringExtra("cmimg");
            cmname = intent.getStringExtra("cmname");
            cmprice = intent.getStringExtra("cmprice");
            price = Float.valueOf(cmprice);
            num = intent.getStringExtra("num");
            pnum = Integer.parseInt(num);
            createtime = intent.getStringExtra("createtime");
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            address = intent.getStringExtra("address");
            isFahuo = intent.getStringExtra("ostatus");
            typeNum = intent.getStringExtra("typeNum");
            ramerk = intent.getStringExtra("ramerk");
            yuetime = intent.getStringExtra("yuetime");
            isdeliver = intent.getStringExtra("isdeliver");
        }
    }
}
