/*
 * Binds product BaseBean items to grid cells that show the image, name and price, each read by
 * string key. Tapping a cell either opens AddCarDialog with that product's fields, when
 * MyApplication.loginId is set, or shows a toast and starts LoginActivity. The image path from
 * "cmimg" is relative and gets the HttpUtil.API prefix before loading.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.dialog.AddCarDialog;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;

import java.util.List;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;

public class ProductGridAdapter extends MyBaseAdapter {

    public ProductGridAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.mList = list;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_grid_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BaseBean product = (BaseBean) getItem(position);
        // The listener is set on every bind and captures the final product for this position, so a
        // recycled cell opens the dialog for the product it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when the cell is tapped, not when it is bound, so they
                // reflect the bean's values at tap time.
                String shopId = product.getStr("sid");
                String productId = product.getStr("cmid");
                String cmname = product.getStr("cmname");
                String cmprice = product.getStr("cmprice");
                String cmimg = product.getStr("cmimg");
                String cmnum = product.getStr("cmnum");
                // A non-null loginId is the only check for being logged in; the dialog receives
                // the shop ID, product ID, name, price, image path, the "cmnum" value and the
                // constant 1, in that order.
                if (MyApplication.loginId != null) {
                    AddCarDialog addCarDialog = new AddCarDialog(mContext, shopId, productId, cmname, cmprice, cmimg, cmnum, 1);
                    addCarDialog.show();
                } else {
                    ToastUtil.showToast("请先登录平台");
                    LoginActivity.startLoginActivity(mContext);
                }
            }
        });
        display(position, viewHolder, product);
        return convertView;
    }

    private void display(int position, ViewHolder viewHolder, BaseBean product) {
        // Builds the image URL by joining HttpUtil.API and the "cmimg" value, and prefixes the
        // price with a "价格:" label. Name and price are shown as the raw strings from the bean.
        ImageUtil.displayImage(HttpUtil.API + product.getStr("cmimg"), viewHolder.image);
        viewHolder.name.setText(product.getStr("cmname"));
        viewHolder.price.setText("价格:" + product.getStr("cmprice"));
    }

    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView price;

        public ViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.product_grid_image);
            name = (TextView) convertView.findViewById(R.id.product_grid_name);
            price = (TextView) convertView.findViewById(R.id.product_grid_price);
        }
    }
}
