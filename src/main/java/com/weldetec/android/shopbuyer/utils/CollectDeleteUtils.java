/*
 * Sends one delete request and keeps a progress dialog up while it runs. The result is reported by
 * toast, and on success an EventBus event is posted so that subscribed screens can reload.
 */
package com.weldetec.android.shopbuyer.utils;

import android.content.Context;

import com.android.volley.Response;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.fragment.CollectFragment;
import com.weldetec.android.shopbuyer.util.InterfaceUtils;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 删除收藏
 */
public class CollectDeleteUtils {

    /**
     * Removes one collected shop (type 1, id "sid") or product (type -1, id "cmid") of the logged-in
     * user on the server; on success the collection lists reload (COLLECT_TO_UPDATE).
     */
    public static void deleteShop(Context context, BaseBean bean, int type) {
        Map<String, String> params = new HashMap<String, String>();
        // If no uid is stored, an empty uid is sent.
        params.put("uid", UserInfoPreferenceUtil.getValue("uid", ""));
        String method;
        // Any type other than TYPE_SHOP is treated as a product.
        if (type == CollectFragment.TYPE_SHOP) {
            method = InterfaceUtils.COLLECTTION_INTERFACEMISSC;
            params.put("shopid", bean.getStr("sid"));
        } else {
            method = InterfaceUtils.COLLECTTION_INTERFACEMISSCOM;
            params.put("bbid", bean.getStr("cmid"));
        }
        // The dialog is closed in the response listener, once a reply arrives.
        ProgressDialogUtil.show(context, false);
        HttpUtil.getInstance().requestGetJsonByPost2(method, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ProgressDialogUtil.close();
                BaseBean result = new BaseBean(response);
                // Only code "00" counts as success, and only then is the update event posted.
                if ("00".equals(result.getStr("code"))) {
                    ToastUtil.showToast("删除成功");
                    EventBus.getDefault().post(EventType.COLLECT_TO_UPDATE);
                } else {
                    ToastUtil.showToast("删除失败");
                }
            }
        });
    }
}
