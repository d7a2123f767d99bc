/*
 * Base screen that registers itself with MyApplication for as long as it exists. It also drives
 * the shared title bar: title text, back button, optional right button and optional search row.
 * Every bar helper looks its views up by id and returns quietly when the layout has no bar. It
 * also posts the new-message notification.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;

/**
 * Base of every screen: registers itself with MyApplication while open and drives the title bar
 * of layout/actionbar_layout. A screen without that bar simply gets no bar behaviour.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * A fixed id, so each new-message notification replaces the previous one instead of stacking.
     */
    private static final int NOTIFY_ID_NEW_MESSAGE = 1;

    /**
     * 标题栏右侧按钮
     */
    protected TextView actionBarRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on MyApplication.onCreate having already stored the instance.
        MyApplication.getInstances().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the framework teardown so the registry never finishes a screen that
        // is already being destroyed.
        MyApplication.getInstances().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化标题栏：右侧按钮，返回按钮（关闭页面）
     */
    protected void initView() {
        // Subclasses call this after setContentView, because the bar views must exist before they
        // can be found.
        showLeftBtn(true);
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_layout_tv_title);
        // The null check lets screens without the bar call setTitle harmlessly.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void showLeftBtn(boolean show) {
        View btnLeft = findViewById(R.id.actionbar_layout_btn_left);
        if (btnLeft == null) {
            return;
        }
        btnLeft.setVisibility(show ? View.VISIBLE : View.GONE);
        // The click handler is attached even when the button is hidden, so showing it later needs
        // no extra wiring.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * @param drawableRes 文字左侧的图标，0 表示无图标
     */
    public void showRightBtn(String text, int drawableRes, View.OnClickListener listener) {
        // Kept in a field so subclasses can change the button after it is shown; it stays null
        // when the layout has no bar.
        actionBarRightButton = (TextView) findViewById(R.id.actionbar_layout_btn_right);
        if (actionBarRightButton == null) {
            return;
        }
        actionBarRightButton.setText(text);
        // A drawableRes of 0 clears the left icon.
        actionBarRightButton.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        actionBarRightButton.setOnClickListener(listener);
        actionBarRightButton.setVisibility(View.VISIBLE);
    }

    /**
     * 标题栏显示搜索框（代替标题）
     *
     * @param label    搜索框左侧的文字
     * @param hint     搜索框提示文字
     * @param listener 搜索按钮点击
     */
    public void showSearch(String label, String hint, View.OnClickListener listener) {
        View rlSearch = findViewById(R.id.actionbar_layout_rl_search);
        if (rlSearch == null) {
            return;
        }
        // The title, label, input and search button are expected in the same layout as the search
        // row; the title is hidden so the search row takes its place.
        findViewById(R.id.actionbar_layout_tv_title).setVisibility(View.GONE);
        rlSearch.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.actionbar_layout_tv_search)).setText(label);
        ((EditText) findViewById(R.id.actionbar_layout_et_search)).setHint(hint);
        ((Button) findViewById(R.id.actionbar_layout_btn_search)).setOnClickListener(listener);
    }

    /**
     * 新消息通知栏提醒
     */
    public void notifyNewMessage(EMMessage message) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android 8 (O) and later require a channel. Creating the same channel id again on each
        // call is allowed by the platform.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, "message");
        } else {
            builder = new Notification.Builder(this);
        }
        // The notification uses fixed text and does not show the message content; auto-cancel
        // removes it when tapped.
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("你有一条新消息")
                .setTicker("你有一条新消息")
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID_NEW_MESSAGE, builder.build());
    }

    /**
     * Empty by default, so subclasses handle only the views they register.
     */
    @Override
    public void onClick(View v) {
    }
}
