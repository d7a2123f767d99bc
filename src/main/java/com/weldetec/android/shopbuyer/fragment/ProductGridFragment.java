/*
 * Hosts a product grid whose content is pushed in from outside through setProductList. initView
 * creates the backing list and adapter, so setProductList may only be called after onCreateView
 * has run; before that the list field is null.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.ProductGridAdapter;
import com.weldetec.android.shopbuyer.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ProductGridFragment extends BaseFragment {
    public static final String TAG = ProductGridFragment.class.getSimpleName();

    private MyGridView gvProduct;
    /**
     * Shared by reference with the adapter; setProductList changes its contents in place instead
     * of replacing it.
     */
    private List<Object> mProductList;
    private ProductGridAdapter mProductGridAdapter;

    public static ProductGridFragment newInstance() {
        return new ProductGridFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_grid, container, false);
        initView(view);

        return view;
    }

    @Override
    protected void initView(View view) {
        gvProduct = (MyGridView) view.findViewById(R.id.product_grid_gv_product);

        mProductList = new ArrayList<>();
        mProductGridAdapter = new ProductGridAdapter(mActivity, mProductList);
        gvProduct.setAdapter(mProductGridAdapter);
    }

    /**
     * Copies the given items into the existing list, replacing what was there, and refreshes the
     * grid; an empty list clears it.
     */
    public void setProductList(List<Object> productList) {
        mProductList.clear();
        mProductList.addAll(productList);
        mProductGridAdapter.notifyDataSetChanged();
    }
}
