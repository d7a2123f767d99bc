/*
 * Builds fixed in-memory sample data as BaseBean trees whose values are all strings. testCityData
 * gives three cities, each holding three districts under the key "city". testStoreData gives two
 * stores, each holding three goods under the key "goods". testGoodsData gives the same three goods
 * as a flat list. Every call builds new objects from scratch and no state is kept between calls,
 * so callers can change what they get back without affecting later calls.
 */
package com.weldetec.android.shopbuyer.util;

import com.weldetec.android.shopbuyer.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods, and none of them read or write a field.
 */
public class TestDataUtils {
    /**
     * Returns three city beans in the fixed order with cityid "1", "2", "3". Each carries
     * "cityname" and a "city" list of three district beans with "rid" and "rname". The rid values
     * restart at "1" in every city, so a district is identified only by cityid and rid together;
     * for example, rid "2" in city "1" and rid "2" in city "2" are different districts.
     */
    public static ArrayList<BaseBean> testCityData(){
        ArrayList<BaseBean> listbean = new ArrayList<>();
        BaseBean bean = new BaseBean();
        ArrayList<BaseBean> listbeanchild = new ArrayList<>();
        BaseBean beanchild = new BaseBean();

        // Ids are stored as strings, not numbers, so readers compare them as text.
        bean.set("cityid","1");
        bean.set("cityname", "上海");
        beanchild.set("rid", "1");
        beanchild.set("rname", "黄浦区");
        listbeanchild.add(beanchild);
        // A new bean is created before each district because the list holds object references.
        // Reusing one instance would add the same object three times, and every entry would show
        // the values set last.
        beanchild = new BaseBean();
        beanchild.set("rid", "2");
        beanchild.set("rname", "虹口区");
        listbeanchild.add(beanchild);
        beanchild = new BaseBean();
        beanchild.set("rid", "3");
        beanchild.set("rname", "浦东新区");
        listbeanchild.add(beanchild);
        // Districts are reached only through this "city" entry of their parent bean; there is no
        // separate district lookup.
        bean.set("city",listbeanchild);
        listbean.add(bean);


        // Each city starts with a fresh list and bean so that its districts do not land in the
        // previous city's list.
        listbeanchild = new ArrayList<>();
        bean = new BaseBean();
        bean.set("cityid","2");
        bean.set("cityname", "苏州");
        beanchild = new BaseBean();
        beanchild.set("rid", "1");
        beanchild.set("rname", "姑苏区");
        listbeanchild.add(beanchild);
        beanchild = new BaseBean();
        beanchild.set("rid", "2");
        beanchild.set("rname", "虎丘区");
        listbeanchild.add(beanchild);
        beanchild = new BaseBean();
        beanchild.set("rid", "3");
        beanchild.set("rname", "高教区");
        listbeanchild.add(beanchild);
        bean.set("city",listbeanchild);
        listbean.add(bean);


        listbeanchild = new ArrayList<>();
        bean = new BaseBean();
        bean.set("cityid","3");
        bean.set("cityname", "杭州");
        beanchild = new BaseBean();
        beanchild.set("rid", "1");
        beanchild.set("rname", "上城区");
        listbeanchild.add(beanchild);
        beanchild = new BaseBean();
        beanchild.set("rid", "2");
        beanchild.set("rname", "下城区");
        listbeanchild.add(beanchild);
        beanchild = new BaseBean();
        beanchild.set("rid", "3");
        beanchild.set("rname", "萧山区");
        listbeanchild.add(beanchild);
        bean.set("city", listbeanchild);
        listbean.add(bean);
        return listbean;
    }

