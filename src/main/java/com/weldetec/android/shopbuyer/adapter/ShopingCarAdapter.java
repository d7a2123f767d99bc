/*
 * Shows each cart entry as a freshly inflated row, where each entry is a BaseBean read by string
 * keys such as cmname, cmprice and num. It keeps a checked flag per row position and totals the
 * price of the checked rows as a two-decimal string. Deleting asks for confirmation, then sends
 * the entry's orid to the delete endpoint; on a "00" code it posts SHOP_CAR_DELETE on the EventBus
 * and leaves the reload to whoever listens. Plus and minus taps go to the GetColltionsNumber
 * listener with a type code and the row position, so that listener must be set before those
 * buttons are tapped.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.fragment.ShoppingCartFragment;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopingCarAdapter extends MyBaseAdapter implements View.OnClickListener {

	/**
	 * Maps row position to checked state. It only holds keys 0 to size-1 as of the last selectAll
	 * or unSelectAll, and getPrice and display unbox its values directly.
	 */
	private Map<Integer, Boolean> isChecked;
	/**
	 * Only the three-argument constructor sets this; with the two-argument one it stays null.
	 */
	private ShoppingCartFragment shoppingCartFragment;

	public ShopingCarAdapter(Context context, List<Object> data) {
		mContext = context;
		mList = data;
		isChecked = new HashMap<Integer, Boolean>();
		// Every row starts unchecked, so getPrice returns "0.00" until rows are selected.
		unSelectAll();
	}

	public ShopingCarAdapter(Context context, List<Object> data,
			ShoppingCartFragment shoppingCartFragment) {
		mContext = context;
		mList = data;
		this.shoppingCartFragment = shoppingCartFragment;
		isChecked = new HashMap<Integer, Boolean>();
		unSelectAll();
	}

	// 全选
	public void selectAll() {
		// Overwrites each index up to the current list size; keys at or past that size are left in
		// place.
		for (int i = 0; i < mList.size(); i++) {
			isChecked.put(i, true);
		}
	}

	// 全不选
	public void unSelectAll() {
		for (int i = 0; i < mList.size(); i++) {
			isChecked.put(i, false);
		}
	}

	/**
	 * Returns the live map, so a caller that flips a position changes what getPrice and the next
	 * getView see.
	 */
	public Map<Integer, Boolean> getIsChecked() {
		return isChecked;
	}

	/**
	 * 计算价格
	 */
	public String getPrice() {
		double d = 0;
		for (int i = 0; i < mList.size(); i++) {
			if (isChecked.get(i)) {
				BaseBean baseBean = (BaseBean) mList.get(i);
				// Adds unit price times quantity, both parsed as doubles; a non-numeric field
				// throws NumberFormatException.
				d += (Double.valueOf(baseBean.getStr("cmprice"))*Double.valueOf(baseBean.getStr("num")));
			}
		}
		

		// Rounds to cents. Example: two checked rows of 3.5 x 1 and 3.5 x 2 give d = 10.5, then
		// 1050 / 100.0 = 10.5, giving "10.5".
		String p = new StringBuilder(String.valueOf(Math.round(d * 100) / 100.0)).toString();
		p = p.substring(0, Math.min(p.indexOf(".") + 3, p.length()));// 保留两位小数
		String last = p.substring(p.indexOf(".") + 1, p.length());
		// Continuing the example, "10.5" leaves "5" after the point, so a zero is added and the
		// result is "10.50".
		if (last.length() < 2) {// 小数点后一位补零
			p = p + "0";
		}

		return p;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so the holder and listeners
		// always belong to this position.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_shopping_car_adapter, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		final BaseBean bean = (BaseBean) getItem(position);
		display(view, bean, viewHolder, position);
		return view;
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
			producttime = (TextView) view.findViewById(R.id.product_time);
			shopName = (TextView) view.findViewById(R.id.shop_name);
			adrass = (TextView) view.findViewById(R.id.adrass);
			delete = (TextView) view.findViewById(R.id.delete);

			add = (ImageView) view.findViewById(R.id.add);
			down = (ImageView) view.findViewById(R.id.down);
			num = (TextView) view.findViewById(R.id.num);
		}
	}

	private void display(View convertView, final BaseBean bean,
			ViewHolder holder, final int position) {

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除商品
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// Because the dialog is not cancelable, only the two buttons can dismiss it.
				builder.setMessage("确定删除?").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// The progress dialog is closed only inside the response
										// callback.
										ProgressDialogUtil.show(mContext,false);
										Map<String, String> params = new HashMap<String, String>();
										String requestCode = "order/interfacedelorder";
										params.put("id", bean.getStr("orid"));
										HttpUtil.getInstance().requestGetJsonByPost2(requestCode,params,new Response.Listener<JSONObject>() {
											@Override
											public void onResponse(JSONObject response) {
												ProgressDialogUtil.close();
												BaseBean b = new BaseBean(response);
												// Only a "00" code counts as success. The list is
												// not changed here; the posted event is the only
												// signal to reload.
												if ("00".equals(b.getStr("code"))) {
													ToastUtil.showToast("删除成功");
													EventBus.getDefault().post(EventType.SHOP_CAR_DELETE);
												} else {
													ToastUtil.showToast("删除失败");
												}
											}
										});
									}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
											}
										});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();

			}
		});

		// The image URL is the API base with the entry's cmimg path appended.
		ImageUtil.displayImage(HttpUtil.API + bean.getStr("cmimg"),holder.showImg);
		holder.productName.setText(bean.getStr("cmname"));
		holder.productNum.setText("数量：" + bean.getStr("num"));
		holder.num.setText(bean.getStr("num"));
		holder.price.setText("价格：" + bean.getStr("cmprice"));
		holder.producttime.setText("创建时间：" + bean.getStr("createtime"));
		holder.shopName.setText("店铺名：" + bean.getStr("sname"));
		holder.adrass.setText("店铺地址：" + bean.getStr("saddress"));
		// An unchecked row hides its checkbox entirely (see toggleCheckBox).
		toggleCheckBox(holder.select, isChecked.get(position));

		// This adapter handles both buttons. The position stored in each tag is what onClick reads
		// back.
		holder.add.setOnClickListener(this);
		holder.down.setOnClickListener(this);
		holder.add.setTag(position);
		holder.down.setTag(position);

	}

	@Override
	public void onClick(View v) {
		// The tapped button carries its own row's position.
		if (v.getId() == R.id.add) {
			// Type 1 means increase and type 2 means decrease.
			del.getGoodsNumber(1, (Integer) v.getTag());
		} else if (v.getId() == R.id.down) {
			del.getGoodsNumber(2, (Integer) v.getTag());
		}
	}

	/**
	 * 选中或取消
	 */
	public void toggleCheckBox(CheckBox mCheckBox, boolean check) {
		// A checked row shows a ticked checkbox; an unchecked row sets it to GONE.
		if (check) {
			mCheckBox.setVisibility(View.VISIBLE);
		} else {
			mCheckBox.setVisibility(View.GONE);
		}
		mCheckBox.setChecked(check);
	}

	GetColltionsNumber del;

	public void setGetGoodsNumberListener(GetColltionsNumber del) {
		this.del = del;
	}

	/**
	 * Callback for quantity taps: type 1 adds one and type 2 removes one at the given position.
	 */
	public interface GetColltionsNumber {
		void getGoodsNumber(int type, int position);// 加/减
	}

}
