/*
 * Wraps one page of At elements together with a status and the paging counters page, pagesize,
 * nummax and pagemax, all kept as Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class AtRoot {
	private String page;
	private String pagesize;
	private String nummax;
	private String pagemax;
	private List<At> at;
	private String status;

	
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
	 * The list reference is stored as given, and getAt returns that same reference, so a change
	 * made through either side is seen by both.
	 */
	public void setAt(List<At> at) {
		this.at = at;
	}

	public List<At> getAt() {
		return at;
	}


	

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
