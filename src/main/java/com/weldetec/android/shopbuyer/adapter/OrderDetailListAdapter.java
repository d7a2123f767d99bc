/*
 * Shows an order's products grouped by shop, using the same group and child layouts as
 * OrderCommonShopListAdapter but with OrderShop and OrderProduct data. Each shop's product list is
 * captured once at construction, and group and child counts come from those captured lists. Group
 * rows show an arrow that follows the expanded state, and nothing in the rows is clickable.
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
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.vo.OrderProduct;
import com.weldetec.android.shopbuyer.vo.OrderShop;

import java.util.ArrayList;
import java.util.List;

/**
 * 按店铺分组显示订单商品
 */
public class OrderDetailListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<OrderShop> mShopList;
    /**
     * Holds, in the same order as mShopList, the product list that each shop returned when the
     * adapter was built. getChildrenCount and getChild both read from here.
     */
    private List<List<OrderProduct>> mProductList;

    public OrderDetailListAdapter(Context context, List<OrderShop> shopList) {
        mContext = context;
        mShopList = shopList;
        mProductList = new ArrayList<List<OrderProduct>>();
        initProductList(mShopList);
    }

    /**
     * orderList must be non-null, because its size is read with no check. It walks orderList for
     * the count and reads mShopList for the items, which are the same list when called from the
     * constructor.
     */
    private void initProductList(List<OrderShop> orderList) {
        for (int i = 0; i < orderList.size(); i++) {
            mProductList.add(mShopList.get(i).getProduct());
        }
    }

    @Override
    public int getGroupCount() {
        return (mShopList == null) ? 0 : mShopList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // mProductList is always assigned in the constructor, so the count comes from the captured
        // list for that group, never from the null branch.
        return (mProductList == null) ? 0 : mProductList.get(groupPosition).size();
    }

    @Override
    public OrderShop getGroup(int groupPosition) {
        return (mShopList == null) ? null : mShopList.get(groupPosition);
    }

    @Override
    public OrderProduct getChild(int groupPosition, int childPosition) {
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

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_list_group_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind, in both states, because a recycled group view may still
        // carry the other icon.
        if (!isExpanded) {// 收缩
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_down, 0);
        } else {// 展开
            holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_ic_arrow_up, 0);
        }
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
        OrderProduct orderProduct = getChild(groupPosition, childPosition);
        holder.name.setText(orderProduct.getName());
        // Labels the category as a color variant, where OrderCommonShopListAdapter shows a plain
        // category label.
        holder.category.setText("颜色分类：" + orderProduct.getCategory());
        holder.price.setText("¥" + orderProduct.getPrice());
        holder.number.setText("x" + orderProduct.getNumber());
        ImageUtil.displayImage(orderProduct.getImage(), holder.image);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Products are display only, so the list dispatches no child clicks.
        return false;
    }

    /**
     * Holds only the shop name view. The arrow is drawn as that view's right-hand compound
     * drawable.
     */
    static class GroupViewHolder {
        TextView name;

        public GroupViewHolder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.order_detail_list_group_item_name);
        }
    }

    /**
     * Holds the image, name, category, price and quantity views of one product row, stored as its
     * tag.
     */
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
