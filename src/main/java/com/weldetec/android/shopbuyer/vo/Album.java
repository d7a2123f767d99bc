/*
 * A plain holder for one image album: an id and a name, the number of images in it, and a Photo
 * used as its cover. It has getters and setters only and no checks, so cover stays null until it
 * is set.
 */
package com.weldetec.android.shopbuyer.vo;

/**
 * One image bucket of the device's MediaStore: its cover and its image count.
 */
public class Album {

	private String id;
	private String name;
	private int count;
	private Photo cover;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Photo getCover() {
		return cover;
	}

	public void setCover(Photo cover) {
		this.cover = cover;
	}
}
