/*
 * Shows the app name and the installed version name under the title 关于我们. Other screens open it
 * through startAboutActivity.
 */
package com.weldetec.android.shopbuyer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.weldetec.android.ljcs.R;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    public static void startAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Called after setContentView because initView looks up views in that layout.
        initView();
    }

    @Override
    protected void initView() {
        // Lets the base class wire the title bar's back button first.
        super.initView();
        setTitle("关于我们");
        TextView tvName = (TextView) findViewById(R.id.about_tv_name);
        TextView tvVersion = (TextView) findViewById(R.id.about_tv_version);
        tvName.setText(getString(R.string.app_name));
        try {
            // Reads versionName for this app's own package. If the lookup throws, the version view
            // keeps its layout text.
            tvVersion.setText("版本：" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
