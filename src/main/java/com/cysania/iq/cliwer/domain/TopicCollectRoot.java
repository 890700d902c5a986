/*
 * Wraps a list of UserFavoriteTopic items together with three paging values kept as text: nummax,
 * pagesize and page.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * 收藏的话题
 * 
 * 
 */
public class TopicCollectRoot {
	  private List<UserFavoriteTopic> userFavorites;
	  private String nummax;
	  private String pagesize;
	  private String page;
	  
	/**
	 * The accessors are named userFavorite while the field is userFavorites, so get/set name
	 * mapping sees the property as userFavorite. The list reference is stored as given.
	 */
	public void setUserFavorite(List<UserFavoriteTopic> userFavorites) {
		this.userFavorites = userFavorites;
	}

	public List<UserFavoriteTopic> getUserFavorite() {
		return userFavorites;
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
