/*
 * Common list plumbing for this app's adapters. Row count, item lookup and replacement of the list
 * all go through mList, and each subclass provides getView.
 */
package com.weldetec.android.shopbuyer.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over mList; subclasses set mContext and mList and supply getView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context mContext;

    protected List<Object> mList;

    /**
     * Replaces the whole list and redraws it; it does not merge the new list with the old one.
     */
    public void setDate(List<Object> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }
}
