/*
 * Fills a grid of product format options. Each cell shows a Format's text and is styled as
 * selected or unselected from its isType() flag. The list and context live in the MyBaseAdapter
 * fields set by the constructor, and getItem supplies each cell's object.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.vo.Format;

import java.util.List;

public class ProductFormatGridAdapter extends MyBaseAdapter {
    public ProductFormatGridAdapter(Context context, List<Object> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.product_grid_gv_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Whatever getItem returns is cast to Format, so the list passed in must hold only Format
        // objects.
        Format format = (Format) getItem(position);
        display(position, viewHolder, format);
        return convertView;
    }

    private void display(int position, ViewHolder viewHolder, Format format) {
        viewHolder.format.setText(format.getFormat());
        // When isType() is true, the cell gets the selected background and opaque red text (ARGB
        // 0xffff0000); otherwise it gets the normal background and opaque black text. Both
        // branches set both properties so a recycled cell never keeps the other style.
        if (format.isType()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.add_car_img_format_sel);
            viewHolder.format.setBackgroundDrawable(drawable);
            viewHolder.format.setTextColor(0xffff0000);
        }else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.add_car_img_format_nor);
            viewHolder.format.setBackgroundDrawable(drawable);
            viewHolder.format.setTextColor(0xff000000);
        }
    }

    static class ViewHolder {
        TextView format;

        public ViewHolder(View convertView) {
            format = (TextView) convertView.findViewById(R.id.format_gv_item_format);
        }
    }
}
