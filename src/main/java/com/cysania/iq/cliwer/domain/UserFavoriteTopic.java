/*
 * Carries one favorite record, the topic it points to and a few user figures as flat string
 * fields, plus a list of picture URLs. The class only stores what its setters receive: nothing is
 * checked, converted or defaulted, so each getter returns null until the matching setter has been
 * called. Counts and timestamps arrive as strings and must be parsed by whoever reads them.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class UserFavoriteTopic {
	/**
	 * 后台返回的信息
	 */
	private String f_id;
	/**
	 * user_id and gt_create_userid are separate fields, so the owner of the favorite and the
	 * creator of the topic can differ, and nothing here keeps them in sync.
	 */
	private String user_id;
	private String q_id;
	/**
	 * type and isPraise are plain strings with no allowed values enforced; any comparison against
	 * them is up to the caller.
	 */
	private String type;
	private String ctime;
	private String isPraise;
	private String pic_url;
	
	/**
	 * 问题信息
	 */
	private String gt_id;
	private String gt_g_id;
	private String gt_title;
	private String gt_content;
	private String gt_status;
	private String gt_isgood;
	/**
	 * Like and comment counts are strings; Integer.parseInt("12") gives 12, while a null or
	 * non-numeric value throws NumberFormatException, so check before parsing.
	 */
	private String gt_like_num;
	private String gt_comment_num;
	private String gt_reward;
	private String gt_isreward;
	private String gt_create_userid;
	/**
	 * The time fields gt_create_time, gt_hot_time and gt_lastreply_time are strings with no format
	 * enforced or parsed here.
	 */
	private String gt_create_time;
	private String gt_hot_time;
	private String gt_lastreply_time;
	private String name;
	private String exp;
	private String ua_sign_in_days;
	/**
	 * 用户信息
	 */
	private String username;
	private String see_answer_free_date;
	
	/**
	 * 问题图片url
	 */
	private List<String> pics;

	/**
	 * pic_url is a single string kept apart from the pics list; neither is filled from the other.
	 */
	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setPic(List<String> pics) {
		this.pics = pics;
	}

	public List<String> getPic() {
		return pics;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	
	public String getGt_content() {
		return gt_content;
	}

	public void setGt_content(String gt_content) {
		this.gt_content = gt_content;
	}
	
	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getF_id() {
		return f_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getQ_id() {
		return q_id;
	}
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}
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
}
