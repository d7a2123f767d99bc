/*
 * Backs the confirm-order expandable list: each group is a ConfirmOrderShop and its children are
 * that shop's ProductLevel entries. Group rows show the shop name and a chat icon that opens
 * ChatActivity with the shop's phone, name and image. They also show a phone icon that opens the
 * dialer and a VIP badge whose state is stored on the shop object itself. Tapping the badge flips
 * that stored state and posts an UPDATE_ORDER event over EventBus, carrying the group position and
 * the new choice, so other code learns of it without holding this adapter. Child rows are
 * read-only product lines.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ChatActivity;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.vo.ConfirmOrderShop;
import com.weldetec.android.shopbuyer.vo.EventType;
import com.weldetec.android.shopbuyer.vo.ProductLevel;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品列表适配器
 */
public class ConfirmOrderShopListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	/**
	 * 数据源
	 */
	private List<ConfirmOrderShop> mList;

	/**
	 * The list is kept by reference: counts and lookups read it live, and VIP taps write into its
	 * elements.
	 */
	public ConfirmOrderShopListAdapter(Context context, List<ConfirmOrderShop> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list, or a shop whose product list is null, gives zero children, so a group can
		// appear with no rows under it.
		return mList == null || mList.get(groupPosition).getProductLevel() == null ? 0 : mList.get(groupPosition).getProductLevel().size();
	}

	@Override
	public ConfirmOrderShop getGroup(int groupPosition) {
		return mList == null ? null : mList.get(groupPosition);
	}

	@Override
	public ProductLevel getChild(int groupPosition, int childPosition) {
		return mList == null || mList.get(groupPosition).getProductLevel() == null ? null : mList.get(groupPosition).getProductLevel().get(childPosition);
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.confirm_order_shop_list_item, parent, false);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// Clears any click listener a recycled row may still carry from an earlier bind.
		convertView.setOnClickListener(null);
		holder.name.setText(getGroup(groupPosition).getName());
		// Both icon listeners look up the shop by position when tapped, so they act on whatever
		// shop sits at that position at click time.
		holder.ivChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChatActivity.startChatActivity(mContext, getGroup(groupPosition).getPhone(), getGroup(groupPosition).getName(), getGroup(groupPosition).getImage(), "0", "", "");
			}
		});
		holder.ivPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent action_call = new Intent(Intent.ACTION_DIAL);
		        action_call.setData(Uri.parse("tel:" + getGroup(groupPosition).getPhone()));                
		        mContext.startActivity(action_call);
			}
		});
		displayGroup(holder, groupPosition);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void displayGroup(final GroupViewHolder holder, final int groupPosition) {
		// getVIP must not be null. "0" means no VIP option, so the badge is hidden and not wired.
		if(!getGroup(groupPosition).getVIP().equals("0")) {
			holder.vip.setVisibility(View.VISIBLE);
			// Any VIP value other than "0" shows the badge. "2" draws it red and every other value
			// draws it gray, so "1" and "3" both appear gray.
			holder.vip.setBackground(mContext.getResources().getDrawable("2".equals(getGroup(groupPosition).getVIP())
					? R.drawable.order_list_shop_img_red_vip : R.drawable.order_list_shop_img_gray_vip));
			holder.vip.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View arg0) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("position", groupPosition + "");
					// The toggle turns any value other than "2" into "2" and sends vip "1" in the
					// event; it turns "2" into "3" and sends vip "0". A shop starting at "1" goes
					// 1 → 2 → 3 → 2 over three taps and never returns to "0" or "1".
					if(!getGroup(groupPosition).getVIP().equals("2")) {
						holder.vip.setVisibility(View.VISIBLE);
						mList.get(groupPosition).setVIP("2");
						map.put("vip", "1");
						holder.vip.setBackground(mContext.getResources().getDrawable(R.drawable.order_list_shop_img_red_vip));
					} else {
						holder.vip.setVisibility(View.VISIBLE);
						mList.get(groupPosition).setVIP("3");
						map.put("vip", "0");
						holder.vip.setBackground(mContext.getResources().getDrawable(R.drawable.order_list_shop_img_gray_vip));
					}
					// The posted map holds the group position as a string and the new vip flag.
					// For example, enabling VIP on the first shop posts {position="0", vip="1"}.
					EventBus.getDefault().post(EventType.UPDATE_ORDER.setObject(map));
				}
			});
		} else {
			holder.vip.setVisibility(View.GONE);
			// Removing the listener means a recycled badge keeps no handler from the shop it
			// showed before.
			holder.vip.setOnClickListener(null);
		}
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.confirm_order_product_list_item, parent, false);
			holder = new ChildViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		ProductLevel product = getChild(groupPosition, childPosition);
		ImageUtil.displayImage(product.getImage(), holder.image);
		holder.name.setText(product.getName());
		// The spec line shows the product detail ID after a label, and the quantity gets an "x"
		// prefix, so 3 becomes "x3".
		holder.category.setText("规格:" + product.getProductDetailID());
		holder.number.setText("x" + product.getNumber());
		holder.price.setText(PriceUtil.formatPrice(product.getPrice()));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Product rows cannot be selected, so tapping a child triggers no selection.
		return false;
	}

	static class GroupViewHolder {
		/**
		 * 名称
		 */
		TextView name;
		/**
		 * VIP特权
		 */
		TextView vip;
		/**
		 * 电话
		 */
		ImageView ivPhone;
		/**
		 * 聊天
		 */
		ImageView ivChat;

		public GroupViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.shopping_cart_shop_list_item_name);
			vip = (TextView) view.findViewById(R.id.shopping_cart_shop_list_item_vip);
			ivPhone = (ImageView) view.findViewById(R.id.shopping_cart_shop_list_item_phone);
			ivChat = (ImageView) view.findViewById(R.id.shopping_cart_shop_list_item_chat);
		}
	}
	
	static class ChildViewHolder {
		/**
		 * 图片
		 */
		ImageView image;
		/**
		 * 名称
		 */
		TextView name;
		/**
		 * 种类
		 */
		TextView category;
		/**
		 * 价格
		 */
		TextView price;
		/**
		 * 数量
		 */
		TextView number;
		
		public ChildViewHolder(View view) {
			image = (ImageView) view.findViewById(R.id.shopping_cart_product_list_item_image);
			name = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_name);
			category = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_category);
			price = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_price);
			number = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_number);
		}
	}
}
