package com.allatec.model.bean;

/**
 * Plain holder for one colour of a product: its colour code and the product id of that colour.
 */
public class ColorBean {

	private String colorCode;
	private String productId;

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

}
