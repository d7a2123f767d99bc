/*
 * Exercises the shop page and the screens it opens against shop 1 on ShopServer, whose four
 * products, three categories and 20 minimum the checks depend on. Each test logs in a newly
 * registered buyer, so the cart starts empty. It opens the shop with openShop, which waits until
 * every part of the page has loaded, taps views, then compares labels with the server's cart and
 * collection tables. Quantities go through AddCarDialog via addCar. Cart totals are checked in the
 * footer, in the pay label and in the drawer list, whose total is also held in a static
 * DrawerFragment field.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.ConfirmOrderActivity;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.activity.ProductCategoryActivity;
import com.weldetec.android.shopbuyer.activity.ProductTypeActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;
import com.weldetec.android.shopbuyer.activity.ShopIntroActivity;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.bean.ProductCategory;
import com.weldetec.android.shopbuyer.dialog.AddCarDialog;
import com.weldetec.android.shopbuyer.dialog.CallSellerDialog;
import com.weldetec.android.shopbuyer.fragment.DrawerFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12-J16: the shop page, the cart, the category page, the shop introduction and the category tree. */
public class ShopTest extends ServerTestBase {

    /** A new buyer, logged in; his cart is empty. */
    String logInFresh() throws Exception {
        String uid = freshBuyer();
        logIn(uid);
        return uid;
    }

    /**
     * The quantity on the buyer's cart line for that product, or 0 when there is none; the first
     * matching line wins.
     */
    static int inCart(String uid, String cmid) {
        for (JsonObject line : server.table("cart")) {
            if (uid.equals(line.get("uid").getAsString()) && cmid.equals(line.get("cmid").getAsString())) {
                return line.get("num").getAsInt();
            }
        }
        return 0;
    }

    /** A cell of a grid or list as its adapter binds it, tapped. */
    static View tapItem(AdapterView<?> list, int position) {
        // Binds a new cell from the adapter; a cell with its own click listener handles the tap,
        // otherwise the list's item listener gets it.
        View cell = list.getAdapter().getView(position, null, (ViewGroup) list);
        // performClick is false when the cell has no listener, and then the AdapterView takes the
        // tap.
        if (!cell.performClick()) {
            list.performItemClick(cell, position, position);
        }
        return cell;
    }

