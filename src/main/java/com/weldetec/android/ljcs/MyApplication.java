/*
 * Keeps process-wide state: static login fields, the last known coordinates and a registry of open
 * activities. onCreate stores the singleton, sets up the image loader and creates a LocationClient
 * with a MyLocationListener attached. BaseActivity adds every screen in its onCreate and removes
 * it in onDestroy. That lets finishActivity and finishAllActivity close screens from anywhere.
 */
package com.weldetec.android.ljcs;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.LocationClient;
import com.weldetec.android.shopbuyer.listener.MyLocationListener;
import com.weldetec.android.shopbuyer.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the login state of the running app and the list of open activities.
 */
public class MyApplication extends Application {

    /** 登录用户id，null 表示未登录 */
    public static String loginId;
    public static String loginName;
    /** 头像完整地址 */
    public static String img;
    public static String collectShop;
    public static String collectProduct;
    public static double longitude;
    public static double latitude;

    /**
     * Set only in onCreate, so getInstances returns null until the Application has been created.
     */
    private static MyApplication instance;

    public LocationClient mLocationClient;

    private final List<Activity> activityList = new ArrayList<Activity>();

    public static MyApplication getInstances() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the following setup calls can already use
        // getInstances.
        instance = this;
        ImageUtil.initImageLoader(this);
        mLocationClient = new LocationClient(this);
        // The listener is registered here, but the client is not started in this method.
        mLocationClient.registerLocationListener(new MyLocationListener());
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭指定类名（完整类名）的已打开页面
     */
    public void finishActivity(String className) {
        // Loops over a copy so that removeActivity calls made while screens close cannot change
        // the list during iteration.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            // Compares the full class name, so a simple name such as ChatActivity never matches.
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有已打开页面
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
    }
}
