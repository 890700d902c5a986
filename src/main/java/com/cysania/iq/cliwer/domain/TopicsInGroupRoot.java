/*
 * Holds one page of group topics together with paging values and several status strings. It has
 * plain getters and setters and no logic, so every value stays null until its setter runs.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class TopicsInGroupRoot {

	/**
	 * Read and written through getGroupTopic and setGroupTopic, so bean-style mapping sees a
	 * property named groupTopic while field-based mapping sees groupTopics.
	 */
	private List<TopicsInGroup> groupTopics;
	/**
	 * Paging counts are kept as strings, so callers parse them; Integer.parseInt throws
	 * NumberFormatException on null or on a non-numeric value.
	 */
	private String nummax;
	private String pagesize;
	private String page;
	private String createUserName;
	private String gj_status; 
	private String userGroupRight;
	private String jsonStatus;

	public void setGroupTopic(List<TopicsInGroup> groupTopics) {
		this.groupTopics = groupTopics;
	}

	public List<TopicsInGroup> getGroupTopic() {
		return groupTopics;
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
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public String getCreateUserName() {
		return createUserName;
	}
	public void setGj_status(String gj_status) {
		this.gj_status = gj_status;
	}

	public String getGj_status() {
		return gj_status;
	}
	public void setUserGroupRight(String userGroupRight) {
		this.userGroupRight = userGroupRight;
	}

	public String getUserGroupRight() {
		return userGroupRight;
	}
	public void setJsonStatus(String jsonStatus) {
		this.jsonStatus = jsonStatus;
	}

	public String getJsonStatus() {
		return jsonStatus;
	}	
}
