/*
 * Wraps a list of OtfMember entries with nummax, page, pagesize and status, all as Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class OTFerDisplayRoot {

	private String nummax;
	private List<OtfMember> otfMember;
	private String page;
	private String pagesize;
	private String status;

	public void setNummax(String nummax) {
		this.nummax = nummax;
	}

	public String getNummax() {
		return nummax;
	}

	/**
	 * The list is stored by reference, and nothing checks that its size agrees with pagesize or
	 * nummax.
	 */
	public void setOtfMember(List<OtfMember> otfMember) {
		this.otfMember = otfMember;
	}

	public List<OtfMember> getOtfMember() {
		return otfMember;
	}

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

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
