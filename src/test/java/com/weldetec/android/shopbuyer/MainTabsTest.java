/*
 * End-to-end tests of the main screen against the test server that the base class provides. Each
 * test builds a MainActivity and switches bottom tabs by clicking tab widgets. It finds the
 * fragment shown for that tab by its tag, then waits for lists to load and compares rows with the
 * server's tables. The helpers unwrap pull-to-refresh lists, read adapter items as BaseBean, and
 * tap rows only after layout. Several tests log in, or set up a fresh buyer and change server
 * data, before the screen is started, because the fragments load when they are created.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.AboutActivity;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.activity.MainActivity;
import com.weldetec.android.shopbuyer.activity.MessageActivity;
import com.weldetec.android.shopbuyer.activity.MyHistoryOrderActivity;
import com.weldetec.android.shopbuyer.activity.MyInfoActivity;
import com.weldetec.android.shopbuyer.activity.OrderActivity;
import com.weldetec.android.shopbuyer.activity.OrderDetailActivity2;
import com.weldetec.android.shopbuyer.activity.ProductDetailActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J6-J11: the main screen, its five tabs and the exit dialog. */
public class MainTabsTest extends ServerTestBase {

    private static MainActivity main() throws Exception {
        // A null intent is passed, so the activity starts with no extras and shows its first tab.
        MainActivity main = start(MainActivity.class, null);
        // The condition is already true, so this call matters only for whatever waitFor runs
        // before its first check.
        waitFor(() -> true);
        return main;
    }

    private static TabHost tabs(MainActivity main) {
        return (TabHost) main.findViewById(android.R.id.tabhost);
    }

    /** Clicks the bottom tab at that index and returns the view of the fragment then shown. */
    private static View tab(MainActivity main, int index, String tag) throws Exception {
        // performClick returns true only when a click listener handled the click, so a tab that is
        // not wired fails here.
        assertTrue(tabs(main).getTabWidget().getChildAt(index).performClick());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
        // Fragments for the other tabs stay added but are hidden, so the fragment must also be
        // unhidden, not just present.
        assertFalse(f.isHidden());
        return f.getView();
    }

    private static ListView list(View v, int id) {
        View view = v.findViewById(id);
        // Any view that is not a plain ListView is taken to be a PullToRefreshListView; another
        // type throws ClassCastException.
        return view instanceof ListView ? (ListView) view : ((PullToRefreshListView) view).getRefreshableView();
    }

    private static int count(ListView lv) {
        // A list that has no adapter yet counts as empty, so waitFor can poll before the first
        // load sets the adapter.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    private static BaseBean item(ListView lv, int i) {
        // The cast requires every adapter item to be a BaseBean.
        return (BaseBean) lv.getAdapter().getItem(i);
    }

    /** The row shown at that position, once the list has laid it out. */
    private static View row(ListView lv, int i) throws Exception {
        // A child at that index exists only after layout, and a non-null tag shows that the
        // adapter has bound it. Reading it earlier could return null or an unbound view.
        waitFor(() -> lv.getChildCount() > i && lv.getChildAt(i).getTag() != null);
        return lv.getChildAt(i);
    }

    /** Taps the row shown at that position; returns its view. */
    private static View tapRow(ListView lv, int i) throws Exception {
        View row = row(lv, i);
        // The position and id are both given as i, so this suits adapters whose item ids equal
        // their positions.
        assertTrue(lv.performItemClick(row, i, i));
        return row;
    }

    private static boolean collected(String table, String key, String uid, String id) {
        // Each row must have a uid and the key field; a missing field makes get(...) return null
        // and the call throws.
        for (JsonObject row : server.table(table)) {
            if (uid.equals(row.get("uid").getAsString()) && id.equals(row.get(key).getAsString())) return true;
        }
        return false;
    }

    @Test
    public void fiveTabsLoginGateAndExitDialog() throws Exception {
        MainActivity main = main();
        assertEquals(5, tabs(main).getTabWidget().getTabCount());
        // Tabs 2 to 4 need a login. Each click should only toast, start LoginActivity and leave
        // tab 0 selected.
        for (int i = 2; i <= 4; i++) {
            // The toast record is cleared so that the assertion below can only see the toast from
            // this click.
            ShadowToast.reset();
            assertTrue(tabs(main).getTabWidget().getChildAt(i).performClick());
            assertEquals("请先登录平台", ShadowToast.getTextOfLatestToast());
            next(main, LoginActivity.class);
            assertEquals(0, tabs(main).getCurrentTab());
        }

        // The fragments read the login when they are created, so a new MainActivity is built after
        // logging in.
        logIn("1");
        main = main();
        // The index for i is i below 5 and i-3 after that, which gives 0,1,2,3,4,2,3,4. Tabs 2 to
        // 4 are reopened after all five exist, which checks switching back to fragments that were
        // already added.
        String[] tags = {"home", "shop", "member", "shoppingCart", "collect", "member", "shoppingCart", "collect"};
        for (int i = 0; i < tags.length; i++) {
            tab(main, i < 5 ? i : i - 3, tags[i]);
        }
        // The back key must open the exit dialog instead of finishing the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定要退出吗？", shadowOf(exit).getMessage().toString());
        // The negative button closes the dialog and leaves the activity running. The second back
        // press then uses the positive button, which must finish it.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !exit.isShowing());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(main::isFinishing);
    }

