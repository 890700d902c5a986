/*
 * Wraps a list of GetGroup records with page, pagesize and nummax, all held as text. No check
 * links these numbers to the size of the list.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class GetGroupRoot {

	/**
	 * The accessors are named setGetGroup and getGetGroup, so JavaBeans access sees a property
	 * named getGroup. The list is stored and returned by reference, not copied.
	 */
	private List<GetGroup> getGroups;
	private String nummax;
	private String pagesize;
	private String page;

	public void setGetGroup(List<GetGroup> getGroups) {
		this.getGroups = getGroups;
	}

	public List<GetGroup> getGetGroup() {
		return getGroups;
	}

	public void setNummax(String nummax) {
		this.nummax = nummax;
	}

	public String getNummax() {
		return nummax;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}

}
