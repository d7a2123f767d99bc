/*
 * Drives the buyer's profile screens end to end against the ShopServer that ServerTestBase starts.
 * Each test registers a new buyer with freshUser. It then opens each screen from the intent the
 * previous screen started, and checks both the views and the server's rows. A finished child's
 * result is handed back to its parent by hand with returnResult. An in-memory ContentProvider
 * under the media authority feeds the album screens with the photos the avatar test writes to
 * external storage. Replies arrive on other threads, so every check on their effect goes through
 * waitFor or waitForToast.
 */
package com.weldetec.android.shopbuyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.activity.AboutActivity;
import com.weldetec.android.shopbuyer.activity.AcceptAddressActivity;
import com.weldetec.android.shopbuyer.activity.AddressActivity;
import com.weldetec.android.shopbuyer.activity.AddressModifyActivity;
import com.weldetec.android.shopbuyer.activity.AlbumActivity;
import com.weldetec.android.shopbuyer.activity.CropPhotoActivity;
import com.weldetec.android.shopbuyer.activity.LoginActivity;
import com.weldetec.android.shopbuyer.activity.MainActivity;
import com.weldetec.android.shopbuyer.activity.ModifyPsdActivity;
import com.weldetec.android.shopbuyer.activity.MyInfoActivity;
import com.weldetec.android.shopbuyer.activity.PhotoActivity;
import com.weldetec.android.shopbuyer.activity.WelcomeActivity;
import com.weldetec.android.shopbuyer.dialog.SelectDialog;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

/** J24 my info (nickname, avatar, password, log out), J25 addresses, J26 about. */
public class ProfileTest extends ServerTestBase {

