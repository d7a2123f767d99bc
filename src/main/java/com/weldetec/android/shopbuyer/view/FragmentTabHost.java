/*
 * setup must run before addTab: it registers this host as its own tab-change listener and stores
 * the FragmentManager and container id that onTabChanged uses. addTab gives each tab an empty
 * placeholder view and records its fragment class and arguments by tag. onTabChanged looks for the
 * fragment by tag, first in its own map and then in the FragmentManager. It builds a new fragment
 * from the recorded class only when neither has one. A single transaction hides the old fragment
 * and adds or shows the new one.
 */
package com.weldetec.android.shopbuyer.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;

/**
 * A TabHost whose tabs are support Fragments shown in a container of the activity. Selecting a tab
 * hides the current tab's fragment and shows (or first adds) the selected one, so each fragment
 * keeps its view (created once) while another tab shows. The layout holds the usual TabWidget
 * (@android:id/tabs) and an empty FrameLayout (@android:id/tabcontent).
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
    /** Fragments by tab tag; kept across clearAllTabs so a rebuilt tab shows its old fragment. */
    private final HashMap<String, Fragment> mFragments = new HashMap<String, Fragment>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;
    private Fragment mCurrent;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                // Tab content is an empty view; the fragment is drawn in mContainerId instead.
                return new View(mContext);
            }
        });
        // This entry is recorded before super.addTab because adding the first tab selects it,
        // which calls onTabChanged, and onTabChanged needs this entry.
        mTabs.put(tabSpec.getTag(), new TabInfo(clss, args));
        super.addTab(tabSpec);
    }

    @Override
    public void clearAllTabs() {
        super.clearAllTabs();
        // mCurrent is kept, so the next tab change still hides the fragment that was showing
        // before the clear.
        mTabs.clear();
    }

    @Override
    public void onTabChanged(String tabId) {
        Fragment fragment = mFragments.get(tabId);
        if (fragment == null) {
            // Picks up a fragment the manager already holds under this tag, such as one it
            // restored after the activity was recreated.
            fragment = mFragmentManager.findFragmentByTag(tabId);
        }
        // Reselecting the tab that is already showing does nothing.
        if (fragment != null && fragment == mCurrent) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (mCurrent != null) {
            ft.hide(mCurrent);
        }
        if (fragment == null) {
            TabInfo info = mTabs.get(tabId);
            // Here the tag must have a TabInfo recorded by addTab.
            fragment = Fragment.instantiate(mContext, info.clss.getName(), info.args);
            ft.add(mContainerId, fragment, tabId);
        } else {
            ft.show(fragment);
        }
        mFragments.put(tabId, fragment);
        mCurrent = fragment;
        // commit is asynchronous; the hide and show take effect when the main thread runs the
        // transaction.
        ft.commit();
    }
}
