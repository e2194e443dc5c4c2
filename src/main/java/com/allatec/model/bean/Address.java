/*
 * Carries one address's seven text fields from the constructor to the getters; with no setters, an
 * instance reads the same for as long as it lives. No argument is checked, so null or empty values
 * are kept and returned as given.
 */
package com.allatec.model.bean;

/**
 * One saved address as DBMerchant stores it: seven Strings, set once by the constructor.
 */
public class Address {

	private String firstName;
	private String secondName;
	private String addressLine1;
	private String state;
	private String country;
	private String postalCode;
	private String phone;

	/**
	 * All seven parameters are Strings, so callers must keep this exact order; two swapped
	 * arguments still compile and land in each other's fields.
	 */
	public Address(String firstName, String secondName, String addressLine1, String state,
			String country, String postalCode, String phone) {
		this.firstName = firstName;
		this.secondName = secondName;
		this.addressLine1 = addressLine1;
		this.state = state;
		this.country = country;
		this.postalCode = postalCode;
		this.phone = phone;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getSecondName() {
		return secondName;
	}

	public String getAddressLine1() {
		return addressLine1;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getPhone() {
		return phone;
	}

}
