/*
 * Holds only a FollowShow list, using the same accessor names as FollowShowRoot but without the
 * paging or status values. The reference passed in is stored and returned as is.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class FollowShowRootCache {
	private List<FollowShow> follows_feedss;

	public void setFollows_feeds(List<FollowShow> follows_feedss) {
		this.follows_feedss = follows_feedss;
	}

	public List<FollowShow> getFollows_feeds() {
		return this.follows_feedss;
	}

}
