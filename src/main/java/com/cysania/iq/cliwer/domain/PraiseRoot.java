/*
 * Holds one paged result: a list of MyPraise entries plus nummax, page, pagesize and status, all
 * as text. Each setter stores what it is given, and each getter returns that same reference, so
 * nothing is checked or converted.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class PraiseRoot {
	private List<MyPraise> myPraise;
	private String nummax;
	private String page;
	private String pagesize;
	private String status;
	public void setMyPraise(List<MyPraise> myPraise) {
		this.myPraise = myPraise;
	}
	public List<MyPraise> getMyPraise() {
		return myPraise;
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
