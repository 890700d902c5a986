/*
 * Wraps one page of an album's question list: the album name and creator, count and paging values,
 * the AlbumList rows, and a status, with every number kept as a String.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class AlbumListRoot {
	private String name;
	private String create_userid;
	private String num;
	private String page;
	private String pagesize;
	private String nummax;
	private String pagemax;
	/**
	 * Stored and returned by reference; it may be null if never set, so check for null before
	 * iterating.
	 */
	private List<AlbumList> albumList;
	private String status;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}

	/**
	 * The num accessors sit between setCreate_userid and getCreate_userid; otherwise the pairs are
	 * ordinary.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCreate_userid() {
		return create_userid;
	}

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

	public void setAlbumList(List<AlbumList> albumList) {
		this.albumList = albumList;
	}

	public List<AlbumList> getAlbumList() {
		return albumList;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
