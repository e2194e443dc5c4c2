package com.allatec.model.bean;

/**
 * Plain holder for one image of a product; name is the file name without its base URL.
 */
public class ProductImagesBean {

	private String id;
	private String productId;
	private String name;

	public void setId(String id) {
		this.id = id;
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

}
