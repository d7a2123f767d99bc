/*
 * Tests confirming an order and paying for it against the test server. Screens are built through
 * ActivityControllers kept in a list, so they can all be destroyed after each test. A confirm
 * screen is reached either by the real path (open shop 1, tap checkout, follow the recorded
 * intent) or by building the intent by hand. Both paths wait until the cart lines and address have
 * loaded and lay out the list, so its rows can be tapped. The assertions pin totals, freight, the
 * appointment time and the JSON body passed on to SubmitActivity, and check the server's cart
 * table after each quantity change.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.AcceptAddressActivity;
import com.weldetec.android.shopbuyer.activity.ConfirmOrderActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.activity.SubmitActivity;
import com.weldetec.android.shopbuyer.util.ModUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J19 confirm order (ConfirmOrderActivity) and J20 pay (SubmitActivity). */
public class OrderingTest extends ServerTestBase {

    /**
     * The shop screen stays open after checkout, so the payment test can see its cart total reload
     * once payment succeeds.
     */
    private ShopDeatilActivity shop;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Destroys the screens, so that their EventBus subscriptions end with the test. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    /** The user opens shop 1 and taps its cart's checkout: the confirm screen, lines and address loaded. */
    private ConfirmOrderActivity checkout(String uid) throws Exception {
        logIn(uid);
        // The shop detail needs the "shopId" extra, and checkout is tapped only once the cart
        // total has loaded.
        shop = open(ShopDeatilActivity.class, new Intent().putExtra("shopId", "1"));
        waitFor(() -> text(shop, R.id.shop_detail_ll_total_price).startsWith("总计："));
        click(shop, R.id.shop_detail_to_payment2);
        // The confirm screen is built from the intent the shop screen recorded, so it gets exactly
        // the extras that checkout sends.
        return loaded(open(ConfirmOrderActivity.class, shadowOf(shop).getNextStartedActivity()));
    }

    /** The confirm screen as the checkout starts it for shop 1 and that total. */
    private ConfirmOrderActivity confirmScreen(String uid, String price) throws Exception {
        logIn(uid);
        // The shop id is written to shared data as checkout would, because the confirm screen
        // reads it from there and not from the intent.
        ModUnit.setShareData(RuntimeEnvironment.getApplication(), "shopId", "shopId", "1");
        Intent intent = new Intent().putStringArrayListExtra("listStr", new ArrayList<>(Arrays.asList("1")))
                .putExtra("price", price);
        return loaded(open(ConfirmOrderActivity.class, intent));
    }

    private ConfirmOrderActivity loaded(ConfirmOrderActivity c) throws Exception {
        ListView lines = c.findViewById(R.id.shopping_car);
        // User 701 has no address to show, so only the cart lines are waited for; for other users,
        // the address label must also have text.
        waitFor(() -> lines.getCount() > 0 && (MyApplication.loginId.equals("701")
                || text(c, R.id.confirm_order_accept_address).length() > 0));
        lines.measure(0, 0);
        // A ListView creates child views only during layout, so without measure and layout,
        // getChildAt in tapLine would return null.
        lines.layout(0, 0, 1080, 1920);
        return c;
    }

    private static void tapLine(ConfirmOrderActivity c, int row, int button) {
        ListView lines = c.findViewById(R.id.shopping_car);
        assertTrue(lines.getChildAt(row).findViewById(button).performClick());
    }

    private static String num(String orid) {
        // The test user's cart row is found by orid; if no row matches, the chained get throws.
        return server.row("cart", "orid", orid).get("num").getAsString();
    }

    /**
     * Collects matching views depth-first into the given list, which is also returned for
     * chaining.
     */
    private static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    @Test
    public void confirmOrderFromShopCheckout() throws Exception {
        ConfirmOrderActivity c = checkout("703");
        String before = num("703");
        // User 703's cart totals 15.00. Each quantity change recalculates the total, showing it
        // with an ASCII colon and without forced decimals.
        assertEquals("总计:15.00", text(c, R.id.confirm_order_tv_total));
        assertEquals(2, ((ListView) c.findViewById(R.id.shopping_car)).getCount());
        assertEquals("收货人：陈先生", text(c, R.id.confirm_order_accept_name));
        assertEquals("收货地址：杭州市西湖区,学院路28号5幢302", text(c, R.id.confirm_order_accept_address));

        tapLine(c, 0, R.id.add);
        waitForToast("增加商品成功");
        assertEquals("总计:18.5", text(c, R.id.confirm_order_tv_total));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(num("703")));
        tapLine(c, 0, R.id.down);
        waitForToast("商品减1成功");
        // Removing that unit returns the total to 15.0 and num to its starting value.
        assertEquals("总计:15.0", text(c, R.id.confirm_order_tv_total));
        assertEquals(before, num("703"));

        click(c, R.id.songhuo);
        // Delivery adds a freight of 5.00, so 15.0 becomes 20.0; this label uses a full-width
        // colon.
        assertEquals("运费：5.00", text(c, R.id.confirm_order_tv_freight));
        assertEquals("总计：20.0", text(c, R.id.confirm_order_tv_total));

