/*
 * Exercises the home-cook screens under Robolectric against the inherited server. The tests cover
 * the web page's URL and HTML, the details screen with its photo groups and comment posting, the
 * paged comment list driven by real touch drags on the pull-to-refresh view, and the location
 * list. comments() counts the server's comment rows for shop 3, so posting and paging are checked
 * against the data rather than fixed numbers. Failure cases take the server down and always bring
 * it back in a finally block.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.AyiActivity;
import com.weldetec.android.shopbuyer.activity.AyiDeail;
import com.weldetec.android.shopbuyer.activity.LocationActivity;
import com.weldetec.android.shopbuyer.activity.PingLongActivity;
import com.weldetec.android.shopbuyer.activity.ShopDeatilActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** J29 home-cook web page, J30 home-cook details and comments, J31 locations. The home-cook shop is shop 3. */
public class HomeCookTest extends ServerTestBase {

    private static Intent cook(Class<?> screen) {
        // Every screen here reads the shopId and name extras; the name becomes the action bar
        // title.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("shopId", "3").putExtra("name", "王阿姨家常菜");
    }

    private static int comments() {
        int n = 0;
        for (JsonObject c : server.table("comments")) {
            n += "3".equals(c.get("shopid").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** A finger drag by dy pixels on the list scrolled to its end (dy < 0, up) or its top (down). */
    private static void drag(View v, ListView lv, float dy) {
        // First scrolls the list to its last row for an up drag, or to its first row for a down
        // drag, so the touch-down sees the edge that PullToRefreshBase checks.
        lv.setSelection(dy < 0 ? lv.getAdapter().getCount() - 1 : 0);
        // Lets the list lay out at its new position before the touch starts.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // All events share downTime t and the same x. With dy = -400, the finger moves from y 300
        // to -100 in five 80-pixel steps 40 ms apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40 * i, MotionEvent.ACTION_MOVE, 10, 300 + dy * i / 5, 0));
        }
        // PullToRefreshBase measures at this UP event: 400 pixels exceeds the 60 dp pull distance
        // at any density up to about 6.6.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    /** Lets a request that can't connect fail and its callback run. */
    private static void settle() throws Exception {
        // Five 100 ms sleeps, each followed by draining the main looper, give the failing request
        // about half a second to report back.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void webPageComesFromServer() throws Exception {
        logIn("1");
        AyiActivity ayi = start(AyiActivity.class, cook(AyiActivity.class));
        assertEquals("王阿姨家常菜", text(ayi, R.id.actionbar_layout_tv_title));
        String url = shadowOf((WebView) ayi.findViewById(R.id.jieje)).getLastLoadedUrl();
        // The page is loaded straight from the server, with the shop id and the logged-in user id
        // in the query.
        assertEquals(server.api() + "shop/ay/info?id=3&uid=1", url);
        // Fetches the same URL again to check the page's content, since the test otherwise sees
        // only the URL the WebView was given.
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as a single token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html.contains("王阿姨家常菜") && html.contains("擅长：红烧肉"));
        }
        // The phone button leads to the shop's details screen with the same shopId.
        click(ayi, R.id.phone);
        Intent next = next(ayi, ShopDeatilActivity.class);
        assertEquals("3", next.getStringExtra("shopId"));
    }

    @Test
    public void detailsCommentAndMoreComments() throws Exception {
        logIn("1");
        final AyiDeail ayi = start(AyiDeail.class, cook(AyiDeail.class));
        // Waits until the jdt view is GONE before reading any fields.
        waitFor(() -> ayi.findViewById(R.id.jdt).getVisibility() == View.GONE);
        assertEquals("年龄：52", text(ayi, R.id.age));
        assertEquals("厨龄：30", text(ayi, R.id.Kitchenage));
        assertEquals("联系电话：13700000003", text(ayi, R.id.phone));
        assertEquals("擅长：红烧肉、葱油饼、西湖醋鱼", text(ayi, R.id.goodat));
        assertEquals("邻家地址：杭州市拱墅区莫干山路66号", text(ayi, R.id.address));
        ListView groups = (ListView) ayi.findViewById(R.id.product_grid_gv_product);
        assertEquals(6, groups.getAdapter().getCount());
        assertEquals("小区环境照", row(groups, 0, R.id.listadapte_tv_title));
        assertEquals("菜品", row(groups, 5, R.id.listadapte_tv_title));
        // Six photo groups are expected, and the last one must hold exactly one image.
        assertEquals(1, ((LinearLayout) groups.getAdapter().getView(5, null, groups).findViewById(R.id.listadapte_ll_imgs)).getChildCount());

        int before = comments();
        type(ayi, R.id.pl, "葱油饼外脆里软");
        click(ayi, R.id.plong);
        waitForToast("发送成功");
        // After sending, the screen shows the new comment with the logged-in user's name, and the
        // server gains one row.
        waitFor(() -> "葱油饼外脆里软".equals(text(ayi, R.id.text1)));
        assertEquals("小林", text(ayi, R.id.name1));
        assertEquals(before + 1, comments());

        click(ayi, R.id.more);
        Intent next = shadowOf(ayi).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("shopId"));
        // The more button passes shopId on; the list's first page holds 10 rows, and the comment
        // just posted is row 0.
        final ListView lv = pullList(start(PingLongActivity.class, next), R.id.pull_refresh_list);
        waitFor(() -> lv.getAdapter().getCount() == 10);
        assertEquals("葱油饼外脆里软", row(lv, 0, R.id.text));
        assertEquals("小林", row(lv, 0, R.id.name));
    }

