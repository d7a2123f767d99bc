/*
 * Supplies shadow classes with no methods, so every TabHost and TabSpec call runs the framework's
 * own code, which memberTab's setCurrentTabByTag needs.
 */
package com.weldetec.android.shopbuyer;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabSpec shadows keep tabs in a list and never put their indicators
 * into the TabWidget; these empty shadows replace them (robolectric.properties), so the framework's
 * TabHost runs as on a device: each tab's indicator is a child of the TabWidget, clicking it
 * selects the tab.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
