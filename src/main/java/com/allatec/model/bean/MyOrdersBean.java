/*
 * Receives one order's invoice, status, billing and product fields through setters. A list screen
 * can read back the invoice number, payment status, shipped flag, date, quantity, product name and
 * image. Billing details, order status, description, total and both prices have setters only.
 * Every value is text, including the shipped flag and the date, so a reader compares or parses
 * strings and sees null for anything unset.
 */
package com.allatec.model.bean;

/**
 * Plain holder for one order of the user, with the first product line of the order.
 */
public class MyOrdersBean {

	private String invoiceNo;
	private String orderStatus;
	private String paymentStatus;
	/**
	 * A String, not a boolean, so a check must compare text; its getter is getIsShipped.
	 */
	private String isShipped;
	/**
	 * Stored as sent, with no parsing or time zone handling, so comparing two of these compares
	 * text, not dates.
	 */
	private String orderDate;
	private String orderQuantity;
	private String orderDesc;
	/**
	 * Setter only; with no getter, a screen can't read the total back from this bean.
	 */
	private String totalAmount;
	private String billingAddressLine1;
	private String billingCity;
	private String billingState;
	private String billingPostalCode;
	private String billingCountry;
	private String billingPhoneNo;
	private String billingEmail;
	private String productName;
	private String productImage;
	private String unitPrice;
	private String salePrice;

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public String getIsShipped() {
		return isShipped;
	}

	public void setIsShipped(String isShipped) {
		this.isShipped = isShipped;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderQuantity() {
		return orderQuantity;
	}

	public void setOrderQuantity(String orderQuantity) {
		this.orderQuantity = orderQuantity;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setBillingAddressLine1(String billingAddressLine1) {
		this.billingAddressLine1 = billingAddressLine1;
	}

	public void setBillingCity(String billingCity) {
		this.billingCity = billingCity;
	}

	public void setBillingState(String billingState) {
		this.billingState = billingState;
	}

	public void setBillingPostalCode(String billingPostalCode) {
		this.billingPostalCode = billingPostalCode;
	}

	public void setBillingCountry(String billingCountry) {
		this.billingCountry = billingCountry;
	}

	public void setBillingPhoneNo(String billingPhoneNo) {
		this.billingPhoneNo = billingPhoneNo;
	}

	public void setBillingEmail(String billingEmail) {
		this.billingEmail = billingEmail;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

}
