/*
 * Renders shopping-cart rows. Each Base item shows its product image, name, quantity, price,
 * creation time, shop name and shop address, plus plus and minus buttons. Quantity changes are not
 * applied here. A tap on plus or minus calls the GetColltionsNumber listener with an action code,
 * the row position and the item's current quantity string, and the listener's owner decides what
 * happens. getView reuses rows through a ViewHolder kept in the view's tag, binds the data in
 * display, then attaches fresh button listeners.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.Base;
import com.weldetec.android.shopbuyer.util.ImageUtil;

import java.util.ArrayList;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class Communityadapte extends BaseAdapter implements View.OnClickListener {

	Context context;
	private LayoutInflater mInflater = null;
	private ArrayList<Base> customdata;
	ViewHolder viewHolder = null;
	TextView value;
	/**
	 * Receives plus and minus taps. It must be set through setGetGoodsNumberListener before the
	 * user can tap a button, since the click handlers call it directly.
	 */
	GetColltionsNumber del;
	public  Communityadapte(final Context context,
			final ArrayList<Base> userList) {
		super();
		this.context = context;
		this.customdata = userList;
	}

	@Override
	public void onClick(View arg0) {
		if(arg0==viewHolder.add){
			}else if(arg0==viewHolder.down){
				
			}
	}
	@Override
	public int getCount() {
		return customdata.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position", position+"");
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_shopping_car_adapter, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		display(convertView, customdata.get(position), viewHolder, position);
		// New listeners are attached on each bind, so each one captures the final position of this
		// call and a recycled row reports the item it currently shows.
		viewHolder.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Log.e("position", position+"");
				// Action code 1 is sent for plus and 2 for minus, together with the quantity as it
				// was before the tap. For example, tapping plus on row 3 while it shows "2" calls
				// getGoodsNumber(1, 3, "2").
				del.getGoodsNumber(1,position,customdata.get(position).getNum());
			}
		});
		viewHolder.down.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("position", position+"");
				del.getGoodsNumber(2,position,customdata.get(position).getNum());
			}
		});
		
		return convertView;
	}

	private void display(View convertView, Base bean,
			ViewHolder mViewHolder, final int position) {
		ImageUtil.displayImage(
				HttpUtil.API + bean.getCmimg(),
				mViewHolder.showImg);
		mViewHolder.productName.setText(bean.getCmname());
		mViewHolder.productNum.setText("数量：" + bean.getNum());
		// The quantity is shown twice: with a label in productNum and bare in num.
		mViewHolder.num.setText(bean.getNum());
		mViewHolder.price.setText("价格："+ bean.getCmprice());
		mViewHolder.producttime.setText("创建时间："+bean.getCreatetime());
		mViewHolder.shopName.setText("邻家："+bean.getSname());
		mViewHolder.adrass.setText("邻家地址："+bean.getSaddress());
	}
	static class ViewHolder {
		CheckBox select;
		ImageView showImg;
		TextView productName;
		TextView productNum;
		TextView price;
		TextView producttime;
		TextView shopName;
		TextView adrass;
		TextView delete;
		ImageView add;
		ImageView down;
		TextView num;

		public ViewHolder(View view) {
			select = (CheckBox) view.findViewById(R.id.select_bt);
			showImg = (ImageView) view.findViewById(R.id.image_view);
			productName = (TextView) view.findViewById(R.id.product_name);
			productNum = (TextView) view.findViewById(R.id.product_num);
			price = (TextView) view.findViewById(R.id.product_price);
			producttime=(TextView) view.findViewById(R.id.product_time);
			shopName = (TextView) view.findViewById(R.id.shop_name);
			adrass = (TextView) view.findViewById(R.id.adrass);
			delete = (TextView) view.findViewById(R.id.delete);
			add=(ImageView) view.findViewById(R.id.add);
			down=(ImageView) view.findViewById(R.id.down);
			num=(TextView) view.findViewById(R.id.num);
		}
	}
	
	public void setGetGoodsNumberListener(GetColltionsNumber del) {
		this.del = del;
	}
	public interface GetColltionsNumber {

		/**
		 * num is the action code (1 for plus, 2 for minus), position is the row index, and
		 * productnum is the quantity string held by the item when the tap happened.
		 */
		public void getGoodsNumber(int num,int  position,String productnum);
	}
}
