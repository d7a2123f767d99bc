/*
 * Binds shop BaseBean items to rows showing the shop's main image, up to three showcase images and
 * labelled name, business scope, phone and address. Every image path read from the bean is
 * relative and gets the HttpUtil.API prefix before ImageUtil loads it. The list and context live
 * in the MyBaseAdapter fields set by the constructor, and getItem supplies each row's bean.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;

import java.util.List;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class ShopListAdapter extends MyBaseAdapter {

    public ShopListAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        display(position, viewHolder);
        return convertView;
    }

    private void display(int position, ViewHolder viewHolder) {
        BaseBean shop = (BaseBean) getItem(position);
        ImageUtil.displayImage(HttpUtil.API + shop.getStr("simg"), viewHolder.image);
        // The "img" field is a comma-separated list of image paths; String.split drops trailing
        // empty entries, so "a.jpg,b.jpg," yields two parts.
        String aa[]=shop.getStr("img").split(",");
        // bb holds the three showcase URLs; slots with no matching path keep their initial value.
        String bb[]={"","",""};
        // Fewer than three parts fills only that many slots; three or more fills all three and
        // ignores the rest. For example, "a.jpg,b.jpg" gives bb = {API+"a.jpg", API+"b.jpg", ""},
        // and "a,b,c,d" uses only a, b and c.
        if(aa.length<3){
           int length= aa.length;
            if(aa.length==1){
                bb[0]= HttpUtil.API + aa[0];
            }
            if(aa.length==2){
                bb[0]= HttpUtil.API + aa[0];
                bb[1]= HttpUtil.API + aa[1];
            }
        }else{
            bb[0]= HttpUtil.API + aa[0];
            bb[1]= HttpUtil.API + aa[1];
            bb[2]= HttpUtil.API + aa[2];
        }

        // All three image views are loaded on every bind, including unfilled slots, so a recycled
        // row is always given a value for each slot.
        ImageUtil.displayImage( bb[0], viewHolder.home_one);
        ImageUtil.displayImage( bb[1], viewHolder.home_two);
        ImageUtil.displayImage( bb[2], viewHolder.home_three);
        // Each text field is the raw bean string after a fixed Chinese label (shop name, business
        // scope, phone, address).
        viewHolder.name.setText("店名：" + shop.getStr("sname"));
        viewHolder.business.setText("经营范围：" + shop.getStr("sjyfw"));
        viewHolder.telephone.setText("电话：" + shop.getStr("smobile"));
        viewHolder.address.setText("地址：" + shop.getStr("saddress"));
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView business;
        TextView telephone;
        TextView address;
        SelectableRoundedImageView home_one, home_two, home_three;

        public ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.shop_list_item_image);
            name = (TextView) convertView.findViewById(R.id.shop_list_item_name);
            business = (TextView) convertView.findViewById(R.id.shop_list_item_business);
            telephone = (TextView) convertView.findViewById(R.id.shop_list_item_telephone);
            address = (TextView) convertView.findViewById(R.id.shop_list_item_address);
            home_one = (SelectableRoundedImageView) convertView.findViewById(R.id.home_one);
            home_two = (SelectableRoundedImageView) convertView.findViewById(R.id.home_two);
            home_three = (SelectableRoundedImageView) convertView.findViewById(R.id.home_three);
        }
    }
}
