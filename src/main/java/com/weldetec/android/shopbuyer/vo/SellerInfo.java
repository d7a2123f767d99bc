package com.weldetec.android.shopbuyer.vo;

/**
 * A seller's user info (SInfo.userinfo); nothing reads its members, so it declares none.
 */
public class SellerInfo {
}
