/*
 * Feeds a nested expandable list in which each group is one shop of an order and its children are
 * that shop's products. For a VIP shop the group shows a badge; clicking it flips the shop's
 * vipPay between "1" and "0" and redraws. OrderCommonListAdapter reads that same flag on the same
 * shop objects to build the shop ID list for payment, so the badge works as a per-shop selector.
 * Tapping a group opens ShopDeatilActivity for that shop. Products are display only, because no
 * child is selectable.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.vo.IntentProduct;
import com.weldetec.android.shopbuyer.vo.IntentShop;

import java.util.ArrayList;
import java.util.List;

public class OrderCommonShopListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<IntentShop> mShopList;
    /**
     * Holds each shop's product list reference in the same order as mShopList, filled once by
     * initProductList. getChild reads from here, while getChildrenCount asks the shop object
     * directly.
     */
    private List<List<IntentProduct>> mProductList;

    public OrderCommonShopListAdapter(Context context, List<IntentShop> shopList) {
        mContext = context;
        mShopList = shopList;
        mProductList = new ArrayList<List<IntentProduct>>();
        initProductList(mShopList);
    }

    /**
     * shopList must not be null, because it is walked here before any null check.
     */
    private void initProductList(List<IntentShop> shopList) {
        for (int i = 0; i < shopList.size(); i++) {
            mProductList.add(mShopList.get(i).getProduct());
        }
    }

    @Override
    public int getGroupCount() {
        return (mShopList == null) ? 0 : mShopList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (mShopList == null) ? 0 : mShopList.get(groupPosition).getProduct().size();
    }

    @Override
    public IntentShop getGroup(int groupPosition) {
        return (mShopList == null) ? null : mShopList.get(groupPosition);
    }

    @Override
    public IntentProduct getChild(int groupPosition, int childPosition) {
        return (mProductList == null) ? null : mProductList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * IDs are plain positions, so they stay stable only while the shop and product lists keep
     * their order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_list_group_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Recycled group views keep the listeners and visibility of whichever shop used them
        // before, so both are cleared here before this shop's state is applied.
        convertView.setOnClickListener(null);
        holder.vip.setVisibility(View.GONE);
        holder.vip.setOnClickListener(null);
        holder.state.setVisibility(View.GONE);
        // getVIP must be non-null, and only "1" shows the badge. The badge is red when vipPay is
        // "1" and gray when it is "0". When vipPay is null the badge stays red with no click
        // handler, so it cannot be toggled.
        if (getGroup(groupPosition).getVIP().equals("1")) {// VIP店铺时显示的图片
            holder.vip.setVisibility(View.VISIBLE);
            holder.vip.setBackgroundResource(R.drawable.order_list_shop_img_red_vip);
            if (getGroup(groupPosition).getVipPay() != null) {
                if (getGroup(groupPosition).getVipPay().equals("1")) {
                    holder.vip.setBackgroundResource(R.drawable.order_list_shop_img_red_vip);
                    holder.vip.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Changes the shop object itself, so the choice survives rebinding and
                            // is the value the pay button in OrderCommonListAdapter later reads.
                            getGroup(groupPosition).setVipPay("0");
                            // getThis is used because this inside the anonymous listener is the
                            // listener, not the adapter.
                            getThis().notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.vip.setBackgroundResource(R.drawable.order_list_shop_img_gray_vip);
                    holder.vip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            getGroup(groupPosition).setVipPay("1");
                            getThis().notifyDataSetChanged();
                        }
                    });
                }
            }
        }
        // A shop with a shipment state shows it in parentheses: state "X" displays as "(X)". A
        // null state leaves the label hidden by the reset above.
        if (getGroup(groupPosition).getShipmentsState() != null) {// 有发货状态时显示状态
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("(" + getGroup(groupPosition).getShipmentsState() + ")");
        }
        // Set on every bind, after the reset, so the click always opens the shop currently bound
        // to this view.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShopDeatilActivity.startShopDeatilActivity(mContext, getGroup(groupPosition).getID());
            }
        });
        holder.name.setText("店铺：" + getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_list_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Positions must fall within the product lists captured at construction, since getChild
        // reads mProductList.
        IntentProduct orderProduct = getChild(groupPosition, childPosition);
        holder.name.setText(orderProduct.getName());
        holder.category.setText("分类：" + orderProduct.getCategory());
        holder.price.setText("¥" + orderProduct.getPrice());
        holder.number.setText("x" + orderProduct.getNumber());
        ImageUtil.displayImage(orderProduct.getImage(), holder.image);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Gives the anonymous badge listeners a reference to the adapter so they can call
     * notifyDataSetChanged.
     */
    private OrderCommonShopListAdapter getThis() {
        return this;
    }

    /**
     * Holds the shop name, VIP badge and shipment state views for one group row, stored as its
     * tag.
     */
    static class GroupViewHolder {
        TextView name;
        TextView vip;
        TextView state;

        public GroupViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.order_detail_list_group_item_name);
            vip = (TextView) convertView.findViewById(R.id.order_detail_list_group_item_vip);
            state = (TextView) convertView.findViewById(R.id.order_detail_list_group_item_state);
        }
    }

    static class ChildViewHolder {
        ImageView image;
        TextView name;
        TextView category;
        TextView price;
        TextView number;

        public ChildViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.order_detail_list_child_item_image);
            name = (TextView) convertView.findViewById(R.id.order_detail_list_child_item_name);
            category = (TextView) convertView.findViewById(R.id.order_detail_list_child_item_category);
            price = (TextView) convertView.findViewById(R.id.order_detail_list_child_item_price);
            number = (TextView) convertView.findViewById(R.id.order_detail_list_child_item_number);
        }
    }

}
