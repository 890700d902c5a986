/*
 * Carries a list of Messages plus page, pagesize, nummax and pagemax, all as unparsed Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class MessageRoot {

	private String page;
	private String pagesize;
	private String nummax;
	private String pagemax;
	private List<Messages> messagess;

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setNummax(String nummax) {
		this.nummax = nummax;
	}

	public String getNummax() {
		return nummax;
	}

	public void setPagemax(String pagemax) {
		this.pagemax = pagemax;
	}

	public String getPagemax() {
		return pagemax;
	}

	/**
	 * The field is named messagess but the accessors are setMessages/getMessages, so JavaBeans
	 * introspection reports a property named messages, while field-based access sees messagess.
	 */
	public void setMessages(List<Messages> messagess) {
		this.messagess = messagess;
	}

	public List<Messages> getMessages() {
		return messagess;
	}

}
