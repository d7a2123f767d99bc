/*
 * A mutable holder for one image: its id, full path, thumbnail path, and a selected flag that can
 * be toggled. id has a setter but no getter, so it can be stored but not read back through this
 * class.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One image of the device's MediaStore; selected marks it in a multi-select grid.
 */
public class Photo {

	private String id;
	private String path;
	private String thumbnailPath;
	private boolean selected;

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
