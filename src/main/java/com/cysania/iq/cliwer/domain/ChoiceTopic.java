/*
 * Holds one topic record as twenty-four String fields, each reachable only through a setter and
 * getter that pass the reference through unchanged. Seventeen fields share the gt_ prefix. The
 * seven unprefixed ones from name onward include five (username, type, see_answer_free_date, exp,
 * ua_sign_in_days) whose names match fields of At. There is no constructor or toString, so a new
 * instance has every field null and prints in Object's default form.
 */
package com.cysania.iq.cliwer.domain;

public class ChoiceTopic {
	private String gt_id;
	private String gt_g_id;
	private String gt_title;
	private String gt_content;
	private String gt_status;
	private String gt_isgood;
	/**
	 * Counts such as gt_like_num and gt_comment_num are held as text. Incrementing one means
	 * parsing it, adding, and writing a new String back through the setter, so "4" becomes "5".
	 */
	private String gt_like_num;
	private String gt_comment_num;
	private String gt_reward;
	private String gt_isreward;
	private String gt_create_userid;
	/**
	 * The create, hot, last-reply and delete times are Strings with no enforced format. Sorting
	 * topics by them needs parsing first, since comparing the raw text works only if every value
	 * has the same fixed-width form.
	 */
	private String gt_create_time;
	private String gt_hot_time;
	private String gt_lastreply_time;
	/**
	 * The three gt_del_ fields are independent, and nothing keeps gt_del_userid, gt_del_username
	 * and gt_del_time set or cleared together.
	 */
	private String gt_del_userid;
	private String gt_del_username;
	private String gt_del_time;
	private String name;
	private String username;
	private String type;
	private String see_answer_free_date;
	private String exp;
	private String ua_sign_in_days;
	/**
	 * isPraise is a String as well, so a check on it compares text, and null means it was never
	 * set.
	 */
	private String isPraise;// 是否已经点了赞

	public void setGt_id(String gt_id) {
		this.gt_id = gt_id;
	}

	public String getGt_id() {
		return gt_id;
	}

	public void setGt_g_id(String gt_g_id) {
		this.gt_g_id = gt_g_id;
	}

	public String getGt_g_id() {
		return gt_g_id;
	}

	public void setGt_title(String gt_title) {
		this.gt_title = gt_title;
	}

	public String getGt_title() {
		return gt_title;
	}

	public void setGt_content(String gt_content) {
		this.gt_content = gt_content;
	}

	public String getGt_content() {
		return gt_content;
	}

	public void setGt_status(String gt_status) {
		this.gt_status = gt_status;
	}

	public String getGt_status() {
		return gt_status;
	}

	public void setGt_isgood(String gt_isgood) {
		this.gt_isgood = gt_isgood;
	}

	public String getGt_isgood() {
		return gt_isgood;
	}

	public void setGt_like_num(String gt_like_num) {
		this.gt_like_num = gt_like_num;
	}

	public String getGt_like_num() {
		return gt_like_num;
	}

	public void setGt_comment_num(String gt_comment_num) {
		this.gt_comment_num = gt_comment_num;
	}

	public String getGt_comment_num() {
		return gt_comment_num;
	}

	public void setGt_reward(String gt_reward) {
		this.gt_reward = gt_reward;
	}

	public String getGt_reward() {
		return gt_reward;
	}

	public void setGt_isreward(String gt_isreward) {
		this.gt_isreward = gt_isreward;
	}

	public String getGt_isreward() {
		return gt_isreward;
	}

	public void setGt_create_userid(String gt_create_userid) {
		this.gt_create_userid = gt_create_userid;
	}

	public String getGt_create_userid() {
		return gt_create_userid;
	}

	public void setGt_create_time(String gt_create_time) {
		this.gt_create_time = gt_create_time;
	}

	public String getGt_create_time() {
		return gt_create_time;
	}

	public void setGt_hot_time(String gt_hot_time) {
		this.gt_hot_time = gt_hot_time;
	}

	public String getGt_hot_time() {
		return gt_hot_time;
	}

	public void setGt_lastreply_time(String gt_lastreply_time) {
		this.gt_lastreply_time = gt_lastreply_time;
	}

	public String getGt_lastreply_time() {
		return gt_lastreply_time;
	}

	public void setGt_del_userid(String gt_del_userid) {
		this.gt_del_userid = gt_del_userid;
	}

	public String getGt_del_userid() {
		return gt_del_userid;
	}

	public void setGt_del_username(String gt_del_username) {
		this.gt_del_username = gt_del_username;
	}

	public String getGt_del_username() {
		return gt_del_username;
	}

	public void setGt_del_time(String gt_del_time) {
		this.gt_del_time = gt_del_time;
	}

	public String getGt_del_time() {
		return gt_del_time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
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

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsPraise() {
		return isPraise;
	}

}
