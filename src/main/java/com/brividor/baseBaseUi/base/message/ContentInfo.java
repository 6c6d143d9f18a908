package com.brividor.baseBaseUi.base.message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so every field type must stay serializable; String and ArrayList are.
 */
public class ContentInfo implements Serializable{
	
	private String label;
	
	private String title;
	
	private String subtitle;
	
	private String url;
	
	private String text;
	
	private ArrayList<String> tags;
	
	private ArrayList<String> images;
	
	private int count;

	private String tag;

	private ArrayList<String> extras;
	
	/**
	 * No setter exists for selected, label or subtitle. Without deserialization, selected stays
	 * false and the other two stay null.
	 */
	private boolean selected = false;;

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title 要设置的 title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text 要设置的 text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url 要设置的 url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param count 要设置的 count
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * @return selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @return tags
	 */
	public ArrayList<String> getTags() {
		// Returns the stored list itself, so a caller's changes show up here; the same holds for
		// images.
		return tags;
	}

	/**
	 * @param tags 要设置的 tags
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	/**
	 * @return images
	 */
	public ArrayList<String> getImages() {
		return images;
	}

	/**
	 * @param images 要设置的 images
	 */
	public void setImages(ArrayList<String> images) {
		this.images = images;
	}
	
	public String getLabel() {
		return label;
	}

	/**
	 * @return tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag 要设置的 tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * @return extras
	 */
	public ArrayList<String> getExtras() {
		return extras;
	}

	/**
	 * @param extras 要设置的 extras
	 */
	public void setExtras(ArrayList<String> extras) {
		this.extras = extras;
	}
}
