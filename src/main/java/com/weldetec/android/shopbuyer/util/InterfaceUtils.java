/*
 * Holds relative request paths for the server's endpoints, each made of a controller segment and
 * an action, with no scheme, host or leading slash. The first segment groups them: Login for
 * sign-up, sign-in and password reset, collection for favorites, order for the cart and order
 * states, address for delivery addresses, and user for profile changes.
 */
package com.weldetec.android.shopbuyer.util;

/**
 * Letter case differs between paths (Login, Adduserfk, interfaceBuyList), and constant names don't
 * always spell their values; ORDER_INTERFACEJRGEC, for example, holds order/interfacejrgwc. Match
 * a path by its value rather than by its constant name.
 */
public class InterfaceUtils {

    //banner 标语
    public static final String banner = "banner/interface/list";
    //意见反馈
    public static final String USER_ADVISE = "userfk/Adduserfk";
    //用户注册
    public static final String LOGIN_INTERFACEYHJZC = "Login/interfaceyhjzc";
    //用户登录
    public static final String LOGIN_INTERFACESYHDL = "Login/shopLogin";
    //根据商铺名称查询商铺
    public static final String SHOP_INTERFACESHOPBYNAME = "shop/interfaceshopbysname";
    //验证码宝宝忘记密码短信验证码
    public static final String LOGIN_INTERFACESCBDSOURSYZMBYPHON = "Login/interfacescbdsoursyzmbyphone";
    //验证码宝宝忘记密码修改密码
    public static final String LOGIN_INTERFACESCBDCSMM = "Login/interfacescbdcsmm";
    //商品查询/分页/商品分类(新)
    public static final String PRODUCT_CATEGORY = "commodity/interfacespecies";
    //商品查询/分页/按分类查找商品
    public static final String PRODUCT_SELECT_CATEGORY = "commodity/interfacecmbyflid";
    //查询收藏商品
    public static final String COLLECTTION_INTERFACEMISSC = "collection/interfacemisssc";
    //查询商铺详情
    public static final String COLLECTION_INTERFACECOM = "collection/interfacecom";
    //查看商品列表
    public static final String SHOP_INTERFACESHOPLIST = "shop/interfaceshopList";

    //收藏商品
    public static final String COLLECTION_INTERFACESCDP = "collection/interfacescdp";
    //查询订单历史记录
    public static final String  COLLECTTION_INTERFACECONSHOP = "collection/interfaceconshop";
    //删除收藏
    public static final String COLLECTTION_INTERFACEMISSCOM = "collection/interfacemissscom";
    //添加到购物车
    public static final String ORDER_INTERFACEJRGEC = "order/interfacejrgwc";

    //添加购物车
    public static final String ORDER_INTERFACEBUYLIST = "order/interfaceBuyList";

    //查询购物车
    public static final String  ORDER_INTERFACEORDERBUY= "order/interfaceorderbuy";

    //收藏商铺
    public static final String COLLECTION_INTERFACESCBB = "collection/interfacescbb";

    //待发货历史记录
    public static final String ORDER_INTERFACEDFHHISTORY = "order/interfacedfhHistory";

    //已发货记录
    public static final String ORDER_INTERFACEYFHHISTORY = "order/interfaceyfhHistory";

    //已完成历史记录
    public static final String ORDER_INTERFACEYWCHISTORY = "order/interfaceywcHistory";

    //用户修改昵称
    public static final String USER_MODIFYNAME = "user/updateusername";

    //提交订单
    public static final String ORDER_INTERFACEDDHISTORY = "order/interfaceddhistory";

    //修改头像
    public static final String USER_UPDATEUSERHEADING = "user/updateuserheading";

    //删除订单
    public static final String ORDER_INTERFACEDELORDER = "order/interfacedelorder";

    //查询商品分页
    public static final String SHOP_SELECTCMCOUT = "shop/selectcmcout";

    //添加地址
    public static final String ADDADDRESS = "address/Addaddress";

    //获取用户收货地址
    public static final String GET_ADDRESSLIST = "address/addressList";

    //修改收货地址
    public static final String MODIFYADDRESS = "address/updateaddress";

    //删除收货地址
    public static final String DELETE_ADDRESS = "address/addressDel";

    //取消订单
    public static final String ORDER_UPTENUM = "order/uptenum";

    //订单详情
    public static final String ORDER_ORDERDETAILS = "order/orderdetails";
}
