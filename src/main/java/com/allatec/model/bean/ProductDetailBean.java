/*
 * Collects the text fields of one product detail reply, plus four lists that come with it. The
 * field names follow the server's snake_case keys, so setters such as setShort_information mirror
 * the reply field by field. Only name, short information, unit price, sale price, discount
 * percentage, product image and the four lists have getters; the other fields can be written but
 * not read back through this class. Each list is stored as passed and returned as the same object,
 * so a change to a returned list shows in the bean too.
 */
package com.allatec.model.bean;

import java.util.ArrayList;

/**
 * Plain holder for one product's detail reply: its String fields as the server sends them, and the
 * colours, image URLs, image entries and related products that come with it.
 */
public class ProductDetailBean {

	private String id;
	private String name;
	private String category_id;
	private String brand_id;
	private String tag_line;
	private String display_order;
	private String short_information;
	private String information;
	private String shipping_information;
	private String warranty_information;
	private String create_on;
	private String featured;
	private String status;
	private String meta_title;
	private String meta_keyword;
	private String meta_description;
	private String unit_price;
	/**
	 * Discount price, sale price and discount percentage arrive as separate texts; nothing here
	 * derives one from another. So a unit price of 100 with a sale price of 80 still needs
	 * discount_percentage set to 20 by the caller for the values to agree.
	 */
	private String discount_price;
	private String sale_price;
	private String discount_percentage;
	private String stock;
	private String sold;
	private String max_selectable_quantity;
	private String estimated_shipping_days;
	private String product_image;
	/**
	 * Each ColorBean pairs a colour code with a product id; the list is null until
	 * setColorArrayList is called.
	 */
	private ArrayList<ColorBean> colorArrayList;
	/**
	 * Plain Strings, held apart from productsImagesBeanArrayList; nothing here keeps the two lists
	 * in step, so a caller that fills one must also fill the other if both are read.
	 */
	private ArrayList<String> imagesArrayList;
	private ArrayList<ProductImagesBean> productsImagesBeanArrayList;
	/**
	 * Related entries hold full image URLs while ProductImagesBean holds bare names, so a screen
	 * must treat the two image sources differently.
	 */
	private ArrayList<RelatedProductsBean> relatedProductsBeanArrayList;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public void setTag_line(String tag_line) {
		this.tag_line = tag_line;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getShort_information() {
		return short_information;
	}

	public void setShort_information(String short_information) {
		this.short_information = short_information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public void setShipping_information(String shipping_information) {
		this.shipping_information = shipping_information;
	}

	public void setWarranty_information(String warranty_information) {
		this.warranty_information = warranty_information;
	}

	public void setCreate_on(String create_on) {
		this.create_on = create_on;
	}

	public void setFeatured(String featured) {
		this.featured = featured;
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

	public void setMeta_description(String meta_description) {
		this.meta_description = meta_description;
	}

	public String getUnit_price() {
		return unit_price;
	}

	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}

	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getDiscount_percentage() {
		return discount_percentage;
	}

	public void setDiscount_percentage(String discount_percentage) {
		this.discount_percentage = discount_percentage;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setSold(String sold) {
		this.sold = sold;
	}

	public void setMax_selectable_quantity(String max_selectable_quantity) {
		this.max_selectable_quantity = max_selectable_quantity;
	}

	public void setEstimated_shipping_days(String estimated_shipping_days) {
		this.estimated_shipping_days = estimated_shipping_days;
	}

	public String getProduct_image() {
		return product_image;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public ArrayList<ColorBean> getColorArrayList() {
		return colorArrayList;
	}

	/**
	 * Keeps the list passed in, not a copy; passing null makes getColorArrayList return null, so
	 * readers must check before iterating.
	 */
	public void setColorArrayList(ArrayList<ColorBean> colorArrayList) {
		this.colorArrayList = colorArrayList;
	}

	public ArrayList<String> getImagesArrayList() {
		return imagesArrayList;
	}

	public void setImagesArrayList(ArrayList<String> imagesArrayList) {
		this.imagesArrayList = imagesArrayList;
	}

	public ArrayList<ProductImagesBean> getProductsImagesBeanArrayList() {
		return productsImagesBeanArrayList;
	}

	public void setProductsImagesBeanArrayList(ArrayList<ProductImagesBean> productsImagesBeanArrayList) {
		this.productsImagesBeanArrayList = productsImagesBeanArrayList;
	}

	public ArrayList<RelatedProductsBean> getRelatedProductsBeanArrayList() {
		return relatedProductsBeanArrayList;
	}

	public void setRelatedProductsBeanArrayList(ArrayList<RelatedProductsBean> relatedProductsBeanArrayList) {
		this.relatedProductsBeanArrayList = relatedProductsBeanArrayList;
	}

}
