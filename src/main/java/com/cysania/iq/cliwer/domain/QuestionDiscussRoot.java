/*
 * Wraps one page of QuestionDisCussInfo comments with nummax, page, pagemax, pagesize and status
 * as text. Nothing ties the size of comments to pagesize or checks page against pagemax, so
 * callers must not assume they agree.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class QuestionDiscussRoot {
	private String nummax;
	private String page;
	private String pagemax;
	private String pagesize;
	private List <QuestionDisCussInfo> comments;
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
	 * Stores the given list reference itself, and the getter returns that same list, so callers
	 * must handle null.
	 */
	public void setComments(List <QuestionDisCussInfo> comments) {
		this.comments = comments;
	}
	public List <QuestionDisCussInfo> getComments() {
		return comments;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}

	
}
