/*
 * Drives the buyer's order screens under Robolectric against a test server, then checks each UI
 * action against the server's order rows, its charge rows and the activities the app starts. Small
 * static helpers walk the visible view tree to find text, find list rows by order number, scroll a
 * list until a row appears, send swipes for pull-to-refresh and poll for the payment app's launch.
 * Each test logs in (buyer 3 unless stated), opens a screen through the member tab or directly
 * with an intent extra, waits for the asynchronous load and then acts. Tests change server state,
 * so later assertions in a test depend on the earlier steps having run in order.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.MainActivity;
import com.weldetec.android.shopbuyer.activity.MyHistoryOrderActivity;
import com.weldetec.android.shopbuyer.activity.MyOrderDetailActivity;
import com.weldetec.android.shopbuyer.activity.OldOrderActivity;
import com.weldetec.android.shopbuyer.activity.OrderActivity;
import com.weldetec.android.shopbuyer.activity.OrderDetailActivity;
import com.weldetec.android.shopbuyer.activity.OrderDetailActivity2;
import com.weldetec.android.shopbuyer.util.SharedPreferencesUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J21-J23: order management, order history and past orders, for buyer 3 and its own seeded orders. */
public class OrdersTest extends ServerTestBase {

    /**
     * The buyer whose seeded orders most tests use; the count helpers also take it, so expected
     * list sizes follow the seed data rather than fixed numbers.
     */
    private static final String BUYER = "3";

    /** The main screen's member tab, then one of its shortcuts clicked: the main screen. */
    private static MainActivity memberShortcut(int id) throws Exception {
        // Returns the main activity, not the screen the shortcut launched; callers pass it to
        // follow to reach that screen.
        MainActivity main = memberTab();
        click(main, id);
        return main;
    }

    private static TextView findText(View root, String text) {
        // Hidden or gone subtrees are skipped, so text under a GONE parent never counts as shown,
        // even if the child itself is VISIBLE.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matching is by substring, and the first match in depth-first, child-index order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean shows(Activity a, String text) {
        // Starts from the activity's decor view, so views inside a dialog, which has its own
        // window, are not searched.
        return findText(a.getWindow().getDecorView(), text) != null;
    }

    /** The row of a list that shows the text (an order number), or null. */
    private static View row(ViewGroup list, String text) {
        // Only attached children are scanned, meaning rows the list has laid out; a row scrolled
        // off screen gives null, which is why rowOf scrolls first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static void clickRow(AdapterView<?> list, String text) {
        // Callers must have waited for the row, because a missing row leaves nothing valid to
        // click.
        View row = row(list, text);
        int pos = list.getPositionForView(row);
        // Passes the adapter's id for that position so the item-click listener gets the same
        // arguments as a real tap.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
    }

    private static String state(String orderId) {
        // Reads the state column straight from the server table. In these tests "0" is unpaid, "1"
        // waits to be sent, "2" is sent, "3" is finished, and "5" follows a cancel.
        return server.row("orders", "id", orderId).get("state").getAsString();
    }

    /** The last payment charge the server made for that order number, or null. */
    private static JsonObject charge(String typeNum) {
        // Keeps overwriting, so the last matching charge in table order wins. Null means no charge
        // was made, which tests use to prove that no payment was attempted.
        JsonObject last = null;
        for (JsonObject c : server.table("charges")) {
            if (typeNum.equals(c.get("order_no").getAsString())) last = c;
        }
        return last;
    }

