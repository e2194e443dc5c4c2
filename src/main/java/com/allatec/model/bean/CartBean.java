/*
 * Gathers every field of a cart row through setters, but only id, short information, unit price,
 * quantity, product image and cart id can be read back; the other twenty-two fields have no
 * getter. Prices, stock and quantity stay text, so readers parse them and must expect null for any
 * field the row did not set. Two ids are kept apart, id and cartId, and a caller must pick the one
 * its request needs.
 */
package com.allatec.model.bean;

/**
 * Plain holder for one cart row as the cart listing sends it; every field is a String.
 */
public class CartBean {

	private String id;
	private String name;
	private String categoryId;
	private String userId;
	private String brandId;
	private String tagline;
	private String displayOrder;
	private String shortInf;
	private String information;
	private String shippingInf;
	private String warrantyInf;
	private String status;
	/**
	 * The three meta fields keep underscores in their names, unlike the other fields, and their
	 * setters keep them too, as setMeta_title, setMeta_keyword and setMeta_desc.
	 */
	private String meta_title;
	private String meta_keyword;
	private String meta_desc;
	private String attributes;
	private String sku;
	private String unitPrice;
	private String salePrice;
	private String discountPrice;
	/**
	 * The setter keeps this same spelling, setDicscountPercentage, so callers must use it as
	 * written.
	 */
	private String dicscountPercentage;
	private String stock;
	private String sold;
	private String maxSelectableQuantity;
	private String estimatedShippingDays;
	/**
	 * Text, not an int, so a reader parses it and must handle null or a non-number; nothing here
	 * holds it within maxSelectableQuantity or stock, e.g. a quantity of 9 with a maximum of 5 is
	 * stored unchanged.
	 */
	private String quantity;
	private String productImage;
	/**
	 * Held apart from id; the two can differ, so code that updates or removes a row must choose
	 * the right one.
	 */
	private String cartId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setTagline(String tagline) {
		this.tagline = tagline;
	}

	public void setDisplayOrder(String displayOrder) {
		this.displayOrder = displayOrder;
	}

	public String getShortInf() {
		return shortInf;
	}

	public void setShortInf(String shortInf) {
		this.shortInf = shortInf;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setShippingInf(String shippingInf) {
		this.shippingInf = shippingInf;
	}

	public void setWarrantyInf(String warrantyInf) {
		this.warrantyInf = warrantyInf;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMeta_title(String meta_title) {
		this.meta_title = meta_title;
	}

	public void setMeta_keyword(String meta_keyword) {
		this.meta_keyword = meta_keyword;
	}

	public void setMeta_desc(String meta_desc) {
		this.meta_desc = meta_desc;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setDicscountPercentage(String dicscountPercentage) {
		this.dicscountPercentage = dicscountPercentage;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public void setMaxSelectableQuantity(String maxSelectableQuantity) {
		this.maxSelectableQuantity = maxSelectableQuantity;
	}

	public void setEstimatedShippingDays(String estimatedShippingDays) {
		this.estimatedShippingDays = estimatedShippingDays;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getCartId() {
		return cartId;
	}

	public void setCartId(String cartId) {
		this.cartId = cartId;
	}

}
