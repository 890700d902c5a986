/*
 * Pairs an option key with its text, as two plain string fields with no checks.
 */
package com.cysania.iq.cliwer.domain;

public class Vq_options {

	/**
	 * 试卷选项
	 */
	private String select;
	/**
	 * 试卷选项内容
	 */
	private String context;

	public void setContext(String context) {
		this.context = context;
	}

	public String getContext() {
		return context;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getSelect() {
		return select;
	}

}