    /** The payment app's screen the activity started (for result), waited for. */
    private static Intent payApp(Activity a) throws Exception {
        // A one-element array lets the lambda store its result, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each poll consumes the next queued start, so a start for another package is dropped
            // here and can't be read later.
            ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
            if (started != null && "com.linqi.kzwj.buyer".equals(started.intent.getComponent().getPackageName())) {
                found[0] = started.intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list's row showing the text, scrolled to; null when no row shows it. */
    private static View rowOf(ListView list, String text) {
        // Moves the selection one position at a time, idling the main looper after each move so
        // the newly visible rows are laid out before the next check. It stops once the row
        // appears, and returns null after the last position if the text never shows.
        for (int i = 0; i < list.getCount() && row(list, text) == null; i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return row(list, text);
    }

    private static void selectTab(OrderActivity orders, int index) {
        ((ViewGroup) orders.findViewById(R.id.order_view_pager_indicator)).getChildAt(index).performClick();
    }

    /** A finger down at fromY and up at toY, 100 ms later. */
    private static void swipe(View v, float fromY, float toY) {
        // Both events share down time t, and the up event is stamped t+100 at x = 100, which gives
        // one 100 ms gesture.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void pull(PullToRefreshListView list, boolean up) {
        // up=true moves the finger from y 400 to 50, a pull-up to load the next page at the list's
        // end; false moves it from 50 to 400, a pull-down refresh at the top.
        swipe(list, up ? 400 : 50, up ? 50 : 400);
    }

    /** A pull down on the scroll view, started below its content. */
    private static void pullDown(View scroll, View content) {
        // The touch starts 10 px below the content's bottom edge and moves 300 px down.
        float y = content.getBottom() + 10;
        swipe(scroll, y, y + 300);
    }

    // ------------------------------------------------------------------ J21 order management

    @Test
    public void orderManagementCancelsPaysAndRates() throws Exception {
        logIn(BUYER);
        // Reaches OrderActivity through the member tab's shortcut, as a user would.
        OrderActivity orders = follow(memberShortcut(R.id.member_ll_vipOrder), OrderActivity.class);
        assertEquals("订单管理", text(orders, R.id.actionbar_layout_tv_title));
        // Waiting for a shop name ensures the first tab's data has loaded before rows are counted.
        waitFor(() -> shows(orders, "店铺：邻家便利店"));

        // 待付款: cancel one order, the list reloads without it
        int unpaid = orders(BUYER, "0");
        selectTab(orders, 0);
        ListView waitPay = pullList(orders, R.id.order_wait_pay_lv);
        waitFor(() -> row(waitPay, "20150610100031") != null);
        assertEquals(unpaid, waitPay.getAdapter().getCount());
        // The adapter is kept so a reload, which brings a new adapter instance, can be told apart
        // from the old list.
        ListAdapter before = waitPay.getAdapter();
        row(waitPay, "20150610100031").findViewById(R.id.order_common_list_item_refund).performClick();
        waitForToast("取消成功");
        assertEquals("5", state("31"));
        // Waits for both the new adapter and one of its rows to be laid out; checking only the
        // adapter could race the layout.
        waitFor(() -> waitPay.getAdapter() != before && row(waitPay, "20150609100032") != null);
        assertEquals(unpaid - 1, waitPay.getAdapter().getCount());
        assertNull(row(waitPay, "20150610100031"));

        // 立即支付 → 支付宝: the server makes a charge (VIP shop 1 pays as VIP), the payment app opens
        View row32 = row(waitPay, "20150609100032");
        assertTrue(findText(row32, "总额：￥21.00") != null);
        // a shop's row reused for the shop that isn't VIP shows no badge and takes no tap
        ExpandableListView shops = row32.findViewById(R.id.order_common_list_item_shop_list);
        // Builds group views straight from the adapter with a null convertView, without relying on
        // the laid-out list.
        View vipShop = shops.getExpandableListAdapter().getGroupView(0, true, null, shops);
        assertEquals(View.VISIBLE, vipShop.findViewById(R.id.order_detail_list_group_item_vip).getVisibility());
        // Passing group 0's view as convertView for group 1 checks that a recycled view has its
        // badge hidden and its click listener cleared, not only a fresh one.
        View reused = shops.getExpandableListAdapter().getGroupView(1, true, vipShop, shops);
        assertEquals(View.GONE, reused.findViewById(R.id.order_detail_list_group_item_vip).getVisibility());
        assertFalse(reused.findViewById(R.id.order_detail_list_group_item_vip).hasOnClickListeners());
        row32.findViewById(R.id.order_common_list_item_confirm_accept).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.pay_type_tv_zfb).performClick();
        // Picking a channel closes the pay dialog before the charge is made.
        assertFalse(pay.isShowing());
        waitFor(() -> charge("20150609100032") != null);
        JsonObject charge = charge("20150609100032");
        assertEquals("alipay", charge.get("channel").getAsString());
        // Amount in cents: ￥21.00 becomes 2100.
        assertEquals(2100, charge.get("amount").getAsInt());
        assertEquals("1", charge.get("vipSeller").getAsString());
        Intent payment = payApp(orders);
        assertEquals("com.pingplusplus.android.PaymentActivity", payment.getComponent().getClassName());
        // The charge extra must contain the server's charge id, which proves the payment screen
        // got this exact charge.
        assertTrue(payment.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains(charge.get("id").getAsString()));
        // Making the charge leaves the order's state at "0".
        assertEquals("0", state("32"));

        // 待发货 lists the paid order with its shop's state
        selectTab(orders, 1);
        ListView waitSend = pullList(orders, R.id.order_wait_send_lv);
        waitFor(() -> row(waitSend, "20150606100035") != null);
        // A row in 待发货 also shows its shop's shipping state in parentheses.
        assertNotNull(findText(row(waitSend, "20150606100035"), "(未发货)"));

        // 待收货: 确认收货 → AssessDialog → 好评 → the order is finished, the list reloads
        selectTab(orders, 2);
        ListView waitAccept = pullList(orders, R.id.order_wait_accept_lv);
        waitFor(() -> row(waitAccept, "20150608100033") != null);
        View row33 = row(waitAccept, "20150608100033");
        assertNotNull(findText(row33, "商家配送(13700000002)"));
        ListAdapter accepting = waitAccept.getAdapter();
        row33.findViewById(R.id.order_common_list_item_confirm_accept).performClick();
        Dialog assess = ShadowDialog.getLatestDialog();
        assess.findViewById(R.id.assess_rb_good).performClick();
        assess.findViewById(R.id.assess_rb_confirm).performClick();
        waitForToast("评价成功");
        // Rating 好评 finishes the order (state "3") and stores "1" in express; the rating test
        // below shows that the default stores "2".
        assertEquals("3", state("33"));
        assertEquals("1", server.row("orders", "id", "33").get("express").getAsString());
        // Only a new adapter is awaited, because the next check expects the row to be gone.
        waitFor(() -> waitAccept.getAdapter() != accepting);
        assertNull(row(waitAccept, "20150608100033"));
    }

    @Test
    public void vipOrdersOpenTheShopsPartOfAnOrder() throws Exception {
        logIn(BUYER);
        // Extra type 3 opens the VIP tab directly instead of going through the member tab.
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("type", 3));
        ExpandableListView vip = orders.findViewById(R.id.order_vip_elv_order);
        waitFor(() -> vip.getChildCount() > 0);
        assertEquals(1, vip.getExpandableListAdapter().getGroupCount());
        // a pull that fails to connect leaves the list able to be pulled again
        ExpandableListAdapter first = vip.getExpandableListAdapter();
        View scroll = orders.findViewById(R.id.scrollview);
        View content = orders.findViewById(R.id.linearlayout);
        // With the server down the pull fails to connect; finally brings it back up even if the
        // toast wait fails, so the next steps and tests are not affected.
        server.setDown(true);
        try {
            pullDown(scroll, content);
            waitForToast("请检查网络链接");
        } finally {
            server.setDown(false);
        }
        // A second pull that reloads shows the failed pull did not leave the list stuck in its
        // refreshing state.
        pullDown(scroll, content);
        waitFor(() -> vip.getExpandableListAdapter() != first && vip.getChildCount() > 0);
        View group = vip.getChildAt(0);
        assertNotNull(findText(group, "店铺：邻家便利店"));
        // 已付： is absent while the group is collapsed and appears once the header click expands it.
        assertNull(findText(group, "已付："));
        vip.performItemClick(group, 0, vip.getItemIdAtPosition(0));
        waitFor(() -> row(vip, "20150609100032") != null);
        assertNotNull(findText(vip.getChildAt(0), "已付："));
        View child = row(vip, "20150609100032");
        // ￥8.00 and one item are this shop's share of order 32, whose whole total is ￥21.00.
        assertNotNull(findText(child, "¥8.00"));
        assertNotNull(findText(child, "共1件商品"));
        child.performClick();

        // A child opens the detail screen for just that shop's part: total ￥8.00, one shop group
        // and only its own product.
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        assertEquals("订单号：20150609100032", text(detail, R.id.order_detail_tv_orderNo));
        assertEquals("总额：￥8.00", text(detail, R.id.order_detail_tv_total));
        ExpandableListView shops = detail.findViewById(R.id.order_detail_elv_order);
        waitFor(() -> shops.getChildCount() > 0);
        assertEquals(1, shops.getExpandableListAdapter().getGroupCount());
        shops.performItemClick(shops.getChildAt(0), 0, shops.getItemIdAtPosition(0));
        waitFor(() -> shows(detail, "红富士苹果"));
        assertTrue(shows(detail, "店铺：邻家便利店"));
        assertTrue(shows(detail, "x1"));
        // 赣南脐橙 is sold by the other shop in this order, so it must not appear here.
        assertFalse(shows(detail, "赣南脐橙"));
    }

    /** A row that is out of date gets the server's answer: cancel twice, pay a cancelled order. */
    @Test
    public void staleUnpaidRowGetsTheServersRefusal() throws Exception {
        logIn(BUYER);
        // Extra type 0 opens the unpaid tab directly.
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("type", 0));
        ListView waitPay = pullList(orders, R.id.order_wait_pay_lv);
        waitFor(() -> waitPay.getAdapter() != null);
        // rowOf scrolls, because this order may be past the first screen of rows.
        View row = rowOf(waitPay, "20150530100042");
        // Both cancels and the pay click go through the same row view before any reload. The first
        // cancel succeeds, the second gets the server's refusal, and paying the now-cancelled
        // order through 银联 is refused too.
        row.findViewById(R.id.order_common_list_item_refund).performClick();
        row.findViewById(R.id.order_common_list_item_refund).performClick();
        row.findViewById(R.id.order_common_list_item_confirm_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_type_tv_yl).performClick();
        // Only that all three toasts appeared is checked, not their order.
        waitFor(() -> ShadowToast.showedToast("取消成功") && ShadowToast.showedToast("该订单不能取消")
                && ShadowToast.showedToast("订单已支付或已取消"));
        assertEquals("5", state("42"));
        // The refused payment leaves no charge and starts no payment screen.
        assertNull(charge("20150530100042"));
        assertNull(shadowOf(orders).getNextStartedActivityForResult());
    }

