/*
 * Carries one wishlist entry's product id, name, sale price, image and entry id from setters to
 * getters. Every field has both, and one that was never set reads as null.
 */
package com.allatec.model.bean;

/**
 * Plain holder for one wishlist entry; whishlistId is the entry's own id, id the product's.
 */
public class WhislistBean {

	private String id;
	private String name;
	private String salePrice;
	private String productImage;
	/**
	 * Spelled whishlistId, unlike the class name WhislistBean; callers must use each spelling as
	 * written.
	 */
	private String whishlistId;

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

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getWhishlistId() {
		return whishlistId;
	}

	public void setWhishlistId(String whishlistId) {
		this.whishlistId = whishlistId;
	}

}
