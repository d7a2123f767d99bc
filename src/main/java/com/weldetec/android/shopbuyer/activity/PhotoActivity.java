/*
 * Lets the user pick photos from one album in single-select or multiple-select mode and returns
 * them to the caller. startPhotoActivityForResult passes the mode, selection limit, album id and
 * album name. onCreate reads them, builds the grid, and starts PhotoTask, which loads the album's
 * photos off the main thread and then binds them. In single mode a tap returns one path as
 * "photoPath" at once. In multiple mode taps toggle paths in mSelectedPhoto up to mLimitCount, and
 * the "完成" button returns them as "selectedPhotos". The caller receives the result through
 * onActivityResult with the given requestCode.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.PhotoGridAdapter;
import com.weldetec.android.shopbuyer.util.AlbumUtil;
import com.weldetec.android.shopbuyer.util.Constant;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.weldetec.android.shopbuyer.util.ToastUtil;
import com.weldetec.android.shopbuyer.vo.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity {

    /**
     * context must be an Activity; any other Context fails the cast with ClassCastException.
     */
    public static void startPhotoActivityForResult(Context context, int mode, int limitCount, String albumId, String albumName, int requestCode) {
        Intent intent = new Intent(context, PhotoActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("limitCount", limitCount);
        intent.putExtra("albumId", albumId);
        intent.putExtra("albumName", albumName);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    GridView gvPhoto;
    PhotoGridAdapter mPhotoGridAdapter;
    private String mAlbumId;
    private String mAlbumName;
    private int mLimitCount;
    private int mMode;
    /**
     * Holds the selected photo paths in selection order. It is created as an ArrayList, which is
     * what lets the later cast for putStringArrayListExtra succeed.
     */
    private List<String> mSelectedPhoto = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        getIntentParams();
        initView();
        new PhotoTask().execute();
    }

    /**
     * Missing int extras default to 0. A limit of 0 means no photo can be added in multiple mode,
     * because size() < 0 is never true.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mMode = intent.getIntExtra("mode", 0);
            mLimitCount = intent.getIntExtra("limitCount", 0);
            mAlbumId = intent.getStringExtra("albumId");
            mAlbumName = intent.getStringExtra("albumName");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        gvPhoto = (GridView) findViewById(R.id.photo_gv_photo);
        setTitle(mAlbumName);
        if (mMode == Constant.MODE_MULTIPLE_SELECT) {
            // The finish button exists only in multiple mode; single mode returns on the first
            // tap.
            showRightBtn("完成", 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection keeps the screen open with a toast instead of returning
                    // an empty list.
                    if (mSelectedPhoto.size() != 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("selectedPhotos", (ArrayList<String>) mSelectedPhoto);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast("请选择照片");
                    }
                }
            });
        }
        // Pauses image loading while the grid scrolls and while it flings, and resumes it when
        // scrolling stops.
        gvPhoto.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no items until PhotoTask sets the adapter, so a click can only
                // arrive once mPhotoGridAdapter is set.
                Photo photo = (Photo) mPhotoGridAdapter.getItem(position);
                if (mMode == Constant.MODE_SINGLE_SELECT) {
                    singleSelect(photo);
                } else if (mMode == Constant.MODE_MULTIPLE_SELECT) {
                    multiSelect(view, photo);
                }
            }
        });
    }

    /**
     * Keeps three things in step: the Photo's own flag, the row's check image state, and the path
     * list. The button label then shows the count.
     */
    private void multiSelect(View view, Photo photo) {
        ImageView isSelected = (ImageView) view.findViewById(R.id.photo_grid_item_isSelected);
        if (photo.isSelected()) {
            photo.setSelected(false);
            isSelected.setSelected(false);
            mSelectedPhoto.remove(photo.getPath());
            // The label drops the count at zero and otherwise shows it, for example "完成(3)" for
            // three paths.
            if (mSelectedPhoto.size() == 0) {
                actionBarRightButton.setText("完成");
            } else {
                actionBarRightButton.setText("完成(" + mSelectedPhoto.size() + ")");
            }
        } else {
            // New selections are refused once the list holds mLimitCount paths; deselecting is
            // always allowed.
            if (mSelectedPhoto.size() < mLimitCount) {
                photo.setSelected(true);
                isSelected.setSelected(true);
                mSelectedPhoto.add(photo.getPath());
                actionBarRightButton.setText("完成(" + mSelectedPhoto.size() + ")");
            } else {
                ToastUtil.showToast("最多选择8张图片");
            }
        }
    }

    /**
     * Returns the tapped path at once and finishes without changing any selection state.
     */
    private void singleSelect(Photo photo) {
        Intent intent = new Intent();
        intent.putExtra("photoPath", photo.getPath());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Shows a blocking progress dialog and loads the album's photos in the background. It then
     * closes the dialog and binds the result on the main thread.
     */
    class PhotoTask extends AsyncTask<Void, Void, List<Object>> {
        @Override
        protected void onPreExecute() {
            ProgressDialogUtil.show(PhotoActivity.this, false);
        }

        @Override
        protected List<Object> doInBackground(Void... params) {
            // Uses the application context, so the album helper does not hold onto this activity.
            return AlbumUtil.getInstance(getApplicationContext()).getPhotoByAlbum(mAlbumId);
        }

        @Override
        protected void onPostExecute(List<Object> result) {
            ProgressDialogUtil.close();
            // A null result leaves the grid empty; the dialog has already been closed either way.
            if (result != null) {
                mPhotoGridAdapter = new PhotoGridAdapter(PhotoActivity.this, result);
                gvPhoto.setAdapter(mPhotoGridAdapter);
            }
        }
    }
}
