/*
 * Holds one string key, written through setKay and read through getKey.
 */
package com.cysania.iq.cliwer.domain;

public class SearchHot {
	private String key;

	public void setKay(String kay) {
		key = kay;
	}

	public String getKey() {
		return key;
	}
}
