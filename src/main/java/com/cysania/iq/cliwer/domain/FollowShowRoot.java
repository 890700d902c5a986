/*
 * Wraps one page of FollowShow entries together with paging values and a status, all held as text.
 * Nothing here ties page, pagesize, nummax or pagemax to the list's actual size, so callers must
 * parse and check them themselves.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class FollowShowRoot {
	private String page;
	private String pagesize;
	private String nummax;
	private String pagemax;
	/**
	 * Reached through setFollows_feeds and getFollows_feeds, so JavaBeans access sees the property
	 * follows_feeds rather than the field name. The list reference is shared, not copied.
	 */
	private List<FollowShow> follows_feedss;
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

	public void setFollows_feeds(List<FollowShow> follows_feedss) {
		this.follows_feedss = follows_feedss;
	}

	public List<FollowShow> getFollows_feeds() {
		return this.follows_feedss;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

}
