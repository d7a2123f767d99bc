package com.weldetec.android.shopbuyer.activity;

/**
 * 地图页的占位：不显示地图，只提供 ScanConfirmDialog 回调用的接口。
 */
public class BaiduMapActivity extends BaseActivity {

    /**
     * 扫描确认框的按钮回调
     */
    public interface IScanConfirmDialog {
        /**
         * @param which 1：确定 ｜2：取消
         */
        void clickWhichButton(int which);
    }
}
