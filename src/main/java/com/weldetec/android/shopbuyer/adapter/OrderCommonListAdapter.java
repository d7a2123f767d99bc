/*
 * Backs a list of orders in which each row nests an expandable list of that order's shops and
 * products, built with OrderCommonShopListAdapter on every bind. The int type given at
 * construction picks the row's actions. Type 1 offers pay and cancel, type 3 offers a dialable
 * courier line and a button that opens AssessDialog, and type 2 hides the divider. Cancelling goes
 * through cancelOrder, which on success posts EventType.CANCEL_ORDER on the default EventBus; this
 * adapter does not remove the row itself. removeItem and addItems let the owner change the backing
 * list and refresh.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.dialog.AssessDialog;
import com.weldetec.android.shopbuyer.dialog.PayTypeDialog;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.CustomExpandableListView;
import com.weldetec.android.shopbuyer.vo.EventType;
import com.weldetec.android.shopbuyer.vo.Intent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单列表的adapter
 */
public class OrderCommonListAdapter extends BaseAdapter {
    private final String TAG = OrderCommonListAdapter.class.getSimpleName();
    protected Context mContext;
    /**
     * The list is kept as passed in, not copied, so the caller's later edits show after
     * notifyDataSetChanged. It may be null until addItems creates one, and getCount and getItem
     * treat null as empty.
     */
    protected List<Intent> mList;
    /**
     * Read in getView to choose the row actions. Only 1, 2 and 3 change anything; other values set
     * no button text, visibility or listeners.
     */
    private int mType;

