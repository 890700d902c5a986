/*
 * Carries one page of joined-group results: String paging values, a status and a list of
 * JoinedGroups, with a toString that prints all of them.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class JoinedGroupsRoot {
	private String nummax;
	private String pagesize;
	private String page;
	private String status;
    private List<JoinedGroups> Groupss;

	/**
	 * The accessors use the name Groups, so bean tools see a property called groups while the
	 * field is Groupss.
	 */
	public void setGroups(List<JoinedGroups> Groupss){
		this.Groupss = Groupss;
	}
	public List<JoinedGroups> getGroups(){
		return this.Groupss;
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
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	@Override
	public String toString() {
		// Prints Groupss first, then the other fields. With only nummax "20" and page "1" set, the
		// result is JoinedGroupsRoot [Groupss=null, nummax=20, pagesize=null, page=1,
		// status=null].
		return "JoinedGroupsRoot [Groupss=" + Groupss + ", nummax=" + nummax
				+ ", pagesize=" + pagesize + ", page=" + page + ", status="
				+ status + "]";
	}
	
}
