/*
 * Collects one product's fields through setters, then lets a list screen read id, name, both
 * prices and the image through getters. Category id, short information, friendly URL, stock and
 * featured have setters but no getters. Prices and stock stay text, so any sum or comparison needs
 * parsing by the reader, and a field that was never set reads as null.
 */
package com.allatec.model.bean;

/**
 * Plain holder for one product of a list or grid page; every field is a String as the server sends it.
 */
public class AllProductsBean {

	private String id;
	private String categoryId;
	private String name;
	private String shortInformation;
	private String friendlyUrl;
	/**
	 * Kept apart from unitPrice; nothing here relates the two, so a sale price above the unit
	 * price is stored as given.
	 */
	private String salePrice;
	private String unitPrice;
	private String stock;
	private String featured;
	private String productImage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShortInformation(String shortInformation) {
		this.shortInformation = shortInformation;
	}

	public void setFriendlyUrl(String friendlyUrl) {
		this.friendlyUrl = friendlyUrl;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setFeatured(String featured) {
		this.featured = featured;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

}