        click(c, R.id.appointmenttime);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> p = views(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        // The three pickers are day, hour and minute. Day value 2 is labelled 后天, with the date
        // that ModUnit.dtaes(2) gives.
        p.get(0).setValue(2);
        p.get(1).setValue(9);
        p.get(2).setValue(30);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        String day = ModUnit.dtaes(2);
        assertEquals("后天(" + day + ")09时30分", text(c, R.id.time));

        type(c, R.id.phoneid, "少放辣");
        click(c, R.id.confirm_order_btn_confirm);
        Intent next = next(c, SubmitActivity.class);
        assertEquals("总计：20.0", next.getStringExtra("price"));
        assertEquals("(" + day + ")09时30分", next.getStringExtra("yuetime"));
        // The order body is built with single quotes. Choosing delivery sets isdeliver to 2, and
        // the remark comes from the phoneid field.
        assertEquals("{'uid':'703','yuetime':'(" + day + ")09时30分','ramerk':'少放辣','shopid':'1','isdeliver':'2'}",
                next.getStringExtra("body"));
        // Confirming finishes the confirm screen once it has started SubmitActivity.
        assertTrue(c.isFinishing());
    }

    @Test
    public void deliveryTogglesFreightOnceAndAddressAreaOpensAddresses() throws Exception {
        ConfirmOrderActivity c = confirmScreen("703", "15.00");
        click(c, R.id.songhuo);
        // A second tap on delivery must not add freight again: the total stays 15.00 + 5 = 20.0.
        click(c, R.id.songhuo);
        assertEquals("总计：20.0", text(c, R.id.confirm_order_tv_total));
        click(c, R.id.ziti);
        assertEquals("运费：0.00", text(c, R.id.confirm_order_tv_freight));
        assertEquals("总计：15.00", text(c, R.id.confirm_order_tv_total));
        // a quantity changed while delivering keeps the freight, and pickup drops only the freight
        click(c, R.id.songhuo);
        tapLine(c, 0, R.id.add);
        waitForToast("增加商品成功");
        // Adding a unit while delivering gives 15 + 3.5 + 5 = 23.5; switching to pickup removes
        // only the 5, which leaves 18.5.
        assertEquals("总计:23.5", text(c, R.id.confirm_order_tv_total));
        click(c, R.id.ziti);
        assertEquals("总计：18.5", text(c, R.id.confirm_order_tv_total));
        tapLine(c, 0, R.id.down);
        waitForToast("商品减1成功");

        String time = text(c, R.id.time);
        click(c, R.id.appointmenttime);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the time dialog must leave the time label unchanged.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals(time, text(c, R.id.time));

        click(c, R.id.confirm_order_ll_address);
        // Tapping the address area starts AcceptAddressActivity.
        assertEquals(AcceptAddressActivity.class, nextStarted(c));
    }

    @Test
    public void addressRulesAndLastUnitClosesScreen() throws Exception {
        ConfirmOrderActivity noDefault = confirmScreen("702", "12.50");
        // User 702 has no default address, so a prompt takes the address label's place and the
        // name stays empty.
        assertEquals("请设置默认收货人和收货地址以方便送货", text(noDefault, R.id.confirm_order_accept_address));
        assertEquals("", text(noDefault, R.id.confirm_order_accept_name));

        ConfirmOrderActivity c = confirmScreen("701", "2.80");
        // Confirming without an address only toasts; no next screen is started.
        click(c, R.id.confirm_order_btn_confirm);
        assertEquals("请填写收货地址哟", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(c));

        // User 701's cart has one unit. Reducing it deletes the cart row on the server, and with
        // no lines left, the screen finishes.
        tapLine(c, 0, R.id.down);
        waitForToast("商品减1成功");
        assertNull(server.row("cart", "orid", "701"));
        waitFor(c::isFinishing);
    }

    @Test
    public void payFromConfirmedOrder() throws Exception {
        ConfirmOrderActivity c = checkout("703");
        click(c, R.id.confirm_order_btn_confirm);
        SubmitActivity pay = open(SubmitActivity.class, shadowOf(c).getNextStartedActivity());
        assertEquals("总计:15.00", text(pay, R.id.tv_price));
        assertEquals("总计:15.00", text(pay, R.id.tv_spje1));

        // A payment with no result status queued fails, and the pay screen stays open.
        click(pay, R.id.btn_submit);
        waitForToast("支付失败");
        assertFalse(pay.isFinishing());

        // meanwhile the cart changes on the server (another device adds 青菜): a paid order reloads it
        post("order/interfacejrgwc", "uid=703&shopid=1&cmid=1&num=1");
        try {
            // Status 9000 makes the next payment succeed. The pay screen finishes and the shop
            // screen reloads its cart, including the new line: 15.00 + 3.50 = 18.50.
            PayTask.setNextResultStatus("9000");
            click(pay, R.id.btn_submit);
            waitForToast("支付成功");
            assertTrue(pay.isFinishing());
            waitFor(() -> text(shop, R.id.shop_detail_ll_total_price).equals("总计：18.50"));
        } finally {
            // The added line is removed from the server's cart even if an assertion fails, so
            // later tests see the original cart.
            post("order/interfacejsgwc", "uid=703&shopid=1&cmid=1&num=1");
        }
    }

    @Test
    public void payPendingAndAccountCheck() throws Exception {
        ConfirmOrderActivity c = confirmScreen("703", "15.00");
        click(c, R.id.confirm_order_btn_confirm);
        SubmitActivity pay = open(SubmitActivity.class, shadowOf(c).getNextStartedActivity());
        // Status 8000 leaves the payment pending, so the screen toasts and stays open.
        PayTask.setNextResultStatus("8000");
        click(pay, R.id.btn_submit);
        waitForToast("支付结果确认中");
        assertFalse(pay.isFinishing());

        // The account-check control has no id used here, so it is found by its text among all the
        // TextViews on the screen.
        for (TextView v : views(pay.getWindow().getDecorView(), TextView.class, new ArrayList<>()))
            if (v.getText().toString().equals("检查支付宝账户")) assertTrue(v.performClick());
        waitForToast("检查结果为：false");
    }
}