    /** The VIP badge decides which shops pay as VIP; 微信 opens the payment app's WX screen. */
    @Test
    public void vipBadgeTakesTheShopOutOfThePayment() throws Exception {
        logIn(BUYER);
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("type", 0));
        ListView waitPay = pullList(orders, R.id.order_wait_pay_lv);
        waitFor(() -> row(waitPay, "20150609100032") != null);
        ExpandableListView shops = row(waitPay, "20150609100032").findViewById(R.id.order_common_list_item_shop_list);
        // The badge is found on the laid-out group row of the 邻家便利店 shop, the VIP one.
        View badge = row(shops, "店铺：邻家便利店").findViewById(R.id.order_detail_list_group_item_vip);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, row(shops, "店铺：鲜果时光").findViewById(R.id.order_detail_list_group_item_vip).getVisibility());
        // Tapping the badge takes the shop out of VIP payment, so the charge's vipSeller comes
        // back empty instead of "1".
        badge.performClick();
        row(waitPay, "20150609100032").findViewById(R.id.order_common_list_item_confirm_accept).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_type_tv_wx).performClick();
        // payApp waits for the launch, and by then the charge has been made, so it can be read
        // without waiting.
        ComponentName wx = payApp(orders).getComponent();
        JsonObject charge = charge("20150609100032");
        assertEquals("wx", charge.get("channel").getAsString());
        assertEquals("", charge.get("vipSeller").getAsString());
        assertEquals("com.linqi.kzwj.buyer.wxapi.WXPayEntryActivity", wx.getClassName());
    }

    /** Rating: 取消 sends nothing; confirming without a choice rates 中评. */
    @Test
    public void ratingDialogDefaultsToMiddle() throws Exception {
        logIn(BUYER);
        // Extra type 2 opens the awaiting-receipt tab.
        OrderActivity orders = start(OrderActivity.class, new Intent().putExtra("type", 2));
        ListView waitAccept = pullList(orders, R.id.order_wait_accept_lv);
        waitFor(() -> waitAccept.getAdapter() != null);
        View accept = rowOf(waitAccept, "20150529100043").findViewById(R.id.order_common_list_item_confirm_accept);
        accept.performClick();
        Dialog assess = ShadowDialog.getLatestDialog();
        // 取消 closes the dialog without a request, which is why the state stays "2".
        assess.findViewById(R.id.assess_rb_cancel).performClick();
        assertFalse(assess.isShowing());
        assertEquals("2", state("43"));
        // The same button is tapped again, and confirming with no choice stores express "2" where
        // 好评 stored "1".
        accept.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.assess_rb_confirm).performClick();
        waitForToast("评价成功");
        assertEquals("3", state("43"));
        assertEquals("2", server.row("orders", "id", "43").get("express").getAsString());
    }

    // ------------------------------------------------------------------ J22 order history

    @Test
    public void historyShowsSentOrdersAndConfirmsReceipt() throws Exception {
        logIn(BUYER);
        // The 已发货 shortcut opens the history screen filtered to sent orders.
        MyHistoryOrderActivity history = follow(memberShortcut(R.id.member_ll_waitSendOrder), MyHistoryOrderActivity.class);
        // History rows are counted with lines rather than orders.
        int sent = lines(BUYER, "2");
        ListView list = history.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("已发货", text(history, R.id.actionbar_layout_tv_title));
        assertEquals(sent, list.getAdapter().getCount());
        waitFor(() -> row(list, "20150607100034") != null);
        assertNotNull(findText(row(list, "20150607100034"), "已发货"));
        clickRow(list, "20150607100034");

        OrderDetailActivity2 detail = follow(history, OrderDetailActivity2.class);
        // The total text is filled in only after the detail has loaded, so its 总价 prefix signals
        // that loading is done.
        waitFor(() -> text(detail, R.id.order_detail_tv_total).startsWith("总价"));
        assertEquals("总价：8.40", text(detail, R.id.order_detail_tv_total));
        // 确认收货 is visible because this order has been sent.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sure).getVisibility());
        ListView items = detail.findViewById(R.id.listview);
        waitFor(() -> row(items, "土豆") != null);
        clickRow(items, "土豆");

        // The item click only records an intent under Robolectric; starting it by hand opens the
        // line's detail screen.
        MyOrderDetailActivity line = start(MyOrderDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("土豆", text(line, R.id.tv_brand));
        assertEquals("×3", text(line, R.id.tv_num));
        assertEquals("已发货", text(line, R.id.tv_isfahuo));
        assertEquals("订单号:20150607100034", text(line, R.id.tv_orderid));
        assertEquals("配送方式：自提", text(line, R.id.isdeliver));
        assertEquals("预约时间：(2015-06-08)10时00分", text(line, R.id.yuetime));
        assertEquals("备注：放门口", text(line, R.id.beizhu));

        // A successful confirm shows the toast, finishes the screen and moves the order to state
        // "3".
        click(detail, R.id.sure);
        waitForToast("确认收货成功");
        assertTrue(detail.isFinishing());
        assertEquals("3", state("34"));
    }

    @Test
    public void historyTypesFilterByStateAndEmptyHistorySaysSo() throws Exception {
        logIn(BUYER);
        // Parallel arrays indexed by type - 1; type 1 uses a null state, which counts every line.
        String[] titles = {"历史订单", "待发货", "已发货", "完成交易"};
        String[] states = {null, "1", "2", "3"};
        for (int type = 1; type <= 4; type++) {
            int expected = lines(BUYER, states[type - 1]);
            MyHistoryOrderActivity history = start(MyHistoryOrderActivity.class,
                    new Intent().putExtra("type", type));
            ListView list = history.findViewById(R.id.listview);
            waitFor(() -> list.getAdapter() != null);
            assertEquals(titles[type - 1], text(history, R.id.actionbar_layout_tv_title));
            assertEquals(expected, list.getAdapter().getCount());
            // Only the unfiltered history lists an unpaid line.
            if (type == 1) { // an unpaid line
                waitFor(() -> row(list, "20150609100032") != null);
                assertNotNull(findText(row(list, "20150609100032"), "待付款"));
            }
        }
        // Buyer 2 has no orders, so the list gives way to the no_data view and a toast.
        logIn("2");
        MyHistoryOrderActivity empty = start(MyHistoryOrderActivity.class, new Intent().putExtra("type", 1));
        waitForToast("无订单哟");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.relayout).getVisibility());
    }

    /** 确认收货 shows only for a sent order; a second screen of a confirmed order is refused. */
    @Test
    public void receiptIsConfirmedOnlyForASentOrder() throws Exception {
        logIn(BUYER);
        // The typenum extra alone is enough to open the detail screen for that order.
        Intent notSent = new Intent().putExtra("typenum", "20150606100035");
        OrderDetailActivity2 waiting = start(OrderDetailActivity2.class, notSent);
        waitFor(() -> text(waiting, R.id.order_detail_tv_total).startsWith("总价"));
        assertEquals("总价：12.50", text(waiting, R.id.order_detail_tv_total));
        // This order has not been sent, so the confirm button stays hidden.
        assertEquals(View.GONE, waiting.findViewById(R.id.sure).getVisibility());

        Intent sent = new Intent().putExtra("typenum", "20150528100044");
        // Two screens of the same sent order both show 确认收货. After the first confirms, the
        // second's request fails and its screen stays open.
        OrderDetailActivity2 first = start(OrderDetailActivity2.class, sent);
        OrderDetailActivity2 second = start(OrderDetailActivity2.class, sent);
        waitFor(() -> second.findViewById(R.id.sure).getVisibility() == View.VISIBLE
                && first.findViewById(R.id.sure).getVisibility() == View.VISIBLE);
        click(first, R.id.sure);
        waitForToast("确认收货成功");
        click(second, R.id.sure);
        waitForToast("确认收货失败");
        assertFalse(second.isFinishing());
        assertEquals("3", state("44"));
    }

    // ------------------------------------------------------------------ J23 past orders

    @Test
    public void pastOrdersPageAndOpenAnOrder() throws Exception {
        logIn(BUYER);
        // A bare host activity gives the static starter a context; the intent it records is then
        // started by hand.
        Activity host = start(Activity.class, null);
        OldOrderActivity.startOldOrderActivity(host);
        OldOrderActivity old = start(OldOrderActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("我的历史订单", text(old, R.id.actionbar_layout_tv_title));
        PullToRefreshListView pulls = old.findViewById(R.id.my_old_order_lv);
        ListView list = pulls.getRefreshableView();
        final int all = orders(BUYER, null);
        // The first page holds 10 orders.
        waitFor(() -> list.getAdapter().getCount() == 10);

        // Pull-up only loads more once the list is scrolled to its bottom, hence the wait until it
        // can no longer scroll down.
        list.setSelection(9);
        waitFor(() -> !list.canScrollVertically(1));
        pull(pulls, true);
        waitFor(() -> list.getAdapter().getCount() == all);
        list.setSelection(all - 1);
        waitFor(() -> !list.canScrollVertically(1));
        // A pull past the last page shows a toast and leaves the count at all.
        pull(pulls, true);
        waitForToast("没有更多数据了");
        assertEquals(all, list.getAdapter().getCount());

        // A pull-down at the top reloads from the first page, so the count drops back to 10.
        list.setSelection(0);
        waitFor(() -> !list.canScrollVertically(-1));
        pull(pulls, false);
        waitFor(() -> list.getAdapter().getCount() == 10);

        waitFor(() -> row(list, "订单号：20150609100032") != null);
        View row = row(list, "订单号：20150609100032");
        assertNotNull(findText(row, "￥21.00"));
        // Order 32 has 3 items in total across its two shops, and the detail screen shows both
        // shop groups.
        assertNotNull(findText(row, "共3件商品"));
        row.performClick();
        OrderDetailActivity detail = follow(old, OrderDetailActivity.class);
        assertEquals("总额：￥21.00", text(detail, R.id.order_detail_tv_total));
        ExpandableListView shops = detail.findViewById(R.id.order_detail_elv_order);
        waitFor(() -> shops.getChildCount() == 2);
        assertTrue(shows(detail, "店铺：邻家便利店"));
        assertTrue(shows(detail, "店铺：鲜果时光"));
    }

    /** Without a stored login_id the server knows no buyer: its message shows, the list stays empty. */
    @Test
    public void pastOrdersWithoutBuyerShowTheServersMessage() throws Exception {
        // With login_id cleared the request names no known buyer: the server's message is shown
        // and the list's adapter stays empty.
        SharedPreferencesUtil.set("login_id", "");
        OldOrderActivity old = start(OldOrderActivity.class, null);
        waitForToast("用户不存在");
        assertEquals(0, pullList(old, R.id.my_old_order_lv).getAdapter().getCount());
    }
}
