package com.weldetec.android.shopbuyer.vo;

/**
 * Whole reply parsed by GsonRequest; nothing reads its members, so it declares none.
 */
public class ResponseResult<T> {
}
