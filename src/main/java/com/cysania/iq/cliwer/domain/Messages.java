/*
 * Holds one message entry as eleven String fields read and written through plain accessors, with a
 * no-argument constructor and a toString that lists every field.
 */
package com.cysania.iq.cliwer.domain;

public class Messages {

	/**
	 * ml_isdelete and ml_unread are stored as text, not booleans, so any test on them is a string
	 * comparison made by the caller.
	 */
	private String ml_id;
	private String ml_user_id;
	private String ml_link_user_id;
	private String ml_isdelete;
	private String ml_context;
	private String ml_unread;
	private String ml_ctime;
	private String username;
	private String image_id;
	private String type;
	private String see_answer_free_date;

	/**
	 * The public no-argument constructor only calls Object's constructor and leaves all fields
	 * null, so instances are built empty and filled through setters.
	 */
	public Messages() {
		super();
	}

	public void setMl_id(String ml_id) {
		this.ml_id = ml_id;
	}

	public String getMl_id() {
		return ml_id;
	}

	public void setMl_user_id(String ml_user_id) {
		this.ml_user_id = ml_user_id;
	}

	public String getMl_user_id() {
		return ml_user_id;
	}

	public void setMl_link_user_id(String ml_link_user_id) {
		this.ml_link_user_id = ml_link_user_id;
	}

	public String getMl_link_user_id() {
		return ml_link_user_id;
	}

	public void setMl_isdelete(String ml_isdelete) {
		this.ml_isdelete = ml_isdelete;
	}

	public String getMl_isdelete() {
		return ml_isdelete;
	}

	public void setMl_context(String ml_context) {
		this.ml_context = ml_context;
	}

	public String getMl_context() {
		return ml_context;
	}

	public void setMl_unread(String ml_unread) {
		this.ml_unread = ml_unread;
	}

	public String getMl_unread() {
		return ml_unread;
	}

	public void setMl_ctime(String ml_ctime) {
		this.ml_ctime = ml_ctime;
	}

	public String getMl_ctime() {
		return ml_ctime;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setSee_answer_free_date(String see_answer_free_date) {
		this.see_answer_free_date = see_answer_free_date;
	}

	public String getSee_answer_free_date() {
		return see_answer_free_date;
	}

	/**
	 * Builds the text by concatenation in declaration order, and an unset field prints as null:
	 * with only ml_id set to "7", the result starts "Messages [ml_id=7, ml_user_id=null" and ends
	 * "see_answer_free_date=null]".
	 */
	@Override
	public String toString() {
		return "Messages [ml_id=" + ml_id + ", ml_user_id=" + ml_user_id
				+ ", ml_link_user_id=" + ml_link_user_id + ", ml_isdelete="
				+ ml_isdelete + ", ml_context=" + ml_context + ", ml_unread="
				+ ml_unread + ", ml_ctime=" + ml_ctime + ", username="
				+ username + ", image_id=" + image_id + ", type=" + type
				+ ", see_answer_free_date=" + see_answer_free_date + "]";
	}

}
