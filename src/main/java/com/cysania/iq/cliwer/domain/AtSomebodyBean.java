/*
 * Holds a user_id with a name, image id, type and freeDate, plus a sortLetters value that only its
 * own setter fills.
 */
package com.cysania.iq.cliwer.domain;

public class AtSomebodyBean {
	private String user_id;
	private String username;// 显示的数据
	private String image_id;
	private String sortLetters; // 显示首字母
	private String type;
	private String freeDate;
	
	/**
	 * Sets five of the six fields, so sortLetters stays null until setSortLetters is called; any
	 * ordering by it must happen after that call.
	 */
	public AtSomebodyBean(String user_id, String username, String image_id,
			String type, String freeDate) {
		super();
		this.user_id = user_id;
		this.username = username;
		this.image_id = image_id;
		this.type = type;
		this.freeDate = freeDate;
	}
	
	/**
	 * Leaves every field null until the setters fill them.
	 */
	public AtSomebodyBean() {
		super();
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getImage_id() {
		return image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFreeDate() {
		return freeDate;
	}
	public void setFreeDate(String freeDate) {
		this.freeDate = freeDate;
	}
	
}
