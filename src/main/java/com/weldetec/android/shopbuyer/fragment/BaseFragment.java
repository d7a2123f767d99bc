/*
 * Abstract base for fragments that keeps the host Activity from onAttach in mActivity and shows or
 * hides an optional progress bar.
 */
package com.weldetec.android.shopbuyer.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    /**
     * Left null here so subclasses can assign it; both progress helpers do nothing while it is
     * null.
     */
    protected ProgressBar mProgressBar;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * 初始化View*
     */
    protected abstract void initView(View view);


    protected void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    protected void dismissProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
