package com.allatec.model.bean;

/**
 * Plain holder for one category entry: its server key and its display name.
 */
public class CatBean {

	private String catName;
	private String key;

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
