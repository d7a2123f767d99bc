/*
 * Lists the app's event kinds, and each constant can carry one payload object.
 */
package com.weldetec.android.shopbuyer.vo;

public enum EventType {
	/**
	 * 地址集合改变
	 */
	ADDRESS_UPDATE,
	/**
	 * 头像更新
	 */
	HEARD_IMG,
	/**
	 * 订单接受
	 */
	ORDER_ACCEPT,
	/**
	 * 订单取消
	 */
	CANCEL_ORDER,
	/**
	 省份更改
	 */
    AREA_UPDATE,
    /**
     * 更新购物车
     */
    UPDATE_SHOPCAR,
    /**
     * //编辑购物车
     */
    EDIT_SHOPCAR,
    //刷新消息记录
    REFRESH_NEW_MESSAGE,
    /**
     * 需要更新首页的数据（订单）
     */
    UPDATE_ORDER,
    /**
     * 确认订单
     */
    CONFIRM_ORDER,
    /**
     * 首页选购物车页面
     */
    GO_CAR,
    /**
     * 收藏页面更新
     */
    COLLECT_TO_UPDATE,
    
    /**
     * 页面所有数据支付成功页面->(免费加入)热气球页面
     */
    SHOP_UPDATA_STATUS,
    
    /**
     * 购物车人删除商品
     */
    SHOP_CAR_DELETE,
    /**
     * 购物车选择商品提交购买
     */
    SHOP_CAR_BUY,
    /**
     * 购物车改变商品数量
     */
    SHOP_CAR_CHANGE_NUM,
    /**
     * 加入/收藏->购物车
     */
    SHOP_DEATIL_SHOP_CAR_UPDATE,
    /**
     * 购物车删除更新
     */
    SHOP_DEATIL_SHOP_CAR_PRICE_UPDATE,
    /**
     * 补单申请（梯队订单页面更新）
     */
    ORDER_HISTORY_FH,
    /**
     * 删除购物车成功，更新收藏数量
     */
    SHOP_DEATIL_SHOP_CAR_PAY;
    
    /**
     * Each constant is a single shared instance, so this payload is shared by every user of that
     * constant. A later setObject replaces it for all readers.
     */
    private Object object;

    public Object getObject() {
        return object;
    }

    /**
     * Returns the constant itself so a payload can be attached inline. For example,
     * EventType.GO_CAR.setObject(x) yields GO_CAR, whose getObject() then returns x.
     */
    public EventType setObject(Object object) {
        this.object = object;
        return this;
    }
    
    
}
