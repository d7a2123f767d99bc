/*
 * Tests the category list, product grid and product page against the test server. The search test
 * goes from a shop's category list into its product grid, where the search button toggles between
 * searching and cancelling, and checks the results on the server's filtering. The product page is
 * started from a server product row merged with its shop's fields, then its collect, cart, buy,
 * dial, chat and go-to-shop actions are checked against server tables and started intents. A last
 * test checks that each action on the page sends a logged-out user to login. The tap and
 * add-to-cart helpers are shared with ShopTest.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ChatActivity;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.activity.MessageActivity;
import com.weldetec.android.shopbuyer.activity.ProductActivity;
import com.weldetec.android.shopbuyer.activity.ProductDetailActivity;
import com.weldetec.android.shopbuyer.activity.ProductTypeActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.dialog.AddCarDialog;
import com.weldetec.android.shopbuyer.view.pulltorefresh.PullToRefreshGridView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J17 product search, J18 product page. */
public class ProductTest extends ServerTestBase {

    private static String name(AdapterView<?> grid, int i) {
        // Reads cmname from the adapter's item, so it checks data order without needing the grid
        // to be laid out.
        return ((BaseBean) grid.getAdapter().getItem(i)).getStr("cmname");
    }

    @Test
    public void productSearchShowsTheCategoryGridSearchesAndCancels() throws Exception {
        logIn("1");
        ProductTypeActivity types = start(ProductTypeActivity.class, new Intent().putExtra("shopId", "1"));
        ListView list = types.findViewById(R.id.product_type_lv);
        // Shop 1 has three categories, and entry 0 opens its two-product grid.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ShopTest.tapItem(list, 0); // 蔬菜
        ProductActivity search = follow(types, ProductActivity.class);
        GridView grid = ((PullToRefreshGridView) search.findViewById(R.id.product_grid_gv_product)).getRefreshableView();
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("青菜", name(grid, 0));
        assertEquals("土豆", name(grid, 1));

        type(search, R.id.actionbar_layout_et_search, "土");
        click(search, R.id.actionbar_layout_btn_search);
        // After a search the button turns into 取消.
        assertEquals("取消", text(search, R.id.actionbar_layout_btn_search));
        waitFor(() -> grid.getAdapter().getCount() == 1 && "土豆".equals(name(grid, 0)));
        // A second tap cancels: the label goes back to 搜索, the field is cleared and the full grid
        // of two returns.
        click(search, R.id.actionbar_layout_btn_search);
        assertEquals("搜索", text(search, R.id.actionbar_layout_btn_search));
        assertEquals("", text(search, R.id.actionbar_layout_et_search));
        waitFor(() -> grid.getAdapter().getCount() == 2);
        ShopTest.tapItem(grid, 1);
        // Tapping a product in the grid opens the add-to-cart dialog, not the product page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddCarDialog);

        // the search text reaches the server whole, "&" and all
        type(search, R.id.actionbar_layout_et_search, "土&豆");
        click(search, R.id.actionbar_layout_btn_search);
        // No product matches the whole string, so the grid is empty; a cancel then restores both
        // products.
        waitFor(() -> grid.getAdapter().getCount() == 0);
        click(search, R.id.actionbar_layout_btn_search);
        waitFor(() -> grid.getAdapter().getCount() == 2);

        type(search, R.id.actionbar_layout_et_search, "苹果");
        click(search, R.id.actionbar_layout_btn_search);
        // A term that matches nothing in this grid also gives an empty grid.
        waitFor(() -> grid.getAdapter().getCount() == 0);

        click(search, R.id.actionbar_layout_btn_right);
        // The action bar's right button opens the message screen.
        assertEquals(MessageActivity.class, nextStarted(search));
    }

    /** Starts the product page as the collections tab does, with a collected product's row. */
    private ProductDetailActivity openProduct(String cmid) throws Exception {
        // The shop's name, image, phone and address are copied into the product row, because the
        // page reads them from the bean it is given.
        JsonObject row = server.row("products", "cmid", cmid);
        JsonObject shop = server.row("shops", "sid", row.get("sid").getAsString());
        for (String k : new String[]{"sname", "simg", "smobile", "saddress"}) {
            row.add(k, shop.get(k));
        }
        Activity host = start(Activity.class, null);
        // The flag is static and shared across tests, so it is reset before each start.
        ProductDetailActivity.isFinishBeforeActivity = false;
        ProductDetailActivity.startProductDetailActivity(host, new BaseBean(new JSONObject(row.toString())));
        return follow(host, ProductDetailActivity.class);
    }

    @Test
    public void productPageCollectsAddsBuysCallsChatsAndGoesToTheShop() throws Exception {
        // A fresh buyer starts with no collections, so the first collect succeeds.
        String uid = freshBuyer();
        logIn(uid);
        ProductDetailActivity page = openProduct("5");
        assertEquals("赣南脐橙", text(page, R.id.product_detail_product_tv_name));
        assertEquals("￥6.50", text(page, R.id.product_detail_product_tv_price));
        assertEquals("60", text(page, R.id.the_cm_count));
        assertEquals("鲜果时光", text(page, R.id.product_detail_product_tv_shop_name));
        assertEquals("杭州市西湖区学院路28号", text(page, R.id.product_detail_product_tv_shop_address));

        click(page, R.id.product_detail_product_tv_collect);
        waitForToast("商品收藏成功");
        // The collection table must hold exactly this uid and cmid pair.
        assertTrue(server.table("collectProducts").toString().contains("{\"uid\":\"" + uid + "\",\"cmid\":\"5\"}"));
        click(page, R.id.product_detail_product_tv_collect);
        waitForToast("该商品已在收藏列表");

        click(page, R.id.product_detail_iv_car);
        ShopTest.addCar(1);
        waitForToast("加入购物车成功");
        // After the add, this buyer's cart count for product 5 reads 2; buying adds one more and
        // only tells the user to check out from the cart.
        assertEquals(2, ShopTest.inCart(uid, "5"));
        click(page, R.id.product_detail_iv_buy);
        ShopTest.addCar();
        waitForToast("已加入到购物车，请到购物车购买");
        assertEquals(3, ShopTest.inCart(uid, "5"));

        click(page, R.id.product_detail_iv_phone);
        Intent dial = shadowOf(page).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the shop's number; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getDataString());
        click(page, R.id.product_detail_iv_chat);
        Intent chat = next(page, ChatActivity.class);
        assertEquals("13700000002", chat.getStringExtra("phone"));
        assertEquals("赣南脐橙", chat.getStringExtra("productName"));

        click(page, R.id.product_detail_product_btn_goshop);
        // Going to the shop finishes this page and opens the page of shop "2", the product's shop.
        assertTrue(page.isFinishing());
        Intent shop = next(page, ShopDeatilActivity.class);
        assertEquals("2", shop.getStringExtra("shopId"));
    }

    @Test
    public void withoutLoginTheProductPageSendsToLogin() throws Exception {
        ProductDetailActivity page = openProduct("1");
        for (int id : new int[]{R.id.product_detail_product_tv_collect, R.id.product_detail_iv_car,
                R.id.product_detail_iv_buy, R.id.product_detail_iv_chat}) {
            // Toasts are reset so the latest toast comes from this click alone.
            ShadowToast.reset();
            click(page, id);
            assertEquals("请先登录平台", ShadowToast.getTextOfLatestToast());
            // Each of the four actions starts the login screen.
            assertEquals(LoginActivity.class, nextStarted(page));
        }
    }
}
