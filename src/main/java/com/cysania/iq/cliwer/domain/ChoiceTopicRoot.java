/*
 * Wraps a page of JoinedGroupTopics elements, not ChoiceTopic ones, with page, pagesize and nummax
 * as Strings. Unlike AtRoot it has no pagemax or status.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class ChoiceTopicRoot {
	private String page;
	private String pagesize;
	private String nummax;
	private List<JoinedGroupTopics> groupTopics;

	/**
	 * The field is named groupTopics, but the accessors use the singular name groupTopic.
	 */
	public void setGroupTopic(List<JoinedGroupTopics> groupTopics) {
		this.groupTopics = groupTopics;
	}

	public List<JoinedGroupTopics> getGroupTopic() {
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

}
