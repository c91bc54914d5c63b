/*
 * Pairs a text response code with a PersonInfoEntityData result.
 */
package com.selledex.freelancer.bean;

public class PersonInfoData {
	private String code;
	private PersonInfoEntityData result;

	/**
	 * This is the only constructor, so both values are given when the object is built; the setters
	 * can replace them later.
	 */
	public PersonInfoData(String code, PersonInfoEntityData personInfoEntityData) {
		this.code = code;
		this.result = personInfoEntityData;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public PersonInfoEntityData getResult() {
		return result;
	}

	public void setResult(PersonInfoEntityData result) {
		this.result = result;
	}



}