    public OrderCommonListAdapter(Context context, List<Intent> list, int type) {
        mContext = context;
        mList = list;
        mType = type;
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Intent getItem(int position) {
        return (mList == null) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 去掉集合中的一个元素
     *
     * @param position 位置
     */
    public void removeItem(int position) {
        // Out-of-range positions are ignored silently. That includes every position when the list
        // is null, because getCount is then 0.
        if (position >= 0 && position < getCount()) {
            mList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 将数据添加到listview中
     */
    public void addItems(List<Intent> list) {
        if (mList == null) {
            mList = new ArrayList<Intent>();
        }
        // The argument must be non-null, because ArrayList.addAll throws on a null collection.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_common_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh child adapter is made on every bind, so a recycled row view always shows the
        // current order's shops and never the previous order's.
        OrderCommonShopListAdapter orderShopListAdapter = new OrderCommonShopListAdapter(mContext, getItem(position)
                .getShop());
        holder.shopList.setAdapter(orderShopListAdapter);
        // Expands every shop group so all products are visible without tapping.
        for (int i = 0; i < getItem(position).getShop().size(); i++) {
            holder.shopList.expandGroup(i);
        }
        final Intent intent = getItem(position);
        if (mType == 2) {
            // 隐藏分割线
            holder.rlLine.setVisibility(View.GONE);
        }

        if (mType == 1) {// 待付款
            holder.confirmAccept.setText("立即支付");
            holder.refund.setText("取消订单");

            holder.refund.setVisibility(View.VISIBLE);
            holder.confirmAccept.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);

            // 取消订单
            holder.refund.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelOrder(intent.getID());
                }
            });

            // 立即支付
            holder.confirmAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the IDs of shops whose vipPay is "1" (the flag the VIP badge toggles
                    // in OrderCommonShopListAdapter) into a comma list. For example, selected
                    // shops 7 and 9 give ",7,9", which is trimmed to "7,9" below. With no shop
                    // selected, PayTypeDialog receives an empty string.
                    String shopId = "";
                    for (int i = 0; i < intent.getShop().size(); i++) {
                        if ("1".equals(intent.getShop().get(i).getVipPay())) {
                            shopId += "," + intent.getShop().get(i).getID();
                        }
                    }
                    if (shopId.length() > 0) {
                        shopId = shopId.substring(1);
                    }
                    new PayTypeDialog(mContext, intent.getID(), shopId).show();
                }
            });
        } else if (mType == 3) {// 待收货
            holder.confirmAccept.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.freightName.setVisibility(View.VISIBLE);
            holder.freightName.setText(intent.getExpressInfo());
            holder.freightName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String expressInfo = intent.getExpressInfo();
                    int begin = expressInfo.indexOf("(");
                    // Text without a number in parentheses has nothing to dial.
                    if (begin < 0 || !expressInfo.endsWith(")")) {
                        return;
                    }
                    // Takes everything between the first "(" and the final ")" as the number. For
                    // example, "Carrier(12345)" dials 12345.
                    String phoneNumber = expressInfo.substring(begin + 1, expressInfo.length() - 1);
                    // Fully qualified because the simple name Intent in this file refers to the
                    // order value type.
                    android.content.Intent i = new android.content.Intent(
                            android.content.Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:" + phoneNumber));
                    mContext.startActivity(i);
                }
            });
            holder.confirmAccept.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AssessDialog(mContext, intent.getID()).show();
                }
            });
        }
        holder.orderName.setText("订单号:" + intent.getName());
        holder.totalPrice.setText("总额：" + PriceUtil.formatPrice(intent.getMoney()));
        holder.freightPrice.setText("运费：" + PriceUtil.formatPrice(intent.getFreight()));
        return convertView;
    }

    /**
     * Asks the server to delete the order for the logged-in buyer. An err of 1 means success; any
     * other code, 500 included, shows the server's errMsg in a toast.
     */
    private void cancelOrder(String orderId) {
        /*
         * BuyerID String 买家ID 是 indentID String 订单ID 是
         */
        Map<String, String> params = new HashMap<String, String>();
        params.put("buyerID", MyApplication.loginId);
        params.put("indentID", orderId);
        HttpUtil.getInstance().requestGetJson("order/buyer_order_delete", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            switch (response.getInt("err")) {
                                case 1:
                                    ToastUtil.showToast("取消成功");
                                    // Other screens learn of the cancellation only through this
                                    // event; mList is not touched here.
                                    EventBus.getDefault().post(EventType.CANCEL_ORDER);
                                    break;
                                case 500:
                                    ToastUtil.showToast(response.getString("errMsg"));
                                    break;

                                default:
                                    ToastUtil.showToast(response.getString("errMsg"));
                                    break;
                            }
                        } catch (JSONException e) {
                            // A missing or non-integer err, or a missing errMsg, ends up here and
                            // is only logged, so the user sees no toast.
                            Log.d(TAG, e.getMessage().toString());
                        }

                    }
                }, false, TAG);
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById. One is created per inflated
     * row and stored as the view's tag.
     */
    static class ViewHolder {
        TextView orderName;
        CustomExpandableListView shopList;
        TextView totalPrice;
        TextView freightName;
        TextView freightPrice;
        ImageView line;
        Button refund;
        RelativeLayout rlLine;
        Button confirmAccept;

        public ViewHolder(View convertView) {
            orderName = (TextView) convertView.findViewById(R.id.order_common_list_item_order_name);
            shopList = (CustomExpandableListView) convertView.findViewById(R.id.order_common_list_item_shop_list);
            totalPrice = (TextView) convertView.findViewById(R.id.order_common_list_item_total_price);
            freightName = (TextView) convertView.findViewById(R.id.order_common_list_item_freight_name);
            freightPrice = (TextView) convertView.findViewById(R.id.order_common_list_item_freight_price);
            line = (ImageView) convertView.findViewById(R.id.order_common_list_item_line);
            refund = (Button) convertView.findViewById(R.id.order_common_list_item_refund);
            rlLine = (RelativeLayout) convertView.findViewById(R.id.order_common_list_item_rl);
            confirmAccept = (Button) convertView.findViewById(R.id.order_common_list_item_confirm_accept);
        }
    }
}
