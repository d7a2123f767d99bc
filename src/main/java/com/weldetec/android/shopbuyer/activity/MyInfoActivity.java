/*
 * Shows the signed-in user's profile and lets them rename, open password and address screens,
 * change the avatar, or log out. The name comes from user preferences and the avatar from
 * MyApplication.img. An avatar change is a two-step chain of activity results: camera or album
 * first, then CropPhotoActivity, whose success redraws the header and posts HEARD_IMG on EventBus.
 * mCurrentPhotoPath carries the chosen file between those steps. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and it receives HEARD_IMG itself through
 * onEventMainThread.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.dialog.SelectDialog;
import com.weldetec.android.shopbuyer.dialog.UpdateNameDialog;
import com.weldetec.android.shopbuyer.util.Constant;
import com.weldetec.android.shopbuyer.util.FileUtil;
import com.weldetec.android.shopbuyer.util.ImageUtil;
import com.weldetec.android.shopbuyer.util.PhotoUtil;
import com.weldetec.android.shopbuyer.util.PushUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.view.SelectableRoundedImageView;
import com.weldetec.android.shopbuyer.vo.EventType;

import de.greenrobot.event.EventBus;

import java.io.File;

public class MyInfoActivity extends BaseActivity {

    /**
     * Request codes let onActivityResult tell which step of the avatar chain a result belongs to;
     * each value must stay distinct from the other two.
     */
    public static final int REQUEST_TAKE_PHOTO = 1000;
    public static final int REQUEST_SELECT_PHOTO = 1001;
    public static final int REQUEST_CROP_PHOTO = 1002;

    SelectableRoundedImageView ivHeard;
    TextView tvModifyPsd;
    TextView tvName;
    TextView tvAddress;
    TextView btnLogout;
    private String imageStr;
    private String nameStr;
    /**
     * Set by takePhoto before the camera starts, or from the album result, and then read when the
     * crop is launched or the capture is cancelled.
     */
    private String mCurrentPhotoPath;

    public static void startMyInfoActivity(Context context) {
        Intent intent = new Intent(context, MyInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_my_info);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("我的信息");
        // When no nickname is stored, the literal default here is shown instead.
        nameStr = UserInfoPreferenceUtil.getValue("unickname", "小哈哈");
        imageStr = UserInfoPreferenceUtil.getValue("uimg", "");
        ivHeard = (SelectableRoundedImageView) findViewById(R.id.my_info_iv_header);
        tvName = (TextView) findViewById(R.id.my_info_tv_name);
        tvName.setText(nameStr);
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new UpdateNameDialog(MyInfoActivity.this, tvName).show();
            }
        });
        tvAddress = (TextView) findViewById(R.id.my_info_tv_address);
        tvModifyPsd = (TextView) findViewById(R.id.my_info_tv_modify_psd);
        btnLogout= (TextView) findViewById(R.id.my_info_tv_logout);
        // The header is drawn from the in-memory MyApplication.img, not from the "uimg" preference
        // read above.
        ImageUtil.displayHeadImage(MyApplication.img, ivHeard);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        tvModifyPsd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyPsdActivity.startModifyPsdActivity(MyInfoActivity.this);
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AcceptAddressActivity.startAcceptAddressActivity(MyInfoActivity.this);
            }
        });
        ivHeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectDialog();
            }
        });
    }

    /**
     * Position 0 of the items array starts the camera and position 1 opens the album in
     * single-select mode with a limit of 1. The dialog is dismissed after either choice.
     */
    private void showSelectDialog() {
        final String[] items = new String[]{"拍照", "从相册选取"};
        final SelectDialog selectDialog = SelectDialog.newInstance(items);
        selectDialog.show(getSupportFragmentManager(), "SelectDialog");
        // The listener is attached after show(); the dialog only calls it once the user taps an
        // item.
        selectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        AlbumActivity.startAlbumActivityForResult(MyInfoActivity.this,
                                Constant.MODE_SINGLE_SELECT, 1, REQUEST_SELECT_PHOTO);
                        break;
                    default:
                        break;
                }
                selectDialog.dismiss();
            }
        });
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target file is created before the camera starts so its path can be given as
        // EXTRA_OUTPUT. The absolute path is kept for cropping, or for deletion if the capture is
        // cancelled.
        File f = FileUtil.createImageFile(FileUtil.getProductImageFolder());
        mCurrentPhotoPath = f.getAbsolutePath();
        Uri uri = Uri.fromFile(f);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results both feed the same crop request, so REQUEST_CROP_PHOTO is the
        // only code that updates the header.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: //拍照
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("hcy", "--------------get this photo:" + mCurrentPhotoPath);
                    //裁剪照片
                    CropPhotoActivity.startCropPhotoActivityForResult(this,
                            mCurrentPhotoPath, REQUEST_CROP_PHOTO);
                } else {
                    // Any non-OK camera result, such as a user cancel, removes the file created in
                    // takePhoto, so no empty image is left in the product image folder.
                    PhotoUtil.deleteImageFile(mCurrentPhotoPath);
                }
                break;
            case REQUEST_SELECT_PHOTO://从相册选取
                // The album returns the chosen path in the "photoPath" extra, so a null Intent is
                // skipped even when the result is OK.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    mCurrentPhotoPath = data.getStringExtra("photoPath");
                    //裁剪照片
                    CropPhotoActivity.startCropPhotoActivityForResult(this,
                            mCurrentPhotoPath, REQUEST_CROP_PHOTO);
                }
                break;
            case REQUEST_CROP_PHOTO://裁剪照片
                if (resultCode == Activity.RESULT_OK) {
                    ImageUtil.displayImage(MyApplication.img, ivHeard);
                    // Other subscribers receive this event too. Because this activity is
                    // registered, its own onEventMainThread also runs and redraws the same header
                    // again.
                    EventBus.getDefault().post(EventType.HEARD_IMG);
                }
                break;
        }
    }

    /**
     * Left empty; every click in this screen is handled by the per-view listeners set in initView.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * EventBus calls this on the main thread, so the image view can be touched directly. Only
     * HEARD_IMG is acted on; other EventType values fall through.
     */
    public void onEventMainThread(EventType type) {
        switch (type) {
            case HEARD_IMG:
                ImageUtil.displayImage(MyApplication.img, ivHeard);
                break;
        }
    }

    /**
     * Logout has three parts. Five stored user keys are overwritten with empty strings, the
     * in-memory session fields are nulled, and the push alias is removed. Then every tracked
     * activity is finished and the welcome screen is started, with this activity as the context.
     */
    private void logout() {
        UserInfoPreferenceUtil.setValue("uid","");
        UserInfoPreferenceUtil.setValue("umobile","");
        UserInfoPreferenceUtil.setValue("uimg","");
        UserInfoPreferenceUtil.setValue("unickname","");
        UserInfoPreferenceUtil.setValue("upwd","");
        MyApplication.loginId=null;
        MyApplication.loginName=null;
        MyApplication.img=null;
        PushUtil.delAlias(this);
        MyApplication.getInstances().finishAllActivity();
        WelcomeActivity.startWelcomeActivity(this);
    }
}
