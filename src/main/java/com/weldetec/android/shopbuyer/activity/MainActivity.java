/*
 * Hosts the app's five-tab bottom menu (home, shop, member, cart, collect) in a FragmentTabHost.
 * MAIN_FRAGMENTS, TAB_TAG and TAB_LAYOUT are parallel arrays indexed by tab position. When
 * MyApplication.loginId is null at setup, the member, cart and collect tabs get listeners that
 * send the user to LoginActivity instead of switching. The activity also handles clicks on
 * member-page entries, asks for confirmation on Back, and reacts to EventBus events such as
 * GO_CAR.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.fragment.CollectFragment;
import com.weldetec.android.shopbuyer.fragment.HomeFragment;
import com.weldetec.android.shopbuyer.fragment.MemberFragment;
import com.weldetec.android.shopbuyer.fragment.ShopFragment;
import com.weldetec.android.shopbuyer.fragment.ShoppingCartFragment;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.view.FragmentTabHost;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {


    public static final String TAG = "MainActivity";

    FragmentTabHost bottomMenu;
    /**
     * Index i of this array, TAB_TAG and TAB_LAYOUT describes the same tab, so all three must keep
     * the same length and order. Indices 2, 3 and 4 are also used directly elsewhere.
     */
    private final Class<?>[] MAIN_FRAGMENTS = {HomeFragment.class,
            ShopFragment.class, MemberFragment.class,
            ShoppingCartFragment.class, CollectFragment.class
    };

    private final String[] TAB_TAG = {"home", "shop", "member", "shoppingCart", "collect"};

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    private final int[] TAB_LAYOUT = {R.layout.main_tab_home_layout,
            R.layout.main_tab_shop_layout, R.layout.main_tab_member_layout,
            R.layout.main_tab_shopping_cart_layout, R.layout.main_tab_collect_layout};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while this activity exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        initView();
    }

    @Override
    protected void initView() {
        bottomMenu = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab. Tab fragments are placed in the R.id.realtabcontent
        // container.
        bottomMenu.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        for (int i = 0; i < MAIN_FRAGMENTS.length; i++) {
            TabHost.TabSpec tabSpec = bottomMenu.newTabSpec(TAB_TAG[i]).setIndicator(
                    getTabView(i));
            bottomMenu.addTab(tabSpec, MAIN_FRAGMENTS[i], null);
        }
        bottomMenu.getTabWidget().setDividerDrawable(null);//不显示分割线

        // Checked only once, during setup. Tabs 2–4 get guard listeners in place of the default
        // tab click, and refreshTabView later rebuilds the tabs without these guards.
        if (MyApplication.loginId == null) {
            bottomMenu.getTabWidget().getChildAt(2).setOnClickListener(new MyOnClickListener(2));
            bottomMenu.getTabWidget().getChildAt(3).setOnClickListener(new MyOnClickListener(3));
            bottomMenu.getTabWidget().getChildAt(4).setOnClickListener(new MyOnClickListener(4));
        }

    }

    /**
     * Re-reads loginId on every click. If it is still null, the user is sent to LoginActivity.
     * Otherwise refreshTabView rebuilds the tabs and selects index.
     */
    class MyOnClickListener implements View.OnClickListener{
        private int index=0;

        public MyOnClickListener(int i) {
            index=i;
        }

        @Override
        public void onClick(View v) {
            if (MyApplication.loginId == null) {
                ToastUtil.showToast("请先登录平台");
                LoginActivity.startLoginActivity(MainActivity.this);
            }else{
                refreshTabView(index);
            }
        }

    }
    /**
     * 刷新底部标签
     */
    private void refreshTabView(int index) {
        // Clearing and re-adding every tab gives fresh indicator views with no guard listeners.
        // For example, index 3 then opens ShoppingCartFragment.
        bottomMenu.clearAllTabs();
        for (int i = 0; i < MAIN_FRAGMENTS.length; i++) {
            TabHost.TabSpec tabSpec = bottomMenu.newTabSpec(TAB_TAG[i]).setIndicator(
                    getTabView(i));
            bottomMenu.addTab(tabSpec, MAIN_FRAGMENTS[i], null);
        }
        bottomMenu.setCurrentTab(index);
    }

    private View getTabView(int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        // Inflated with a null parent, so the inflater applies none of the root element's layout
        // params.
        return layoutInflater.inflate(TAB_LAYOUT[position], null);
    }


    /**
     * Receives clicks from views that use this activity as their listener. Collect entries switch
     * to tab 4. Order entries pass 1–4 as the second argument to MyHistoryOrderActivity, and the
     * VIP entry passes 3 to OrderActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_ll_collect_shop:
                bottomMenu.setCurrentTab(4);
                break;
            case R.id.member_ll_collect_product:
                bottomMenu.setCurrentTab(4);
                break;
            case R.id.member_ll_myOldOrder:
                MyHistoryOrderActivity.startActivityForResult(this, 1);
                break;
            case R.id.member_ll_waitPayOrder:
                MyHistoryOrderActivity.startActivityForResult(this, 2);
                break;
            case R.id.member_ll_waitSendOrder:
                MyHistoryOrderActivity.startActivityForResult(this, 3);
                break;
            case R.id.member_ll_waitAcceptOrder:
                MyHistoryOrderActivity.startActivityForResult(this, 4);
                break;
            case R.id.member_ll_vipOrder:
                OrderActivity.startOrderActivity(this, 3);
                break;
            case R.id.member_ll_about:
                AboutActivity.startAboutActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every Back press shows a confirmation dialog, and super.onKeyDown is never called for
        // any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog isExit = new AlertDialog.Builder(this).create();
            isExit.setTitle("提示");
            isExit.setMessage("确定要退出吗？");
            isExit.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
            isExit.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", listener);
            isExit.show();

        }
        return false;
    }

    /**
     * Positive asks MyApplication to finish all the activities it tracks. Negative does nothing
     * beyond the dialog's own dismissal.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // 确定退出应用程序
                    MyApplication.getInstances().finishAllActivity();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 returns the user to the home tab. All other request codes are ignored.
        switch (requestCode) {
            case 100:
                bottomMenu.setCurrentTab(0);
                break;

        }
    }



    /**
     * Registers a receiver with priority 3 for the chat SDK's new-message broadcast, then marks
     * the SDK app as initialized.
     */
    private void initHX() {
        // 注册消息广播器
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager
                .getInstance().getNewMessageBroadcastAction());
        intentFilter.setPriority(3);
        registerReceiver(msgReceiver, intentFilter);

        EMChat.getInstance().setAppInited();
    }


    private NewMessageBroadcastReceiver msgReceiver;

    public class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // abortBroadcast stops lower-priority receivers of this ordered broadcast from
            // receiving it. The message is looked up by its "msgid" extra, passed to
            // notifyNewMessage, and REFRESH_NEW_MESSAGE is posted on EventBus.
            abortBroadcast();
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            notifyNewMessage(message);
            EventBus.getDefault().post(EventType.REFRESH_NEW_MESSAGE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventType eventType) {
        switch (eventType) {
            // GO_CAR starts MainActivity again and switches this instance to the cart tab (index
            // 3) through refreshTabView.
            case GO_CAR:
                // 去购物车
                startMainActivity(this);
                refreshTabView(3);
                break;
        }
    }


}
