/*
 * Wraps a list of Otf search results with maxnum, page, pages, pagesize, status and type, all as
 * Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class OtferSearchRoot {

	/**
	 * This type names its count fields maxnum and pages, while MatchesRoot, MessageRoot and
	 * MetionInfo use nummax and pagemax, so code reading counts must call this class's own
	 * getters.
	 */
	private String maxnum;
	private List<Otf> otf;
	private String page;
	private String pages;
	private String pagesize;
	private String status;
	private String type;

	public void setMaxnum(String maxnum) {
		this.maxnum = maxnum;
	}

	public String getMaxnum() {
		return maxnum;
	}

	public void setOtf(List<Otf> otf) {
		this.otf = otf;
	}

	public List<Otf> getOtf() {
		return otf;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPages() {
		return pages;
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

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
