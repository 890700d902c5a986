/*
 * Holds one answer record in twelve String fields with plain accessors. isanswer and isbuy are
 * text rather than booleans, so callers compare them as strings.
 */
package com.cysania.iq.cliwer.domain;

public class MyPuzzleAnswer {
	private String answer;
	private String ctime;
	private String image_id;
	private String isanswer;
	private String isbuy;
	private String p_id;
	private String rank;
	private String sp_uid;
	private String tip_list;
	private String tip_num;
	private String user_id;
	private String username;

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setIsanswer(String isanswer) {
		this.isanswer = isanswer;
	}

	public String getIsanswer() {
		return isanswer;
	}

	public void setIsbuy(String isbuy) {
		this.isbuy = isbuy;
	}

	public String getIsbuy() {
		return isbuy;
	}

	/**
	 * setP_id maps to the property p_id under JavaBeans decapitalization.
	 */
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_id() {
		return p_id;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getRank() {
		return rank;
	}

	public void setSp_uid(String sp_uid) {
		this.sp_uid = sp_uid;
	}

	public String getSp_uid() {
		return sp_uid;
	}

	/**
	 * tip_list is a single String, not a List, so the caller must split any list structure inside
	 * it. tip_num is stored separately and is not kept in step with it.
	 */
	public void setTip_list(String tip_list) {
		this.tip_list = tip_list;
	}

	public String getTip_list() {
		return tip_list;
	}

	public void setTip_num(String tip_num) {
		this.tip_num = tip_num;
	}

	public String getTip_num() {
		return tip_num;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

}