    /** The device's MediaStore as the album reads it: images (and thumbnails) in SQLite. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * In-memory database made in onCreate; each provider instance Robolectric sets up starts
         * with empty tables.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory SQLite database, so no file is written and the rows
            // vanish with the provider.
            db = SQLiteDatabase.create(null);
            // The columns the test fills: bucket id and display name group photos into one album,
            // and _data holds the file path.
            db.execSQL("create table images (_id integer primary key, bucket_id text, _data text, bucket_display_name text)");
            // Thumbnails stay empty in these tests, so a query on them returns no rows instead of
            // failing on a missing table.
            db.execSQL("create table thumbnails (_id integer primary key, image_id integer, _data text)");
            return true;
        }

        /**
         * Routes by path suffix: a URI ending in thumbnails uses that table, and every other URI
         * under the authority (such as the external images URI the test inserts into) uses images.
         */
        private static String table(Uri uri) {
            return uri.getPath().endsWith("thumbnails") ? "thumbnails" : "images";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Passes the caller's projection, selection and order straight to SQLite, with no
            // grouping; a column not in the table makes the query throw.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new rowid (-1 on failure), appended as the item id; with _id
            // as integer primary key the two photos get 1 and 2 in insert order.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as JPEG, matching the .jpg files the test writes.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports that no row matched; rows stay until the provider is discarded.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Intent most recently opened through open(). Tests copy it right after each open because the
     * next open overwrites it, and returnResult needs the exact intent the child was started with.
     */
    private Intent started;

    /** Registers a fresh buyer on the server and leaves it logged in as LoginActivity does. */
    private String freshUser() throws Exception {
        // Looks up the new buyer's users row; the five keys copied next must all be present, since
        // a missing one makes user.get(k) null and the loop fail.
        JsonObject user = server.row("users", "uid", freshBuyer());
        // Screens that read UserInfoPreferenceUtil then see this buyer's id, nickname, phone,
        // password and avatar path.
        for (String k : new String[]{"uid", "unickname", "umobile", "upwd", "uimg"}) {
            UserInfoPreferenceUtil.setValue(k, user.get(k).getAsString());
        }
        logIn(user.get("uid").getAsString());
        // logIn fills only loginId and the uid preferences, so loginName and img are set here; img
        // is the server base URL plus the relative uimg path.
        MyApplication.loginName = user.get("unickname").getAsString();
        MyApplication.img = server.api() + user.get("uimg").getAsString();
        // The same uid that logIn has just stored.
        return MyApplication.loginId;
    }

    /**
     * Reads one column of the user's current row on the server, so checks see what the app sent
     * rather than local state; a missing row or key throws a NullPointerException.
     */
    private static String field(String uid, String key) {
        return server.row("users", "uid", uid).get(key).getAsString();
    }

    /** Opens the screen the given one started last. */
    private <T extends Activity> T open(Activity from, Class<T> cls) {
        // Keeps the intent before starting, so a test can later pass it to returnResult; next()
        // also asserts it targets cls.
        started = next(from, cls);
        return start(cls, started);
    }

    /** The finished child's result goes back to the screen that started it. */
    private static void returnResult(Activity parent, Intent startedIntent, Activity child) {
        // The child must have called finish(), else its result code and data would be whatever it
        // had set so far.
        assertTrue(child.isFinishing());
        // Delivers the child's result code and data to the parent's onActivityResult; the intent
        // must be the one the parent started, so Robolectric can match its request code.
        shadowOf(parent).receiveResult(startedIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static File writePhoto(File f, int w, int h) throws Exception {
        // mkdirs leaves an existing directory alone, so several photos can go into DCIM/Camera in
        // one test.
        f.getParentFile().mkdirs();
        // A blank RGB image of exactly w by h pixels encoded as JPEG; its size is what later
        // checks read back after crop and upload.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Taps the avatar and picks a row of the SelectDialog. */
    private static void pickAvatarSource(MyInfoActivity info, int position) {
        // The tap shows SelectDialog as a fragment, which attaches only after the main looper
        // runs, hence the idle before the lookup by tag.
        click(info, R.id.my_info_iv_header);
        shadowOf(Looper.getMainLooper()).idle();
        SelectDialog d = (SelectDialog) info.getSupportFragmentManager().findFragmentByTag("SelectDialog");
        ListView lv = (ListView) d.getView().findViewById(R.id.dialog_select_lv);
        // Row 0 is the camera and row 1 the album; pinning the order keeps the position argument
        // meaning the same in every test.
        assertEquals("拍照", lv.getAdapter().getItem(0));
        assertEquals("从相册选取", lv.getAdapter().getItem(1));
        // Passing the adapter's own bound view, with the position as id, fires the dialog's item
        // listener as a real tap would.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** Width of the picture an ImageView shows once it is loaded, else 0. */
    private static int shownWidth(View v) {
        // Any other drawable type, or none, counts as width 0, so waitFor keeps polling until a
        // real bitmap is set.
        Drawable d = ((ImageView) v).getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return b == null ? 0 : b.getWidth();
    }

    private static int count(ListView lv) {
        // -1 means the list has no adapter yet, which tells an unloaded list from an empty one
        // (0).
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    @Test
    public void avatarFromAlbumIsCroppedUploadedAndShown() throws Exception {
        String uid = freshUser();
        // Registers the provider under the media authority, so content resolver calls on
        // MediaStore URIs reach the in-memory tables.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Two photos, 40×40 and 80×60; the second is the one picked later, and its 60-pixel short
        // side decides the 60×60 upload.
        for (File f : new File[]{writePhoto(new File(dcim, "a.jpg"), 40, 40), writePhoto(new File(dcim, "b.jpg"), 80, 60)}) {
            ContentValues v = new ContentValues();
            // Both rows share bucket id 70 and the name Camera, so the album grid shows one album
            // with count 2.
            v.put(MediaStore.Images.ImageColumns.BUCKET_ID, "70");
            v.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Camera");
            v.put(MediaStore.MediaColumns.DATA, f.getPath());
            MyApplication.getInstances().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }

        MainActivity main = memberTab();
        // Kept before navigating away, so the member page's avatar can be checked once the new
        // picture reaches it.
        View memberHead = main.findViewById(R.id.member_iv_heard);
        click(main, R.id.member_iv_heard);
        MyInfoActivity info = open(main, MyInfoActivity.class);
        // The buyer's first avatar is expected to be 64 wide; waiting for it makes the later wait
        // for 60 prove a change rather than a first load.
        waitFor(() -> shownWidth(info.findViewById(R.id.my_info_iv_header)) == 64);
        // Position 1 is the album source.
        pickAvatarSource(info, 1);
        AlbumActivity album = open(info, AlbumActivity.class);
        // Saved now because the next open overwrites started.
        Intent toAlbum = started;
        GridView albums = (GridView) album.findViewById(R.id.album_gv_album);
        // The adapter is set only once the media query has finished.
        waitFor(() -> albums.getAdapter() != null);
        View cell = albums.getAdapter().getView(0, null, albums);
        assertEquals("Camera", text(cell, R.id.album_grid_item_name));
        assertEquals("2", text(cell, R.id.album_grid_item_count));
        assertTrue(cell.performClick());
        PhotoActivity photos = open(album, PhotoActivity.class);
        Intent toPhotos = started;
        assertEquals("Camera", text(photos, R.id.actionbar_layout_tv_title));
        GridView grid = (GridView) photos.findViewById(R.id.photo_gv_photo);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Position 1 is expected to be b.jpg, as the photoPath check below confirms; picking it
        // finishes PhotoActivity with that photo.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Results unwind in reverse: the photo grid answers the album, then the album passes the
        // choice to MyInfoActivity, which starts the crop screen.
        returnResult(album, toPhotos, photos);
        returnResult(info, toAlbum, album);

        CropPhotoActivity crop = open(info, CropPhotoActivity.class);
        assertTrue(started.getStringExtra("photoPath").endsWith("b.jpg"));
        Intent toCrop = started;
        assertEquals("上传", text(crop, R.id.actionbar_layout_btn_right));
        // The right action-bar button uploads; the crop screen finishes only once the server has
        // answered.
        click(crop, R.id.actionbar_layout_btn_right);
        waitFor(crop::isFinishing);
        String uimg = field(uid, "uimg");
        // The user row now points at a file under upload/, which is fetched from the same base URL
        // the app uses.
        assertTrue(uimg.startsWith("upload/"));
        BufferedImage uploaded = ImageIO.read(new URL(server.api() + uimg));
        // 80×60 comes back as 60×60: the upload is a square as wide as the shorter side.
        assertEquals(60, uploaded.getWidth());
        assertEquals(60, uploaded.getHeight());
        returnResult(info, toCrop, crop);
        // Both the info screen and the member-page view kept earlier must show the new 60-pixel
        // avatar.
        waitFor(() -> shownWidth(info.findViewById(R.id.my_info_iv_header)) == 60);
        waitFor(() -> shownWidth(memberHead) == 60);

        // the next start restores the new avatar's address
        assertEquals(MainActivity.class, afterSplash());
        // Expected value built as freshUser builds img: server base plus the relative path.
        assertEquals(server.api() + uimg, MyApplication.img);
    }

    @Test
    public void cameraPhotoGoesToCropOnlyWhenTaken() throws Exception {
        freshUser();
        // Started directly; freshUser has already filled what the screen reads.
        MyInfoActivity info = start(MyInfoActivity.class, null);
        pickAvatarSource(info, 0);
        // getNextStartedActivity consumes the intent, so the null check below sees only what the
        // canceled result started.
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A canceled capture must start nothing: no crop screen follows.
        shadowOf(info).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivity());

        pickAvatarSource(info, 0);
        camera = shadowOf(info).getNextStartedActivity();
        // The app chose the output file through EXTRA_OUTPUT; the test writes the photo there
        // itself, as a camera would.
        File taken = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writePhoto(taken, 48, 90);
        // RESULT_OK with null data: the app has to use the path it chose, not the returned intent.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        CropPhotoActivity crop = open(info, CropPhotoActivity.class);
        assertEquals(taken.getPath(), started.getStringExtra("photoPath"));
        click(crop, R.id.actionbar_layout_btn_right);
        waitFor(crop::isFinishing);
        // Once the crop screen finishes, MyApplication.img already holds the uploaded avatar's
        // URL.
        BufferedImage uploaded = ImageIO.read(new URL(MyApplication.img));
        // 48×90 becomes 48×48, the shorter side again.
        assertEquals(48, uploaded.getWidth());
        assertEquals(48, uploaded.getHeight());
    }

    @Test
    public void nicknameAndPasswordChange() throws Exception {
        String uid = freshUser();
        MyInfoActivity info = start(MyInfoActivity.class, null);
        assertEquals(field(uid, "unickname"), text(info, R.id.my_info_tv_name));
        click(info, R.id.my_info_tv_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.updatename_tv_name);
        // Spaces only count as empty: the dialog stays open with an error on the field.
        name.setText("  ");
        assertTrue(dialog.findViewById(R.id.updatename_tv_confirm).performClick());
        assertEquals("用户名称不能为空", name.getError().toString());
        assertTrue(dialog.isShowing());
        name.setText("新昵称");
        assertTrue(dialog.findViewById(R.id.updatename_tv_confirm).performClick());
        assertFalse(dialog.isShowing());
        waitForToast("修改成功");
        assertEquals("新昵称", text(info, R.id.my_info_tv_name));
        // The nickname must reach the server row and the preferences, not just the label.
        assertEquals("新昵称", field(uid, "unickname"));
        assertEquals("新昵称", UserInfoPreferenceUtil.getValue("unickname", ""));

        click(info, R.id.my_info_tv_modify_psd);
        ModifyPsdActivity psd = open(info, ModifyPsdActivity.class);
        // Five characters is below the six-character minimum, and this error comes before the two
        // entries are compared.
        type(psd, R.id.modif_psd_et_psd, "abcde");
        click(psd, R.id.modigy_psd_btn_next);
        assertEquals("最小输入6位字符", ((EditText) psd.findViewById(R.id.modif_psd_et_psd)).getError().toString());
        type(psd, R.id.modif_psd_et_psd, "654321");
        type(psd, R.id.modif_psd_et_repsd, "654322");
        click(psd, R.id.modigy_psd_btn_next);
        assertEquals("两次密码不一致", ((EditText) psd.findViewById(R.id.modif_psd_et_repsd)).getError().toString());
        // Failed input sends nothing: the password is still the 123456 that freshBuyer registered.
        assertEquals("123456", field(uid, "upwd"));
        type(psd, R.id.modif_psd_et_repsd, "654321");
        // the current password must be given
        type(psd, R.id.modif_psd_et_old_psd, "000000");
        // A wrong current password is refused and the stored password stays as it was.
        click(psd, R.id.modigy_psd_btn_next);
        waitForToast("修改失败");
        assertEquals("123456", field(uid, "upwd"));
        type(psd, R.id.modif_psd_et_old_psd, "123456");
        click(psd, R.id.modigy_psd_btn_next);
        waitForToast("修改成功");
        // Only success finishes the screen.
        assertTrue(psd.isFinishing());
        assertEquals("654321", field(uid, "upwd"));

        // a phone the server does not know
        UserInfoPreferenceUtil.setValue("umobile", "10000000000");
        // A new screen reads the changed phone from preferences; on failure it stays open, unlike
        // the success case above.
        ModifyPsdActivity again = start(ModifyPsdActivity.class, null);
        type(again, R.id.modif_psd_et_old_psd, "123456");
        type(again, R.id.modif_psd_et_psd, "777777");
        type(again, R.id.modif_psd_et_repsd, "777777");
        click(again, R.id.modigy_psd_btn_next);
        waitForToast("修改失败");
        assertFalse(again.isFinishing());
    }

    @Test
    public void logOutClearsTheUserAndRestarts() throws Exception {
        freshUser();
        MyInfoActivity info = start(MyInfoActivity.class, null);
        // Logging out finishes the info screen and starts the launcher screen.
        click(info, R.id.my_info_tv_logout);
        assertTrue(info.isFinishing());
        assertEquals(WelcomeActivity.class, nextStarted(info));
        // The default x differs from the expected empty string, so a key that falls back to its
        // default fails the check.
        for (String k : new String[]{"uid", "umobile", "uimg", "unickname", "upwd"}) {
            assertEquals("", UserInfoPreferenceUtil.getValue(k, "x"));
        }
        assertNull(MyApplication.loginId);
        assertNull(MyApplication.img);
        // With nothing stored, the launcher is expected to go to LoginActivity instead of
        // MainActivity.
        assertEquals(LoginActivity.class, afterSplash());
    }

    @Test
    public void addressesAreAddedModifiedAndDeleted() throws Exception {
        String uid = freshUser();
        MyInfoActivity info = start(MyInfoActivity.class, null);
        click(info, R.id.my_info_tv_address);
        AcceptAddressActivity list = open(info, AcceptAddressActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.accept_address_lv_address);
        // 0 means the list loaded empty; -1 would mean no adapter yet.
        waitFor(() -> count(lv) == 0);

        click(list, R.id.accept_address_btn_new);
        // The list screen finishes as it opens the add form, so a new list screen is started later
        // to see the row.
        assertTrue(list.isFinishing());
        AddressActivity add = open(list, AddressActivity.class);
        assertEquals(View.GONE, add.findViewById(R.id.address_ll_delete).getVisibility());
        type(add, R.id.address_et_name, "王女士");
        type(add, R.id.address_et_phone, "13912345678");
        type(add, R.id.address_et_address, "杭州市西湖区");
        type(add, R.id.address_et_address_detail, "学院路28号");
        // The button toggles the default flag and toasts its new state; one tap sets it.
        click(add, R.id.address_btn_set_default);
        assertEquals("设为默认", ShadowToast.getTextOfLatestToast());
        click(add, R.id.address_btn_save);
        waitForToast("添加成功");
        assertTrue(add.isFinishing());
        List<JsonObject> rows = server.table("addresses");
        // The last row of the table is taken as the one just added.
        JsonObject added = rows.get(rows.size() - 1);
        assertEquals(uid, added.get("uid").getAsString());
        assertEquals("学院路28号", added.get("address").getAsString());
        // The region text is stored in qid and the detail text in address.
        assertEquals("杭州市西湖区", added.get("qid").getAsString());
        assertEquals("1", added.get("isdefault").getAsString());

        click(info, R.id.my_info_tv_address);
        ActivityController<AcceptAddressActivity> again =
                Robolectric.buildActivity(AcceptAddressActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        ListView lv2 = (ListView) again.get().findViewById(R.id.accept_address_lv_address);
        waitFor(() -> count(lv2) == 1);
        View row = lv2.getAdapter().getView(0, null, lv2);
        assertEquals("王女士", text(row, R.id.address_list_item_name));
        // The row joins region and detail with a comma.
        assertEquals("杭州市西湖区,学院路28号", text(row, R.id.address_list_item_tv_address));
        // The selected marker shows for the default address.
        assertEquals(View.VISIBLE, row.findViewById(R.id.address_list_item_iv_selected).getVisibility());

        lv2.performItemClick(row, 0, 0);
        AddressModifyActivity modify = open(again.get(), AddressModifyActivity.class);
        assertEquals("学院路28号", text(modify, R.id.address_et_address_detail));
        CheckBox isDefault = (CheckBox) modify.findViewById(R.id.chk_isdefault);
        // The modify form starts with the stored default flag checked.
        assertTrue(isDefault.isChecked());
        type(modify, R.id.address_et_address_detail, "学院路30号");
        isDefault.setChecked(false);
        click(modify, R.id.address_btn_save);
        waitForToast("修改成功");
        assertTrue(modify.isFinishing());
        JsonObject changed = server.row("addresses", "id", added.get("id").getAsString());
        assertEquals("学院路30号", changed.get("address").getAsString());
        // Unchecking stores isdefault as 0.
        assertEquals("0", changed.get("isdefault").getAsString());

        // Pause then resume is expected to reload the list from the server with the changed
        // address.
        again.pause().resume();
        waitFor(() -> count(lv2) == 1 && row(lv2, 0, R.id.address_list_item_tv_address).endsWith("学院路30号"));
        // Delete is a view inside the row and is tapped directly.
        assertTrue(lv2.getAdapter().getView(0, null, lv2).findViewById(R.id.address_list_item_tv_delete).performClick());
        waitForToast("删除成功");
        // server.row returns null once no row matches.
        assertNull(server.row("addresses", "id", added.get("id").getAsString()));
        waitFor(() -> count(lv2) == 0);
    }

    @Test
    public void addressInputRulesAndFailures() throws Exception {
        // Started before freshUser, while the @Before reset has left loginId null, so saving
        // demands a login first.
        AddressActivity add = start(AddressActivity.class, null);
        click(add, R.id.address_btn_save);
        assertEquals("请先登录平台", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, nextStarted(add));

        freshUser();
        int before = server.table("addresses").size();
        // Each step types one more field and saves; the toast names the first field still empty,
        // in order name, region, detail, phone. For example, step 2 has name and region typed and
        // expects the detail error.
        String[][] steps = {{"收货人姓名不能为空", null}, {"所在地区不能为空", "王女士"},
                {"详细地址不能为空", "杭州市"}, {"联系方式不能为空", "学院路1号"}};
        // 0 marks the first step, which types nothing.
        int[] fields = {0, R.id.address_et_name, R.id.address_et_address, R.id.address_et_address_detail};
        for (int i = 0; i < steps.length; i++) {
            if (fields[i] != 0) type(add, fields[i], steps[i][1]);
            click(add, R.id.address_btn_save);
            assertEquals(steps[i][0], ShadowToast.getTextOfLatestToast());
        }
        click(add, R.id.address_btn_set_default);
        // Two taps return to not default; the toast reports the state after the last tap.
        click(add, R.id.address_btn_set_default);
        assertEquals("取消默认", ShadowToast.getTextOfLatestToast());
        // No save got through: the address table has the same size as before.
        assertEquals(before, server.table("addresses").size());

        // a list the server refuses
        MyApplication.loginId = "999999";
        // loginId is set to a uid no registered buyer is expected to have; on failure the list
        // never gets an adapter, hence -1.
        AcceptAddressActivity list = start(AcceptAddressActivity.class, null);
        waitForToast("获取列表失败");
        assertEquals(-1, count((ListView) list.findViewById(R.id.accept_address_lv_address)));
    }

    @Test
    public void aboutOpensFromTheMemberPage() throws Exception {
        freshUser();
        MainActivity main = memberTab();
        click(main, R.id.member_ll_about);
        AboutActivity about = open(main, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.actionbar_layout_tv_title));
        // The shown name comes from the app_name string resource.
        assertEquals(about.getString(R.string.app_name), text(about, R.id.about_tv_name));
        assertEquals("版本：1.0", text(about, R.id.about_tv_version));
    }
}
