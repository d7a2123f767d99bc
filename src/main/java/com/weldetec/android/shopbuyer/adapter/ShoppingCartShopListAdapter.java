/*
 * Two-level list of a cart: groups are shops, showing the seller name with call and chat icons,
 * and children are that shop's products. When type is above zero, each product row shows an
 * editable quantity with plus and minus buttons that write back to the ShoppingCartProduct2
 * through setNumber. Otherwise the row only shows the name and spec. A null list gives zero
 * groups, and a shop with no products gives zero children.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ChatActivity;
import com.weldetec.android.shopbuyer.fragment.ShoppingCartFragment;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.PriceUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.vo.ShoppingCartProduct2;
import com.weldetec.android.shopbuyer.vo.ShoppingCartShop;

import java.util.List;

public class ShoppingCartShopListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<ShoppingCartShop> mList;
	private ShoppingCartFragment shoppingCartFragment;
	private int type;

	public ShoppingCartShopListAdapter(Context context,
			List<ShoppingCartShop> data, ShoppingCartFragment mShoppingCartFragment,
			int type) {
		mContext = context;
		mList = data;
		this.type = type;
		shoppingCartFragment = mShoppingCartFragment;
	}

	@Override
	public int getGroupCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a null list or a shop whose product list is null.
		return mList == null || mList.get(groupPosition).getShoppingCartProducts() == null ? 0
				: mList.get(groupPosition).getShoppingCartProducts().size();
	}

	@Override
	public ShoppingCartShop getGroup(int groupPosition) {
		return mList == null ? null : mList.get(groupPosition);
	}

	@Override
	public ShoppingCartProduct2 getChild(int groupPosition, int childPosition) {
		return mList == null || mList.get(groupPosition).getShoppingCartProducts() == null ? null
				: (ShoppingCartProduct2) mList.get(groupPosition).getShoppingCartProducts()
						.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the child position, so the same id appears in every group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	static class GroupViewHolder {
		CheckBox name;
		ImageView ivPhone;
		ImageView ivChat;

		public GroupViewHolder(View view) {
			name = (CheckBox) view
					.findViewById(R.id.shopping_cart_shop_list_item_name);// 所属店铺
			ivPhone = (ImageView) view.findViewById(R.id.shopping_cart_shop_list_item_phone);
			ivChat = (ImageView) view.findViewById(R.id.shopping_cart_shop_list_item_chat);
		}
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shopping_cart_shop_list_item, parent, false);
			viewHolder = new GroupViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(getGroup(groupPosition).getSellerName());
		viewHolder.ivChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens chat with the shop's phone, seller name and image; the last three
				// arguments are passed as they are.
				ChatActivity.startChatActivity(mContext, getGroup(groupPosition).getPhone(), getGroup(groupPosition).getSellerName(), getGroup(groupPosition).getImage(), "0","","");
			}
		});
		viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + getGroup(groupPosition).getPhone()));
                mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ChildViewHolder {
		CheckBox select;
		RelativeLayout rlNum;
		EditText etBuyNum;
		/**
		 * The watcher currently attached to etBuyNum, kept so a rebind can detach it.
		 */
		TextWatcher watcher;
		ImageView btnAdd;
		ImageView btnDown;
		ImageView image;
		TextView name;
		TextView category;
		TextView price;
		TextView number;

		public ChildViewHolder(View view) {
			select = (CheckBox) view.findViewById(R.id.shopping_cart_product_list_item_select);
			rlNum = (RelativeLayout) view.findViewById(R.id.shopping_cart_product_list_item_rl_num);
			etBuyNum = (EditText) view.findViewById(R.id.add_car_tv_num);
			btnAdd = (ImageView) view.findViewById(R.id.add_car_iv_add);
			btnDown = (ImageView) view.findViewById(R.id.add_car_iv_down);
			image = (ImageView) view.findViewById(R.id.shopping_cart_product_list_item_image);// 商品图片
			name = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_name);// 商品名称
			category = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_category);// 商品规格
			price = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_price);// 商品价格
			number = (TextView) view.findViewById(R.id.shopping_cart_product_list_item_number);// 商品数量
		}
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_cart_product_list_item, parent, false);
			viewHolder = new ChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		ShoppingCartShop shop = getGroup(groupPosition);
		final ShoppingCartProduct2 product = getChild(groupPosition, childPosition);
		display(viewHolder, product, shop.getSellerID());
		return convertView;
	}

	private void display(final ChildViewHolder viewHolder,final ShoppingCartProduct2 product, final String shopId) {
		ImageUtil.displayImage(product.getImage(), viewHolder.image);
		if (type > 0) {
			// 显示数量编辑
			viewHolder.name.setVisibility(View.GONE);
			viewHolder.rlNum.setVisibility(View.VISIBLE);
			viewHolder.category.setText("规格:" + product.getName());
			viewHolder.category.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			
			// A recycled row drops the watcher of the product it showed before.
			if (viewHolder.watcher != null) {
				// Without this, the old watcher would write the new product's quantity into the
				// product this row showed before.
				viewHolder.etBuyNum.removeTextChangedListener(viewHolder.watcher);
			}
			// The old watcher is removed before this setText, so filling in the text updates no
			// product.
			viewHolder.etBuyNum.setText(product.getNumber());
			viewHolder.etBuyNum.addTextChangedListener(viewHolder.watcher = new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Empty input is reset to "1"; that setText runs this watcher again with "1".
					if(!TextUtils.isEmpty(viewHolder.etBuyNum.getText().toString())) {
						product.setNumber(viewHolder.etBuyNum.getText().toString());
					} else {
						viewHolder.etBuyNum.setText("1");
						product.setNumber(viewHolder.etBuyNum.getText().toString().trim());
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Any value below 1, such as "0", is reset to "1" with a toast.
					if (Integer.parseInt(viewHolder.etBuyNum.getText().toString())<1) {
						ToastUtil.showToast("输入数字必须大于1");
						viewHolder.etBuyNum.setText("1");
						product.setNumber(viewHolder.etBuyNum.getText().toString().trim());
					} 
				}
			});
			viewHolder.btnAdd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the shown quantity and writes it back one higher; for example "3"
					// becomes "4", and the watcher and the next line both store it.
					int num = Integer.parseInt(viewHolder.etBuyNum.getText().toString().trim());
					viewHolder.etBuyNum.setText(new StringBuilder(String.valueOf(num + 1)).toString());
					product.setNumber(viewHolder.etBuyNum.getText().toString().trim());
				}
			});
			viewHolder.btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int num = Integer.parseInt(viewHolder.etBuyNum.getText().toString().trim());
					// Stops at 1: "2" becomes "1", and "1" stays "1".
					if (num > 1) {
						viewHolder.etBuyNum.setText(new StringBuilder(String.valueOf(num - 1)).toString());
						product.setNumber(viewHolder.etBuyNum.getText().toString().trim());
					} 
				}
			});
		} else {
			// Read-only mode shows the product name and removes any drawables from the spec label.
			viewHolder.name.setText(product.getProduct_name());
			viewHolder.category.setCompoundDrawables(null, null, null, null);
			viewHolder.category.setText("规格:" + product.getName());
		}
		
		// Both modes show the quantity and formatted price as they were at bind time; edits made
		// in the box do not update this label.
		viewHolder.number.setText("x" + product.getNumber());
		viewHolder.price.setText(PriceUtil.formatPrice(product.getPrice()));//价格
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected, so taps only reach the views inside them.
		return false;
	}

}
