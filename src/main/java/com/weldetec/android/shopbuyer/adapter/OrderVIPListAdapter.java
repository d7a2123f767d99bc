/*
 * Backs an expandable list of orders grouped by shop: each group row is one VIPOrder and its
 * children are the VIPOrderNo entries that order's getIndent() returns. The constructor copies
 * each order's child list into mVIPOrderNoList, in the same order as mVIPOrderList, so the group
 * and child lookups rely on both lists sharing indices. Group rows show the shop name and
 * formatted paid, unpaid and total amounts, and they show or hide the money block as the group
 * expands. Tapping a child row opens OrderDetailActivity for that order number, with the parent
 * group's seller ID.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.OrderDetailActivity;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.vo.VIPOrder;
import com.weldetec.android.shopbuyer.vo.VIPOrderNo;

import java.util.ArrayList;
import java.util.List;

public class OrderVIPListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<VIPOrder> mVIPOrderList;
    /**
     * Parallel to mVIPOrderList: element i holds the children of group i, so both lists must stay
     * the same length and order.
     */
    private List<List<VIPOrderNo>> mVIPOrderNoList;

    public OrderVIPListAdapter(Context context, List<VIPOrder> VIPOrderList) {
        this.mContext = context;
        this.mVIPOrderList = VIPOrderList;
        mVIPOrderNoList = new ArrayList<List<VIPOrderNo>>();
        initProductList(VIPOrderList);
    }

    /**
     * Walks the orders in order and appends each one's getIndent() list, which keeps index i
     * aligned with group i.
     */
    private void initProductList(List<VIPOrder> VIPOrderList) {
        for (int i = 0; i < VIPOrderList.size(); i++) {
            mVIPOrderNoList.add(VIPOrderList.get(i).getIndent());
        }
    }

    @Override
    public int getGroupCount() {
        return mVIPOrderList == null ? 0 : mVIPOrderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the prebuilt child list for the group, not the VIPOrder itself, so the count
        // reflects what was captured at construction.
        return mVIPOrderNoList == null ? 0 : mVIPOrderNoList.get(groupPosition).size();
    }

    @Override
    public VIPOrder getGroup(int groupPosition) {
        return mVIPOrderList == null ? null : mVIPOrderList.get(groupPosition);
    }

    @Override
    public VIPOrderNo getChild(int groupPosition, int childPosition) {
        return mVIPOrderNoList == null ? null : mVIPOrderNoList.get(groupPosition).get(childPosition);
    }

    /**
     * Group IDs are just positions, so group 2 always reports ID 2 whatever order sits there.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child IDs are only unique within one group: child 0 of every group returns 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_vip_list_group_item, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow drawable and the money block's visibility are set on every bind, because a
        // recycled view may carry the other group's expanded state.
        if (isExpanded) {
            groupViewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_up, 0);
            groupViewHolder.moneyInfo.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
            groupViewHolder.moneyInfo.setVisibility(View.GONE);
        }
        // getGroup is called once per field, and each call looks the order up again by position.
        groupViewHolder.name.setText("店铺：" + getGroup(groupPosition).getShopName());
        groupViewHolder.payed.setText(PriceUtil.formatPrice(getGroup(groupPosition).getDidPay()));
        groupViewHolder.nopay.setText(PriceUtil.formatPrice(getGroup(groupPosition).getWaitPay()));
        groupViewHolder.total.setText(PriceUtil.formatPrice(getGroup(groupPosition).getMoney()));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_vip_list_child_item, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // The order is captured as final so the click listener below opens the order bound now,
        // not whatever the recycled view shows later.
        final VIPOrderNo vipOrderNo = getChild(groupPosition, childPosition);
        childViewHolder.orderNo.setText("订单号:" + vipOrderNo.getName());
        // Unlike the group totals, the child price is not passed through PriceUtil; the raw
        // getMoney value follows the yuan sign.
        childViewHolder.price.setText("¥" + vipOrderNo.getMoney());
        childViewHolder.number.setText("共" + vipOrderNo.getNumber()  + "件商品");
        // The listener is replaced on each bind, so a recycled row never keeps a previous order's
        // click target.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.startOrderDetailActivity(mContext, vipOrderNo.getID(), vipOrderNo.getName(), getGroup(groupPosition).getSellerID(), vipOrderNo.getMoney());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    static class GroupViewHolder {
        TextView name;
        TextView payed;
        TextView nopay;
        TextView total;
        LinearLayout moneyInfo;


        public GroupViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.order_vip_list_group_item_name);
            payed = (TextView) convertView.findViewById(R.id.order_vip_list_group_item_payed);
            nopay = (TextView) convertView.findViewById(R.id.order_vip_list_group_item_nopay);
            total = (TextView) convertView.findViewById(R.id.order_vip_list_group_item_total);
            moneyInfo = (LinearLayout) convertView.findViewById(R.id.order_vip_list_group_item_ll_money);
        }
    }

    static class ChildViewHolder {
        TextView orderNo;
        TextView price;

        TextView number;

        public ChildViewHolder(View convertView) {
            orderNo = (TextView) convertView.findViewById(R.id.order_vip_list_child_item__orderNo);
            price = (TextView) convertView.findViewById(R.id.order_vip_list_child_item__price);
            number = (TextView) convertView.findViewById(R.id.order_vip_list_child_item__num);
        }
    }
}
