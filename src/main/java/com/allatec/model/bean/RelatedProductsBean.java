/*
 * Holds the fields of one related product from setters. Id, unit price, sale price and image can
 * be read back, while stock, name, short information, friendly URL, tag line and get_quote have
 * setters only. All values are text, and one that was never set reads as null.
 */
package com.allatec.model.bean;

/**
 * Plain holder for one product shown as related on a detail screen; product_image is the full URL.
 */
public class RelatedProductsBean {

	private String id;
	private String stock;
	private String name;
	private String short_information;
	/**
	 * Unit and sale price both have getters, so a related item can show both; each stays text, and
	 * a reader parses it before any arithmetic.
	 */
	private String unit_price;
	private String sale_price;
	private String friendly_url;
	private String tag_line;
	/**
	 * Setter only, named setGet_quote with the same underscore, so callers must use that exact
	 * name.
	 */
	private String get_quote;
	private String product_image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShort_information(String short_information) {
		this.short_information = short_information;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public void setFriendly_url(String friendly_url) {
		this.friendly_url = friendly_url;
	}

	public void setTag_line(String tag_line) {
		this.tag_line = tag_line;
	}

	public void setGet_quote(String get_quote) {
		this.get_quote = get_quote;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

}
