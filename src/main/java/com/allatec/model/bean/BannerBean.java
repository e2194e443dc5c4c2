/*
 * Carries one banner's id, image name, title, text and image base URL from setters to getters. All
 * five fields have both, and one that was never set reads as null.
 */
package com.allatec.model.bean;

/**
 * Plain holder for one home banner; the image name and its base URL are kept apart.
 */
public class BannerBean {

	private String id;
	private String image;
	private String title;
	private String information;
	/**
	 * Kept on each banner, so every banner built from one reply can carry its own base without a
	 * shared lookup.
	 */
	private String homeBannerImageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getHomeBannerImageUrl() {
		return homeBannerImageUrl;
	}

	public void setHomeBannerImageUrl(String homeBannerImageUrl) {
		this.homeBannerImageUrl = homeBannerImageUrl;
	}

}
