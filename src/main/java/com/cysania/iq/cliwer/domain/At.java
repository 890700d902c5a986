/*
 * Describes one element of the list carried by AtRoot as fourteen String fields, each with a plain
 * setter and getter that do no conversion. The accessor names keep the field underscores
 * (getAt_id, getUa_sign_in_days), so bean property names match the field names exactly. There is
 * no toString and no constructor beyond the implicit no-argument one, so a fresh instance has
 * every field null.
 */
package com.cysania.iq.cliwer.domain;

public class At {
	private String at_id;
	private String at_from_user_id;
	private String at_to_user_id;
	private String at_title;
	private String at_type;
	private String at_qid;
	private String at_ctime;
	private String at_isread;
	/**
	 * The fields from here down carry no at_ prefix. Five of them (username, type,
	 * see_answer_free_date, exp and ua_sign_in_days) also appear in ChoiceTopic with the same
	 * names and String type.
	 */
	private String username;
	private String image_id;
	private String type;
	private String see_answer_free_date;
	private String exp;
	private String ua_sign_in_days;
	
	public void setAt_id(String at_id) {
		this.at_id = at_id;
	}
	public String getAt_id() {
		return at_id;
	}
	public void setAt_from_user_id(String at_from_user_id) {
		this.at_from_user_id = at_from_user_id;
	}
	public String getAt_from_user_id() {
		return at_from_user_id;
	}
	public void setAt_to_user_id(String at_to_user_id) {
		this.at_to_user_id = at_to_user_id;
	}
	public String getAt_to_user_id() {
		return at_to_user_id;
	}
	public void setAt_title(String at_title) {
		this.at_title = at_title;
	}
	public String getAt_title() {
		return at_title;
	}
	public void setAt_type(String at_type) {
		this.at_type = at_type;
	}
	public String getAt_type() {
		return at_type;
	}
	public void setAt_qid(String at_qid) {
		this.at_qid = at_qid;
	}
	public String getAt_qid() {
		return at_qid;
	}
	public void setAt_ctime(String at_ctime) {
		this.at_ctime = at_ctime;
	}
	public String getAt_ctime() {
		return at_ctime;
	}
	public void setAt_isread(String at_isread) {
		this.at_isread = at_isread;
	}
	public String getAt_isread() {
		return at_isread;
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
