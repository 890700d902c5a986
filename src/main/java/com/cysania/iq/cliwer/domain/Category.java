/*
 * Pairs a first and second name; the constructor leaves id null, and toString prints only the two
 * names.
 */
package com.cysania.iq.cliwer.domain;

public class Category {
	String id;
	String firstName;
	String secondName;

	@Override
	public String toString() {
		return "Category [firstName=" + firstName + ", secondName="
				+ secondName + "]";
	}
	
	public Category(String firstName, String secondName) {
		super();
		this.firstName = firstName;
		this.secondName = secondName;
	}

}
