/*
 * Shows the device's albums in a grid and passes a picked result back to the caller. The starter
 * supplies a mode and a selection limit as extras. onCreate reads them, binds the grid, then loads
 * the album list off the main thread with AlbumTask, whose result builds an AlbumGridAdapter that
 * carries the mode and limit. A RESULT_OK coming back for request 1001 is forwarded to this
 * screen's caller before the screen closes.
 */
package com.weldetec.android.shopbuyer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.weldetec.android.ljcs.R;
import com.weldetec.android.shopbuyer.adapter.AlbumGridAdapter;
import com.weldetec.android.shopbuyer.util.AlbumUtil;
import com.weldetec.android.shopbuyer.util.ProgressDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 *相册列表
 */
public class AlbumActivity extends BaseActivity{
	GridView gvAlbum;
	private AlbumGridAdapter mAlbumGridAdapter;
	private int mMode;
	private int mLimitCount;

    /**
     * The context is cast to Activity, so it must be an Activity or the cast throws. The extra
     * keys must match the ones read in getIntentParams.
     */
    public static void startAlbumActivityForResult(Context context,int mode,int limitCount,int requestCode){
        Intent intent = new Intent(context,AlbumActivity.class);
        intent.putExtra("mode",mode);
        intent.putExtra("limitCount",limitCount);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);

        // Params are read before the task starts because onPostExecute passes mMode and
        // mLimitCount into the adapter.
        getIntentParams();
		initView();
		//使用AsyncTask异步处理
		new AlbumTask().execute();
	}

    private void getIntentParams() {
        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra falls back to 0.
            mMode = intent.getIntExtra("mode",0);
            mLimitCount = intent.getIntExtra("limitCount",0);
        }
    }

    @Override
	protected void initView() {
		super.initView();
		gvAlbum = (GridView) findViewById(R.id.album_gv_album);
        setTitle("相册");
		// Image loading pauses while the grid is scrolled or flung and resumes when it stops.
		gvAlbum.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
	}

	@Override
	public void onClick(View v) {

	}

	class AlbumTask extends AsyncTask<Void,Void,List<Object>>{

		@Override
		protected void onPreExecute() {
			ProgressDialogUtil.show(AlbumActivity.this,false);
		}

		@Override
		protected List<Object> doInBackground(Void... params) {
			return AlbumUtil.getInstance(getApplicationContext()).getAlbumList(false);
		}

		@Override
		protected void onPostExecute(List<Object> objects) {
			ProgressDialogUtil.close();
			// A null list leaves the grid without an adapter, so the screen stays empty once the
			// dialog closes.
			if(objects!=null){
                mAlbumGridAdapter = new AlbumGridAdapter(AlbumActivity.this,
                        objects,mMode,mLimitCount);
                gvAlbum.setAdapter(mAlbumGridAdapter);
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1001:{
                // Any other result code leaves the album grid open.
                if(resultCode==RESULT_OK){
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }
}
