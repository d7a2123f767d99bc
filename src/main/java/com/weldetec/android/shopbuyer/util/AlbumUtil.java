/*
 * Reads the MediaStore through one shared ContentResolver and turns image rows into Album and
 * Photo objects. buildAlbumList first fills thumbnailList, which maps image id to thumbnail path,
 * then groups every image by bucket into albumMap. getAlbumList returns those albums and rebuilds
 * them only on request or on first use. getPhotoByAlbum lists one bucket's photos and takes
 * thumbnail paths from the same map, so it finds them only after an album list has been built.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.MediaColumns;

import com.weldetec.android.shopbuyer.db.DatabaseUtils;
import com.weldetec.android.shopbuyer.vo.Album;
import com.weldetec.android.shopbuyer.vo.Photo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumUtil {

	/**
	 * Keys are image ids as text, so a photo id read from a cursor as a string matches directly.
	 */
	HashMap<String, String> thumbnailList = new HashMap<String, String>();

	List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
	HashMap<String, Album> albumMap = new HashMap<String, Album>();
	boolean hasBuildAlbumList = false;
	/* 声明当前内容解析者 */
	private ContentResolver mContentResolver;
	private static AlbumUtil mInstance;


	private AlbumUtil(Context context) {
		/* 获取内容解析者 */
		mContentResolver = context.getContentResolver();
	}

	/**
	 * Creates the instance lazily from the first context passed; contexts passed on later calls
	 * are not used.
	 */
	public static AlbumUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AlbumUtil(context);
		}
		return mInstance;
	}

	/* 缩略图 */
	private void getThumbnail() {
		String[] thumbanial = { Thumbnails.IMAGE_ID, Thumbnails.DATA };
		/* 通过内容解析者得到sql的语言对象 */
		Cursor c = mContentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI, thumbanial, null, null, null);

		if(c.moveToFirst()) {
			do{
				int photoId = c.getInt(0);
				String photoThumbnailPath = c.getString(1);

				// A second thumbnail row for the same image id overwrites the earlier path, so the
				// last row wins. The map is never cleared, so refreshes only add or replace
				// entries.
				thumbnailList.put(""+photoId, photoThumbnailPath);
			}while(c.moveToNext());
		}
		c.close();
	}

	/* 相册 */
	void getAlbum(){
		/* 声明相关变量 */
		String[] albumArray = { Albums._ID, Albums.ALBUM, Albums.ALBUM_ART, Albums.ALBUM_KEY, Albums.ARTIST, Albums.NUMBER_OF_SONGS};
		Cursor c = mContentResolver.query(Albums.EXTERNAL_CONTENT_URI, albumArray, null, null,null);

		if(c.moveToFirst()) {
			do{
				int id = c.getInt(0);
				String album = c.getString(1);
				String albumArt = c.getString(2);
				String albumKey = c.getString(3);
				String artist = c.getString(4);
				int numOfSongs = c.getInt(5);

				// Numeric columns are stored as text. Rows are appended to albumList without
				// clearing it, so each call adds a full set.
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("_id", id+"");
				hash.put("album", album);
				hash.put("albumArt", albumArt);
				hash.put("albumKey", albumKey);
				hash.put("artist", artist);
				hash.put("numOfSongs", numOfSongs+"");

				albumList.add(hash);
			}while(c.moveToNext());
		}
		c.close();
	}

	/* 相册 */
	private void buildAlbumList() {
		// Thumbnails are loaded first so that each cover Photo can take its thumbnail path during
		// the single pass below.
		getThumbnail();
		String[] columns = {
				MediaColumns._ID,
				ImageColumns.BUCKET_ID,
				MediaColumns.DATA,
				ImageColumns.BUCKET_DISPLAY_NAME};

		Cursor cursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, null);

		// A rebuild starts from no albums, so counts and removed albums don't carry over.
		albumMap.clear();
		/* 将Cursor结果集中的数据以对应的数据类型返回 */
		if (cursor.moveToFirst()) {
			do {
				String photoId = cursor.getString(0);
				String albumId = cursor.getString(1);
				String photoPath = cursor.getString(2);
				String albumName = cursor.getString(3);

				Album album = albumMap.get(albumId);
				if(album == null) {
					album = new Album();
					album.setId(albumId);
					album.setName(albumName);
					albumMap.put(albumId, album);
				}
				// Each row adds one to its bucket's count and replaces the cover. The cover
				// therefore ends up as the bucket's last row in query order: three images in
				// bucket B give a count of 3 and the third image as cover.
				album.setCount(album.getCount() + 1);
				Photo cover = new Photo();
				cover.setId(photoId);
				cover.setPath(photoPath);
				cover.setThumbnailPath(thumbnailList.get(photoId));
				album.setCover(cover);
			} while (cursor.moveToNext());
		}
		cursor.close();
		hasBuildAlbumList = true;
	}

	/* 
	 * 相册
	 */
	public List<Object> getPhotoByAlbum(String albumId) {
		List<Object> list = new ArrayList<Object>();
		String[] columns = {MediaColumns._ID, MediaColumns.DATA};
		Cursor cursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, columns, ImageColumns.BUCKET_ID + "=?",
				new String[]{albumId}, null);

		if (cursor.moveToFirst()) {
			do {
				String photoId = cursor.getString(0);
				String photoPath = cursor.getString(1);

				Photo photo = new Photo();
				photo.setId(photoId);
				photo.setPath(photoPath);
				// thumbnailList is filled only by buildAlbumList, so before the first album list
				// is built every photo here gets a null thumbnail path.
				photo.setThumbnailPath(thumbnailList.get(photoId));
				list.add(photo);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/* 
	 * 相册
	 */
	public List<Object> getAlbumList(boolean refresh) {
		// This is equivalent to refresh || !hasBuildAlbumList: a call with false after the first
		// build reuses albumMap as it is.
		if(refresh || (!refresh && !hasBuildAlbumList)) {
			buildAlbumList();
		}
		// A new list is returned on each call, in HashMap iteration order, so the album order is
		// not fixed.
		List<Object> list = new ArrayList<Object>();
		for(Album a : albumMap.values()) {
			list.add(a);
		}
		return list;
	}

	/* 根据图片id获取原图路径 */
	public String getOriginalImagePath(String image_id) {
		String path = null;
		String[] projection = { Media._ID, Media.DATA };
		Cursor cursor = mContentResolver.query(Media.EXTERNAL_CONTENT_URI, projection, Media._ID + "=?",
				new String[]{image_id}, null);
		// An unknown id or a null cursor leaves path null, and that null is returned.
		if (cursor != null && cursor.moveToFirst()) {
			path = cursor.getString(1);
		}
		DatabaseUtils.closeCursor(cursor);
		return path;
	}

}