    /**
     * Returns two store beans of the same shape: S-prefixed store fields, a region pair Rid and
     * Rname, Cmnum, and a "goods" list of commodity beans with Cid, Cname, Cmprice and Cmimg. The
     * two stores differ only in Sid, Sname and Simg; their goods lists hold equal values. Prices
     * are whole-number strings such as "1799", so readers must parse them before doing arithmetic.
     */
    public static ArrayList<BaseBean> testStoreData(){
        ArrayList<BaseBean> listbean = new ArrayList<>();
        BaseBean bean = new BaseBean();
        ArrayList<BaseBean> listbeanchild = new ArrayList<>();
        BaseBean beanchild = new BaseBean();

        bean.set("Sid","1");
        bean.set("Sname", "海尔旗舰店");
        bean.set("Simg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2UjwRbFXXXXXFXXXXXXXXXXXX_!!470168984.jpg_.webp");
        bean.set("Srema","店铺备注");
        bean.set("Smobile","133333333");
        // Both stores use the same longitude and latitude strings, so they sit at the same point.
        bean.set("Slng","12.000000");
        bean.set("Slat","12.000000");
        bean.set("Saddress","店铺地址");
        bean.set("Syyzz","营业执照");
        bean.set("Sjyfw","经营范围");
        bean.set("Screateshoptime","2015/5/24");
        bean.set("Rid","1");
        bean.set("Rname","区域名称");
        bean.set("Cmnum","2");

        // The first commodity reuses the bean created at the top of the method; every later one
        // gets a new bean, as with the districts above.
        beanchild.set("Cid", "1");
        beanchild.set("Cname", "海尔电冰箱");
        beanchild.set("Cmprice","1799");
        beanchild.set("Cmimg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2_vgQbFXXXXaXXXXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbeanchild.add(beanchild);

        beanchild = new BaseBean();
        beanchild.set("Cid", "2");
        beanchild.set("Cname", "格力空调");
        beanchild.set("Cmprice","2799");
        beanchild.set("Cmimg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2MryFcpXXXXXbXpXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbeanchild.add(beanchild);

        beanchild = new BaseBean();
        beanchild.set("Cid", "3");
        beanchild.set("Cname", "海尔洗衣机");
        beanchild.set("Cmprice","2799");
        beanchild.set("Cmimg","http://img02.taobaocdn.com/imgextra/i2/470168984/TB23n8AaVXXXXcuXXXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbeanchild.add(beanchild);

        bean.set("goods",listbeanchild);
        listbean.add(bean);


        // The list and bean are reset so that the second store gets its own goods list.
        listbeanchild = new ArrayList<>();
        bean = new BaseBean();
        bean.set("Sid","2");
        bean.set("Sname", "格力旗舰店");
        bean.set("Simg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2.IKCcpXXXXadXpXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        bean.set("Srema","店铺备注");
        bean.set("Smobile","133333333");
        bean.set("Slng","12.000000");
        bean.set("Slat","12.000000");
        bean.set("Saddress","店铺地址");
        bean.set("Syyzz","营业执照");
        bean.set("Sjyfw","经营范围");
        bean.set("Screateshoptime","2015/5/24");
        bean.set("Rid","1");
        bean.set("Rname","区域名称");
        bean.set("Cmnum","2");

        beanchild = new BaseBean();
        beanchild.set("Cid", "1");
        beanchild.set("Cname", "海尔电冰箱");
        beanchild.set("Cmprice","1799");
        beanchild.set("Cmimg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2_vgQbFXXXXaXXXXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbeanchild.add(beanchild);

        beanchild = new BaseBean();
        beanchild.set("Cid", "2");
        beanchild.set("Cname", "格力空调");
        beanchild.set("Cmprice","2799");
        beanchild.set("Cmimg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2MryFcpXXXXXbXpXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbeanchild.add(beanchild);

        beanchild = new BaseBean();
        beanchild.set("Cid", "3");
        beanchild.set("Cname", "海尔洗衣机");
        beanchild.set("Cmprice","2799");
        beanchild.set("Cmimg","http://img02.taobaocdn.com/imgextra/i2/470168984/TB23n8AaVXXXXcuXXXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbeanchild.add(beanchild);

        bean.set("goods",listbeanchild);
        listbean.add(bean);

        return listbean;
    }

    /**
     * Returns the same three commodities that are nested in each store, with matching Cid, Cname,
     * Cmprice and Cmimg, so a flat list and a store's "goods" show the same items. The declared
     * element type is Object, so readers must cast each element back to BaseBean.
     */
    public static List<Object> testGoodsData(){
        ArrayList<Object> listbean = new ArrayList<>();
        BaseBean bean = new BaseBean();

        bean.set("Cid", "1");
        bean.set("Cname", "海尔电冰箱");
        bean.set("Cmprice","1799");
        bean.set("Cmimg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2_vgQbFXXXXaXXXXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbean.add(bean);

        // A new bean is needed for each item; otherwise the list would hold one object three
        // times.
        bean = new BaseBean();
        bean.set("Cid", "2");
        bean.set("Cname", "格力空调");
        bean.set("Cmprice","2799");
        bean.set("Cmimg","http://img04.taobaocdn.com/imgextra/i4/470168984/TB2MryFcpXXXXXbXpXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbean.add(bean);

        bean = new BaseBean();
        bean.set("Cid", "3");
        bean.set("Cname", "海尔洗衣机");
        bean.set("Cmprice","2799");
        bean.set("Cmimg","http://img02.taobaocdn.com/imgextra/i2/470168984/TB23n8AaVXXXXcuXXXXXXXXXXXX_!!470168984.jpg_q90.jpg_.webp");
        listbean.add(bean);

        return listbean;
    }
}