    @Test
    public void homeListsShopsAndOpensOne() throws Exception {
        MainActivity main = main();
        // No tab is clicked because tab 0 is shown at start, so the "home" fragment already
        // exists.
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        ListView lv = list(home, R.id.home_lv);
        int shops = server.table("shops").size();
        // The home list should show every row of the server's shops table.
        waitFor(() -> count(lv) == shops);
        View row = tapRow(lv, 1);
        // Row 1 on screen is compared with row 1 of the table, so the list must keep the table's
        // order.
        JsonObject shop = server.table("shops").get(1);
        assertEquals("店名：" + shop.get("sname").getAsString(), text(row, R.id.shop_list_item_name));
        assertEquals("地址：" + shop.get("saddress").getAsString(), text(row, R.id.shop_list_item_address));
        // A tap opens the shop detail, passing the shop's sid as the "shopId" extra.
        assertEquals(shop.get("sid").getAsString(), next(main, ShopDeatilActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void shopSearchFindsByNameAndOpensTheShop() throws Exception {
        MainActivity main = main();
        View shop = tab(main, 1, "shop");
        TextView box = (TextView) shop.findViewById(R.id.actionbar_layout_et_search);
        // The server has exactly one shop whose name matches this text, and its sid is 2.
        box.setText("鲜果");
        shop.findViewById(R.id.actionbar_layout_btn_search).performClick();
        ListView lv = list(shop, R.id.shop_lv_shop);
        waitFor(() -> count(lv) == 1);
        View row = tapRow(lv, 0);
        assertEquals("店名：鲜果时光", text(row, R.id.shop_list_item_name));
        assertEquals("2", next(main, ShopDeatilActivity.class).getStringExtra("shopId"));
        // In the search bar, the right-hand action-bar button opens the message list.
        shop.findViewById(R.id.actionbar_layout_btn_right).performClick(); // 消息
        next(main, MessageActivity.class);
    }

    @Test
    public void shopSearchNeedsTextAndTellsWhenNothingMatches() throws Exception {
        MainActivity main = main();
        View shop = tab(main, 1, "shop");
        TextView box = (TextView) shop.findViewById(R.id.actionbar_layout_et_search);
        // Text that is only spaces counts as empty, so the search is refused with a toast and
        // nothing is sent.
        box.setText("   ");
        shop.findViewById(R.id.actionbar_layout_btn_search).performClick();
        assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());

        box.setText("便利");
        shop.findViewById(R.id.actionbar_layout_btn_search).performClick();
        ListView lv = list(shop, R.id.shop_lv_shop);
        waitFor(() -> count(lv) == 1);
        // A search with no match shows the notice as a toast and in the fragment's notify view.
        // The list keeps the previous result, which is still the single 便利 shop.
        box.setText("没有这家店");
        shop.findViewById(R.id.actionbar_layout_btn_search).performClick();
        waitForToast("啥也没有,换个关键词试试");
        assertEquals("啥也没有,换个关键词试试", text(shop, R.id.fragment_search_notify));
        assertEquals("邻家便利店", item(lv, 0).getStr("sname"));
    }

    @Test
    public void memberPageShowsUserAndItsShortcutsOpenTheirScreens() throws Exception {
        logIn("1");
        // The nickname shown on the member page is read from the saved user preferences, so it is
        // set before the screen exists.
        UserInfoPreferenceUtil.setValue("unickname", "小林");
        MainActivity main = main();
        View member = tab(main, 2, "member");
        assertEquals("我的", text(member, R.id.actionbar_layout_tv_title));
        assertEquals("小林", text(member, R.id.member_tv_name));
        member.findViewById(R.id.member_iv_heard).performClick();
        next(main, MyInfoActivity.class);

        int[] orders = {R.id.member_ll_myOldOrder, R.id.member_ll_waitPayOrder,
                R.id.member_ll_waitSendOrder, R.id.member_ll_waitAcceptOrder};
        // The four order shortcuts open the order history with types 1, 2, 3 and 4, in the order
        // of the array.
        for (int i = 0; i < orders.length; i++) {
            assertTrue(member.findViewById(orders[i]).performClick());
            assertEquals(i + 1, next(main, MyHistoryOrderActivity.class).getIntExtra("type", 0));
        }
        member.findViewById(R.id.member_ll_vipOrder).performClick();
        // The member-order shortcut opens OrderActivity with type 3 instead of the order history.
        assertEquals(3, next(main, OrderActivity.class).getIntExtra("type", 0));
        member.findViewById(R.id.member_ll_about).performClick();
        next(main, AboutActivity.class);

        // The collected-products shortcut starts no activity. It switches to tab 4, adds the
        // "collect" fragment and hides the member fragment.
        member.findViewById(R.id.member_ll_collect_product).performClick();
        assertEquals(4, tabs(main).getCurrentTab());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("collect") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("member").isHidden());
    }

    @Test
    public void ordersTabListsTheBuyersLinesAndOpensTheOrder() throws Exception {
        logIn("1");
        // The expected number of the buyer's order lines is read from the server before the screen
        // loads its own copy.
        final int expected = lines("1", null);
        MainActivity main = main();
        View orders = tab(main, 3, "shoppingCart");
        assertEquals("订单", text(orders, R.id.actionbar_layout_tv_title));
        ListView lv = list(orders, R.id.listview);
        waitFor(() -> count(lv) == expected);
        // The empty-state view stays gone when the list has rows.
        assertEquals(View.GONE, orders.findViewById(R.id.no_data).getVisibility());
        for (int i = 0; i < expected; i++) {
            assertEquals("1", item(lv, i).getStr("uid"));
        }
        tapRow(lv, 0);
        // The order detail gets the line's typeNum as its "typenum" extra.
        assertEquals(item(lv, 0).getStr("typeNum"), next(main, OrderDetailActivity2.class).getStringExtra("typenum"));
    }

    @Test
    public void buyerWithoutOrdersOrCollectionsSeesEmptyTabs() throws Exception {
        // A fresh buyer has no orders and no collections, so both tabs must fall back to their
        // empty states.
        logIn(freshBuyer());
        MainActivity main = main();
        View orders = tab(main, 3, "shoppingCart");
        waitForToast("无订单哟");
        assertEquals(View.VISIBLE, orders.findViewById(R.id.no_data).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.relayout).getVisibility());

        View collect = tab(main, 4, "collect");
        waitFor(() -> collect.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, collect.findViewById(R.id.collect_manage_lv_list).getVisibility());
        // The right indicator switches to collected products, which is also empty, so the empty
        // view stays visible.
        collect.findViewById(R.id.collect_manage_rb_indicator_right).performClick();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void collectionsListOpenAndDeleteWithReload() throws Exception {
        String uid = freshBuyer();
        // The collections are made through the server's interface before login, so the collect tab
        // loads them when it is first created.
        post("collection/interfacescdp", "uid=" + uid + "&shopid=1");
        post("collection/interfacescdp", "uid=" + uid + "&shopid=2");
        post("collection/interfacescbb", "uid=" + uid + "&bbid=3");
        logIn(uid);
        MainActivity main = main();
        View member = tab(main, 2, "member");
        // The collected-shops shortcut opens the collect tab with the shop list selected.
        member.findViewById(R.id.member_ll_collect_shop).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("collect") != null);
        View collect = main.getSupportFragmentManager().findFragmentByTag("collect").getView();
        assertEquals("我的收藏", text(collect, R.id.actionbar_layout_tv_title));
        ListView lv = list(collect, R.id.collect_manage_lv_list);
        // The two collected shops, 1 and 2, appear in that order, so row 0 is shop 1.
        waitFor(() -> count(lv) == 2);
        View row = tapRow(lv, 0);
        assertEquals("店名：邻家便利店", text(row, R.id.collect_manage_tv_tv1));
        assertEquals("1", next(main, ShopDeatilActivity.class).getStringExtra("shopId"));

        ShadowToast.reset();
        // The row's select icon deletes that collection on the server. The test then checks the
        // table directly and waits for the list to reload with only shop 2.
        row.findViewById(R.id.collect_manage_iv_select).performClick();
        waitForToast("删除成功");
        assertFalse(collected("collectShops", "sid", uid, "1"));
        assertTrue(collected("collectShops", "sid", uid, "2"));
        waitFor(() -> count(lv) == 1 && "2".equals(item(lv, 0).getStr("sid")));

        // Product 3 is the only collected product, so after switching, the same ListView holds one
        // row.
        collect.findViewById(R.id.collect_manage_rb_indicator_right).performClick();
        waitFor(() -> count(lv) == 1);
        row = tapRow(lv, 0);
        assertEquals("商品名：红富士苹果", text(row, R.id.collect_manage_tv_tv1));
        assertEquals("3", next(main, ProductDetailActivity.class).getStringExtra("cmid"));
        ShadowToast.reset();
        row.findViewById(R.id.collect_manage_iv_select).performClick();
        waitForToast("删除成功");
        assertFalse(collected("collectProducts", "cmid", uid, "3"));
        // Once the last item is deleted, the list is hidden and the empty view is shown.
        waitFor(() -> collect.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lv.getVisibility());

        // the shop was removed elsewhere meanwhile: the server refuses, the list keeps its row
        post("collection/interfacemisssc", "uid=" + uid + "&shopid=2");
        // Switching back reloads the shop list, which still holds shop 2 on screen, but the server
        // no longer has that collection. The delete is refused and the row count stays at 1.
        collect.findViewById(R.id.collet_manage_rb_indicator_left).performClick();
        row(lv, 0).findViewById(R.id.collect_manage_iv_select).performClick();
        waitForToast("删除失败");
        assertEquals(1, count(lv));
    }
}
