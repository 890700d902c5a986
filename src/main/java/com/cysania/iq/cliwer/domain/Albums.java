/*
 * Holds one album's data as plain Strings with matching getters and setters: id, name, creator id,
 * creation time, open, num, view and image id, plus username, usertype, exp and
 * see_answer_free_date.
 */
package com.cysania.iq.cliwer.domain;

public class Albums {
	/**
	 * id is a String, so compare ids with equals, not ==.
	 */
	private String id;
	private String name;
	private String create_userid;
	private String create_time;
	private String open;
	/**
	 * num and view are kept as text; parse them before any arithmetic.
	 */
	private String num;
	private String view;
	private String image_id;
	private String username;
	private String usertype;
	private String exp;
	private String see_answer_free_date;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}

	public String getCreate_userid() {
		return create_userid;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	/**
	 * open is stored as given; no value is checked or mapped to a boolean.
	 */
	public void setOpen(String open) {
		this.open = open;
	}

	public String getOpen() {
		return open;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum() {
		return num;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getView() {
		return view;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	/**
	 * Stored without date parsing; its format is whatever the caller supplies.
	 */
	public void setSee_answer_free_date(String see_answer_free_date) {
		this.see_answer_free_date = see_answer_free_date;
	}

	public String getSee_answer_free_date() {
		return see_answer_free_date;
	}
}
