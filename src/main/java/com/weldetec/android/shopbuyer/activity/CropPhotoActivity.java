/*
 * Lets the user crop a photo loaded from a file path and upload the crop as the user's heading
 * image. A starter method puts the path into the launching intent. onCreate reads that path before
 * initView, which loads a downscaled bitmap into the crop view. The "上传" title-bar button crops
 * the image, JPEG-encodes it, writes it to a temp file and posts that file with the uid to
 * "user/updateuserheading". On success the returned image path updates MyApplication.img and the
 * "uimg" preference, then the activity sets RESULT_OK and finishes.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.weldetec.android.ljcs.MyApplication;
import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.bean.BaseBean;
import com.weldetec.android.shopbuyer.util.Constant;
import com.weldetec.android.shopbuyer.util.FileUtil;
import com.weldetec.android.shopbuyer.util.PhotoUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.util.UserInfoPreferenceUtil;
import com.weldetec.android.shopbuyer.util.http.HttpUtil;
import com.weldetec.android.shopbuyer.view.crop.CropPhotoView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class CropPhotoActivity extends BaseActivity {

    public static final String TAG = "CropPhotoActivity";

    CropPhotoView cpvPhoto;

    private String mPhotoPath;

    public static void startCropPhotoActivity(Context context,
            String photoPath) {
        Intent intent = new Intent(context, CropPhotoActivity.class);
        // The "photoPath" key must match what getIntentParams reads. Both starter methods use the same
        // key.
        intent.putExtra("photoPath", photoPath);
        context.startActivity(intent);
    }

    /**
     * Use this variant when the caller needs to learn that the upload succeeded; requestCode comes
     * back unchanged in the caller's onActivityResult, with RESULT_OK set only in the success
     * callback.
     */
    public static void startCropPhotoActivityForResult(Activity context,
            String photoPath, int requestCode) {
        Intent intent = new Intent(context, CropPhotoActivity.class);
        intent.putExtra("photoPath", photoPath);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);
        // getIntentParams must run before initView, because initView decodes mPhotoPath
        // immediately.
        getIntentParams();
        initView();
    }

    /**
     * When the extra is absent, mPhotoPath stays null and that null is what initView passes to
     * PhotoUtil.getSmallBitmap.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("photoPath")) {
            mPhotoPath = intent.getStringExtra("photoPath");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        cpvPhoto = (CropPhotoView) findViewById(R.id.crop_photo_cpv_photo);
        setTitle("裁剪照片");
        showRightBtn("上传", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = cpvPhoto.crop();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 keeps the highest JPEG quality; the encoded bytes are copied out by
                // toByteArray and wrapped in a stream for upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                upload(new ByteArrayInputStream(baos.toByteArray()));
            }
        });
        cpvPhoto.setImageBitmap(PhotoUtil.getSmallBitmap(mPhotoPath));
    }
    
    private void upload(InputStream input) {
        RequestParams params = new RequestParams();
        try {
            params.put("uid", UserInfoPreferenceUtil.getValue("uid", "1"));
            // Every upload writes to the same temp.jpg in the home folder, overwriting the
            // previous crop; the request sends this file, not the in-memory stream.
            File file = new File(FileUtil.getHomeFolder(), "temp.jpg");
            FileUtil.inputstreamtofile(input, file);
            params.put("img", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showToast("文件不存在");
            return;
        }
        Log.i("upload", "uid:" + UserInfoPreferenceUtil.getValue("uid", "1"));
        Log.i("upload", "img:" + HttpUtil.API);
        HttpUtil.getInstance().post("user/updateuserheading", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        BaseBean bean = new BaseBean(response);
                        String uimg = bean.getStr("heading");
                        // A missing or empty "heading" leaves the stored image untouched, but the
                        // activity still returns RESULT_OK below.
                        if (uimg != null && !"".equals(uimg)) {
                            // The server returns a path relative to the image host. The host
                            // prefix is prepended for MyApplication.img; the "uimg" preference
                            // keeps the relative path, as login stores it.
                            MyApplication.img = HttpUtil.API + uimg;
                            UserInfoPreferenceUtil.setValue("uimg", uimg);
                        }
                        
                        setResult(RESULT_OK);
                        finish();
                    
                    }

                });
    }

    @Override
    public void onClick(View v) {

    }

}