    @Test
    public void detailsAndMoreCommentsWhenTheServerCannotBeReached() throws Exception {
        final PingLongActivity more = start(PingLongActivity.class, cook(PingLongActivity.class));
        final ListView lv = pullList(more, R.id.pull_refresh_list);
        final View pull = more.findViewById(R.id.pull_refresh_list);
        // The list is loaded before the server goes down, so the failed reload has rows to keep.
        waitFor(() -> lv.getAdapter().getCount() == 10);
        server.setDown(true);
        try {
            final AyiDeail ayi = start(AyiDeail.class, cook(AyiDeail.class));
            waitForToast("请检查网络链接");
            // The details screen hides jdt after a failure just as it does after success.
            assertEquals(View.GONE, ayi.findViewById(R.id.jdt).getVisibility());
            drag(pull, lv, 400); // reload fails: the rows stay
            settle();
            drag(pull, lv, -400); // the next page fails
            settle();
        } finally {
            server.setDown(false);
        }
        // Neither failed drag changed the ten rows.
        assertEquals(10, lv.getAdapter().getCount());
        drag(pull, lv, -400); // the next page again, not the one after it
        // min(20, comments()) allows for fewer than 20 comments; the last row is then the oldest
        // comment.
        waitFor(() -> lv.getAdapter().getCount() == Math.min(20, comments()));
        assertEquals("红烧肉很地道，下次还来。", row(lv, lv.getAdapter().getCount() - 1, R.id.text));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        logIn("1");
        final AyiDeail ayi = start(AyiDeail.class, cook(AyiDeail.class));
        waitFor(() -> ayi.findViewById(R.id.jdt).getVisibility() == View.GONE);
        int before = comments();
        // Two spaces count as empty, so the refusal toast shows and the server gains no row.
        type(ayi, R.id.pl, "  ");
        click(ayi, R.id.plong);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, comments());
    }

    @Test
    public void moreCommentsPageOnPullUpAndReloadOnPullDown() throws Exception {
        // Counted before the screen opens, so the expected page sizes follow the server's data.
        final int all = comments();
        final PingLongActivity more = start(PingLongActivity.class, cook(PingLongActivity.class));
        final ListView lv = pullList(more, R.id.pull_refresh_list);
        waitFor(() -> lv.getAdapter().getCount() == Math.min(10, all));
        View pull = more.findViewById(R.id.pull_refresh_list);
        // A drag up at the end loads the next page, which appends up to 10 rows.
        drag(pull, lv, -400);
        waitFor(() -> lv.getAdapter().getCount() == Math.min(20, all));
        assertEquals("红烧肉很地道，下次还来。", row(lv, lv.getAdapter().getCount() - 1, R.id.text)); // the oldest
        // A drag down at the top reloads from the first page, bringing the list back to 10 rows.
        drag(pull, lv, 400);
        waitFor(() -> lv.getAdapter().getCount() == 10);
    }

    @Test
    public void locationsWithTheirDistricts() throws Exception {
        logIn("1");
        final LocationActivity loc = start(LocationActivity.class, null);
        final ListView lv = (ListView) loc.findViewById(R.id.location_lv);
        waitFor(() -> lv.getAdapter() != null);
        ListAdapter a = lv.getAdapter();
        // The list has one row per location row on the server; the first row must hold two
        // district views, and the second of those names a district.
        assertEquals(server.table("locations").size(), a.getCount());
        View first = a.getView(0, null, lv);
        assertEquals("杭州市", text(first, R.id.first_list_item_name));
        LinearLayout two = (LinearLayout) first.findViewById(R.id.first_list_item_ll_two);
        assertEquals(2, two.getChildCount());
        assertEquals("拱墅区", ((TextView) two.getChildAt(1)).getText().toString());
    }

    @Test
    public void locationsNeedALoggedInBuyer() throws Exception {
        // There is no logIn call here, so the screen refuses with a toast and never sets an
        // adapter.
        Activity loc = start(LocationActivity.class, null);
        waitForToast("请先登录");
        assertEquals(null, ((ListView) loc.findViewById(R.id.location_lv)).getAdapter());
    }
}
