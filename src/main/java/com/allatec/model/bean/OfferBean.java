/*
 * Holds one offer product's id, name, unit and sale prices, image URL and detail text as plain
 * strings, with a getter and setter for each field and no checks or conversion.
 */
package com.allatec.model.bean;

public class OfferBean {

	private String productId;
	private String name;
	/**
	 * Prices are kept as strings, so whoever reads them must do any parsing or number formatting.
	 */
	private String unitPriced;
	private String salePrice;
	private String offerProductsImageUrl;
	private String detail;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnitPriced() {
		return unitPriced;
	}

	public void setUnitPriced(String unitPriced) {
		this.unitPriced = unitPriced;
	}

	public String getSalePrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public String getOfferProductsImageUrl() {
		return offerProductsImageUrl;
	}

	public void setOfferProductsImageUrl(String offerProductsImageUrl) {
		this.offerProductsImageUrl = offerProductsImageUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

}
