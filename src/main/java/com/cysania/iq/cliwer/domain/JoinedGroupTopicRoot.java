/*
 * Carries one page of topic results: paging values and a status as Strings, plus a list of
 * JoinedGroupTopics. None of these values are checked against each other.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class JoinedGroupTopicRoot {
	private String nummax;
	private String pagesize;
	private String page;
	private String status;
    private List<JoinedGroupTopics> groupTopics;

	/**
	 * The accessors are named setGroupTopic and getGroupTopic, so bean introspection sees a
	 * property called groupTopic rather than the field name groupTopics.
	 */
	public void setGroupTopic(List<JoinedGroupTopics> groupTopics){
		this.groupTopics = groupTopics;
	}
	public List<JoinedGroupTopics> getGroupTopic(){
		return this.groupTopics;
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
	
}