    /** The AddCarDialog a tap opened: quantity taps (+1 / -1), then its add or buy button. */
    static void addCar(int... steps) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Any other dialog shown last fails here.
        assertTrue(d instanceof AddCarDialog);
        for (int step : steps) {
            // Positive steps tap plus and the rest tap minus; for example (1, 1, -1) from 1 gives
            // 2.
            d.findViewById(step > 0 ? R.id.add_car_iv_adda : R.id.add_car_iv_downa).performClick();
        }
        // Cleared so the next waitForToast sees only the toast this button produces.
        ShadowToast.reset();
        // Whichever of the two buttons is visible gets the tap.
        View add = d.findViewById(R.id.add_car_tv_btn1);
        (add.getVisibility() == View.VISIBLE ? add : d.findViewById(R.id.add_car_tv_btn2)).performClick();
    }

    private ShopDeatilActivity openShop() throws Exception {
        // shopId 1 is the shop whose data the checks below expect.
        ShopDeatilActivity shop = start(ShopDeatilActivity.class, new Intent().putExtra("shopId", "1"));
        AdapterView<?> grid = shop.findViewById(R.id.product_grid_gv_product);
        // The page counts as ready only once the four products, the 20 price, the product count
        // and the third category title have all loaded.
        waitFor(() -> grid.getAdapter().getCount() == 4 && "20元".equals(text(shop, R.id.tv_price))
                && "4".equals(text(shop, R.id.shop_detail_tv_product_count_new))
                && "日用百货".equals(text(shop, R.id.tv_type3_title)));
        return shop;
    }

    @Test
    public void shopPageShowsItsPartsFiltersCollectsAndOpensItsScreens() throws Exception {
        String uid = logInFresh();
        ShopDeatilActivity shop = openShop();
        assertEquals("邻家便利店", text(shop, R.id.shop_detail_tv_name));
        assertEquals("杭州市西湖区文三路100号", text(shop, R.id.tv_dpdz));
        assertEquals("07:00-23:00", text(shop, R.id.tv_time));
        assertEquals("4.8", text(shop, R.id.tv_fanwei));
        assertEquals("蔬菜", text(shop, R.id.tv_type1_title));
        assertEquals("新鲜直供", text(shop, R.id.tv_type1_content));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.llayout_category3).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.llayout_category4).getVisibility()); // three categories

        click(shop, R.id.total_category);
        // The category list opens in a PopupWindow, found through the application shadow, not the
        // activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView kinds = popup.getContentView().findViewById(R.id.content_category);
        waitFor(() -> kinds.getAdapter().getCount() == 4);
        // Row 1 is fruit, which narrows the grid to one product.
        tapItem(kinds, 1);
        AdapterView<?> grid = shop.findViewById(R.id.product_grid_gv_product);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("水果", text(shop, R.id.text_category));
        assertEquals("红富士苹果", ((BaseBean) grid.getAdapter().getItem(0)).getStr("cmname"));

        click(shop, R.id.shop_detail_ibtn_collect);
        waitForToast("店铺收藏成功");
        // The collection table is serialised and searched for this exact JSON, so the check
        // depends on the key order uid, then sid.
        assertTrue(server.table("collectShops").toString().contains("{\"uid\":\"" + uid + "\",\"sid\":\"1\"}"));
        click(shop, R.id.shop_detail_ibtn_collect);
        // A second tap reports the shop as already collected.
        waitForToast("该店铺已在收藏列表");

        click(shop, R.id.iv_phone);
        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call instanceof CallSellerDialog);
        ViewGroup phones = call.findViewById(R.id.call_seller_ll_phones);
        // The call dialog lists the shop's phone numbers as TextView children.
        assertEquals("13700000001", ((TextView) phones.getChildAt(0)).getText().toString());
        click(shop, R.id.shop_detail_btn_shop_introduction);
        assertEquals(ShopIntroActivity.class, nextStarted(shop));
        click(shop, R.id.shop_detail_btn_product_category);
        assertEquals(ProductTypeActivity.class, nextStarted(shop));
    }

    @Test
    public void cartAddsThroughTheDialogAndTheDrawerAndChecksOutFromTheMinimum() throws Exception {
        String uid = logInFresh();
        ShopDeatilActivity shop = openShop();
        TextView pay = shop.findViewById(R.id.shop_detail_to_payment2);
        // Empty cart: the drawer total is the string -1, the footer says the cart is empty, and
        // the pay label shows the whole 20 still missing.
        waitFor(() -> "-1".equals(DrawerFragment.mShopCarDeatilTotalPrice)
                && "购物车是空的".equals(text(shop, R.id.shop_detail_ll_total_price)) && "还差20.0元".equals(pay.getText().toString()));
        assertFalse(pay.isClickable());
        pay.performClick(); // the guard behind the greyed button
        assertEquals("购物车没有商品哟", ShadowToast.getTextOfLatestToast());

        tapItem((AdapterView<?>) shop.findViewById(R.id.product_grid_gv_product), 2); // 红富士苹果 8.00
        TextView num = ShadowDialog.getLatestDialog().findViewById(R.id.add_car_tv_num);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_car_iv_downa).performClick();
        // Minus at 1 is refused and the count stays 1.
        assertEquals("不能在少了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", num.getText().toString());
        num.setText("60"); // no more than the 50 in stock
        assertEquals("50", num.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.add_car_iv_adda).performClick();
        // Plus at the stock limit of 50 is refused.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("50", num.getText().toString());
        num.setText("1");
        // Back to 1, then +1 +1 -1 puts 2 in the cart.
        addCar(1, 1, -1);
        waitForToast("加入购物车成功");
        // Product id 3 is the one at grid position 2.
        assertEquals(2, inCart(uid, "3"));
        // 2 × 8.00 = 16.00, still 4.00 short of 20, so paying stays disabled.
        waitFor(() -> "总计：16.00".equals(text(shop, R.id.shop_detail_ll_total_price)) && "还差4.00元".equals(pay.getText().toString()));
        assertFalse(pay.isClickable());

        click(shop, R.id.shop_detail_iv_car);
        ListView drawer = shop.findViewById(R.id.listview);
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == 1);
        View row = drawer.getAdapter().getView(0, null, drawer);
        assertEquals("红富士苹果", text(row, R.id.fragment_drawer_name));
        assertEquals("2", text(row, R.id.fragment_drawer_num));
        ShadowToast.reset();
        row.findViewById(R.id.fragment_drawer_num_add).performClick();
        // One more from the drawer makes 3 × 8.00 = 24.00, which reaches the minimum: the label
        // turns to checkout and the button becomes clickable.
        waitFor(() -> "去结算".equals(pay.getText().toString()) && "总计：24.00".equals(text(shop, R.id.shop_detail_ll_total_price)));
        assertEquals(3, inCart(uid, "3"));
        assertTrue(pay.isClickable());
        pay.performClick();
        // Checkout passes the total to ConfirmOrderActivity as a string extra.
        Intent confirm = next(shop, ConfirmOrderActivity.class);
        assertEquals("24.00", confirm.getStringExtra("price"));

        // Minus on a newly bound drawer row takes 24.00 back to 16.00, so the label shows 4.00
        // short again.
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.fragment_drawer_num_minus).performClick();
        waitForToast("商品减1成功");
        assertEquals(2, inCart(uid, "3"));
        waitFor(() -> "还差4.00元".equals(pay.getText().toString()));
    }

    @Test
    public void noCategoryTileWhileTheCategoriesCannotBeLoaded() throws Exception {
        // Requests fail while the server is down; the finally block brings it back so later tests
        // are unaffected.
        server.setDown(true);
        try {
            ShopDeatilActivity shop = start(ShopDeatilActivity.class, new Intent().putExtra("shopId", "1"));
            waitForToast("请检查网络链接");
            // Without categories, the first category tile stays hidden.
            assertEquals(View.GONE, shop.findViewById(R.id.llayout_category1).getVisibility());
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void categoryTileOpensSubCategoryTabsWhoseGridsFillTheCart() throws Exception {
        String uid = logInFresh();
        // Puts 3 of product 2 at 2.80 into the cart through the server's add-to-cart path, giving
        // 8.40 before the page opens.
        post("order/interfacejrgwc", "uid=" + uid + "&cmid=2&shopid=1&num=3"); // 土豆 2.80 ×3
        ShopDeatilActivity shop = openShop();
        waitFor(() -> "总计：8.40".equals(text(shop, R.id.shop_detail_ll_total_price)));
        click(shop, R.id.llayout_category1);
        ProductCategoryActivity page = follow(shop, ProductCategoryActivity.class);
        assertEquals("蔬菜", text(page, R.id.tv_product_title));
        ViewPager pager = page.findViewById(R.id.product_viewpager);
        // The first category has two sub-categories, one pager page each.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The tab strip's first child holds one TextView per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.product_tabstrip)).getChildAt(0);
        assertEquals("叶菜", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("根茎", ((TextView) tabs.getChildAt(1)).getText().toString());
        AdapterView<?> grid = page.findViewById(R.id.gv);
        waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("青菜", ((ProductCategory) grid.getAdapter().getItem(0)).getCmname());

        tapItem(grid, 0);
        // One plus from 1 adds 2 of product 1.
        addCar(1);
        waitForToast("加入购物车成功");
        assertEquals(2, inCart(uid, "1"));
        TextView pay = page.findViewById(R.id.shop_detail_to_payment);
        // 8.40 + 2 × 3.50 = 15.40, which leaves 4.60 short of 20.
        waitFor(() -> "总计：15.40".equals(text(page, R.id.shop_detail_ll_total_price)) && "还差4.60元".equals(pay.getText().toString()));
        assertFalse(pay.isClickable());
        click(page, R.id.shop_detail_iv_car); // the drawer sums the same two lines
        ListView drawer = page.findViewById(R.id.listview);
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == 2);
        // The drawer computes the same total from its two lines and also stores it in the static
        // field.
        waitFor(() -> "15.40".equals(DrawerFragment.mShopCarDeatilTotalPrice) && "总计：15.40".equals(text(page, R.id.shop_detail_ll_total_price)));
    }

    @Test
    public void categoryWithoutSubCategoriesSaysSo() throws Exception {
        logInFresh();
        // Opened from extras alone, with no shop page before it.
        ProductCategoryActivity page = start(ProductCategoryActivity.class, new Intent()
                .putExtra("spid", "3").putExtra("shopid", "2").putExtra("title", "日用百货").putExtra("priceNow", 30.0));
        waitFor(() -> "该分类下暂无商品".equals(text(page, R.id.tv)));
    }

    @Test
    public void shopIntroductionShowsTheShopAndCollectsIt() throws Exception {
        String uid = logInFresh();
        ShopDeatilActivity shop = openShop();
        click(shop, R.id.shop_detail_btn_shop_introduction);
        ShopIntroActivity intro = follow(shop, ShopIntroActivity.class);
        assertEquals("邻家便利店", text(intro, R.id.shop_detail_tv_name));
        assertEquals("4", text(intro, R.id.shop_detail_tv_product_count_new));
        assertEquals("社区老店，蔬果日用一站购齐，满20元送货上门。", text(intro, R.id.shop_detail_shop_tv_introduction));
        assertEquals("蔬菜 水果 日用百货", text(intro, R.id.shop_detail_shop_tv_business));
        assertEquals("杭州市西湖区文三路100号", text(intro, R.id.shop_detail_shop_tv_address));
        assertEquals("2012-06-01", text(intro, R.id.shop_detail_shop_tv_shop_hours));
        assertEquals("13700000001", text(intro, R.id.shop_detail_shop_tv_telephone));

        click(intro, R.id.shop_detail_ibtn_collect);
        waitForToast("店铺收藏成功");
        assertTrue(server.table("collectShops").toString().contains("{\"uid\":\"" + uid + "\",\"sid\":\"1\"}"));
        click(intro, R.id.shop_detail_ibtn_collect);
        // The introduction screen words its already-collected refusal differently from the shop
        // page.
        waitForToast("此店铺已经被收藏");
    }

    @Test
    public void productCategoriesListTheShopsCategoryTree() throws Exception {
        logInFresh();
        ShopDeatilActivity shop = openShop();
        click(shop, R.id.shop_detail_btn_product_category);
        ProductTypeActivity types = follow(shop, ProductTypeActivity.class);
        ListView list = types.findViewById(R.id.product_type_lv);
        // Three top-level categories; row 1 is fruit, with one second-level entry.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View fruit = list.getAdapter().getView(1, null, list);
        assertEquals("水果", text(fruit, R.id.first_list_item_name));
        ViewGroup two = fruit.findViewById(R.id.first_list_item_ll_two);
        assertEquals(1, two.getChildCount());
        assertEquals("苹果梨", ((TextView) two.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutLoginTheShopPageSendsToLogin() throws Exception {
        // No logIn here: the @Before reset has left loginId null, so actions that need an account
        // send the buyer to login.
        ShopDeatilActivity shop = openShop();
        click(shop, R.id.shop_detail_ibtn_collect);
        assertEquals("请先登录平台", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, nextStarted(shop));
        // Reset so the second check sees only the toast from tapping a product.
        ShadowToast.reset();
        // Even opening the add-to-cart dialog requires a login.
        tapItem((AdapterView<?>) shop.findViewById(R.id.product_grid_gv_product), 0);
        assertEquals("请先登录平台", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, nextStarted(shop));
    }
}
