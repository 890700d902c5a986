/*
 * Wraps a page of Tips elements with page, pagesize, pagemax, nummax and status Strings, plus a
 * separate mytips value.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class ClueRoot {
	private String page;
	private String pagesize;
	private String nummax;
	private List<Tips> tips;
	/**
	 * mytips is a single String, not a list. It is set independently of the tips list, so either
	 * one can be filled or left null without the other.
	 */
	private String mytips;
	private String status;
	private String pagemax;
	
	public void setMytips(String mytips) {
		this.mytips = mytips;
	}

	public String getMytips() {
		return mytips;
	}

	public void setNummax(String nummax) {
		this.nummax = nummax;
	}

	public String getNummax() {
		return nummax;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}

	public void setPagemax(String pagemax) {
		this.pagemax = pagemax;
	}

	public String getPagemax() {
		return pagemax;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setTips(List<Tips> tips) {
		this.tips = tips;
	}

	public List<Tips> getTips() {
		return tips;
	}

}
