/*
 * Holds one feed entry as String fields plus a list of picture strings. FollowShowRoot and
 * FollowShowRootCache keep these entries in their follows_feedss lists. Each setter stores its
 * argument unchanged and each getter returns it, with no validation, so an unset field reads as
 * null. Dates, counts and ids stay as text, and callers must parse them before computing with
 * them.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class FollowShow {
	private String body;
	private String dateline;
	private String exp;
	private String feed_id;
	private String id;
	private String image_id;
	private String nick_name;
	/**
	 * The list is stored and returned by reference, so a caller that edits the returned list also
	 * changes this entry.
	 */
	private List<String> pics;
	private String see_answer_free_date;
	private String tip;
	private String title;
	private String type;
	private String ua_sign_in_days;
	private String user_id;
	private String username;
	private String usertype;

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getDateline() {
		return dateline;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getTip() {
		return tip;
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

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setSee_answer_free_date(String see_answer_free_date) {
		this.see_answer_free_date = see_answer_free_date;
	}

	public String getSee_answer_free_date() {
		return see_answer_free_date;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	public void setUa_sign_in_days(String ua_sign_in_days) {
		this.ua_sign_in_days = ua_sign_in_days;
	}

	public String getUa_sign_in_days() {
		return ua_sign_in_days;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	/**
	 * Both accessors use the name pic while the field is named pics. JavaBeans introspection
	 * therefore reports one read-write property named pic, not pics.
	 */
	public void setPic(List<String> pics) {
		this.pics = pics;
	}

	public List<String> getPic() {
		return pics;
	}

}
