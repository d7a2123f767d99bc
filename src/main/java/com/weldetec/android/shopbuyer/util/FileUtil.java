/*
 * Returns the app's storage folders, creating any that are missing, and offers small file helpers:
 * a timestamped image file, recursive deletion and stream-to-file copying. Each folder getter
 * builds its path from Constant, so the tree under HOMEFOLDER appears on first use.
 */
package com.weldetec.android.shopbuyer.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

	public static File getHomeFolder() {
		File file = new File(Constant.HOMEFOLDER);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getDataFolder() {
		File file = new File(Constant.DATA);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getDataProductImageFolder() {
		File file = new File(Constant.DATA_PRODUCT_IMAGE);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getDataDataImageFolder() {
		File file = new File(Constant.DATA_DATA_IMAGE);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	public static File getProductImageFolder() {
		File file = new File(Constant.PRODUCT_IMAGE);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Only the File object is built and nothing is written to disk. The name carries the time down
	 * to milliseconds, so two calls within the same millisecond give the same name.
	 */
	public static File createImageFile(File file) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault());
		String timeStamp = format.format(new Date());
		String imageFileName = "linqi_seller_" + timeStamp + ".jpg";

		return new File(file, imageFileName);
	}

	public static void deleteFile(String path){
		deleteFile(new File(path));
	}

	/**
	 * Deletes depth-first, removing children before their directory, because a non-empty directory
	 * can't be removed. A path that doesn't exist matches neither branch and is left alone.
	 */
	public static void deleteFile(File file){
		if (file.isFile()) {
			file.delete();
			return;
		}
		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (File childFile : childFiles) {
				deleteFile(childFile);
			}
			file.delete();
		}
	}

	/**
	 * The copy runs in 8 KB chunks. Failures are printed, not thrown, so the caller cannot tell a
	 * partial copy from a complete one. Both streams are closed either way.
	 */
	public static void inputstreamtofile(InputStream ins, File file) {
		try (InputStream in = ins; OutputStream os = new FileOutputStream(file)) {
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while ((bytesRead = in.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
