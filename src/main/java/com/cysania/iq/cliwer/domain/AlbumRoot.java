/*
 * Wraps one page of albums: paging values as Strings, the Albums list, and a status.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class AlbumRoot {
	private String page;
	private String pagesize;
	private String nummax;
	private String pagemax;
	/**
	 * Because the field itself is named getAlbum, its accessors are setGetAlbum and getGetAlbum.
	 */
	private List<Albums> getAlbum;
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

	public void setGetAlbum(List<Albums> getAlbum) {
		this.getAlbum = getAlbum;
	}

	/**
	 * Returns the stored list itself, or null when it was never set.
	 */
	public List<Albums> getGetAlbum() {
		return getAlbum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
