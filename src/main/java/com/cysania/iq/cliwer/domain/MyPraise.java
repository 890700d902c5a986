/*
 * Holds one record of fifteen String fields, most prefixed qup_, alongside username, image_id, exp
 * and ua_sign_in_days. Every setter stores its argument and every getter returns it, with no
 * validation, defaults or links between fields.
 */
package com.cysania.iq.cliwer.domain;

public class MyPraise {

	/**
	 * All values, including qup_id and ua_sign_in_days, are text and null until set, so any
	 * numeric use needs parsing by the caller.
	 */
	private  String exp;
	private  String image_id;
	private  String qup_context;
	private  String qup_feed_id;
	private  String qup_id;
	private  String qup_phonetype;
	private  String qup_q_id;
	private  String qup_time;
	private  String qup_touser_id;
	private  String qup_type;
	private  String qup_user_id;
	private  String see_answer_free_date;
	private  String type;
	private  String ua_sign_in_days;
	private  String username;

	public void setExp(String exp){
		this.exp = exp;
	}
	public String getExp(){
		return exp;
	}
	public void setImage_id(String image_id){
		this.image_id = image_id;
	}
	public String getImage_id(){
		return image_id;
	}
	public void setQup_context(String qup_context){
		this.qup_context = qup_context;
	}
	public String getQup_context(){
		return qup_context;
	}
	/**
	 * qup_feed_id, qup_q_id, qup_touser_id and qup_user_id are separate strings; nothing here
	 * checks that they refer to existing records or differ from each other.
	 */
	public void setQup_feed_id(String qup_feed_id){
		this.qup_feed_id = qup_feed_id;
	}
	public String getQup_feed_id(){
		return qup_feed_id;
	}
	public void setQup_id(String qup_id){
		this.qup_id = qup_id;
	}
	public String getQup_id(){
		return qup_id;
	}
	/**
	 * qup_phonetype is free text, and no set of allowed values is enforced.
	 */
	public void setQup_phonetype(String qup_phonetype){
		this.qup_phonetype = qup_phonetype;
	}
	public String getQup_phonetype(){
		return qup_phonetype;
	}
	public void setQup_q_id(String qup_q_id){
		this.qup_q_id = qup_q_id;
	}
	public String getQup_q_id(){
		return qup_q_id;
	}
	public void setQup_time(String qup_time){
		this.qup_time = qup_time;
	}
	public String getQup_time(){
		return qup_time;
	}
	public void setQup_touser_id(String qup_touser_id){
		this.qup_touser_id = qup_touser_id;
	}
	public String getQup_touser_id(){
		return qup_touser_id;
	}
	public void setQup_type(String qup_type){
		this.qup_type = qup_type;
	}
	public String getQup_type(){
		return qup_type;
	}
	public void setQup_user_id(String qup_user_id){
		this.qup_user_id = qup_user_id;
	}
	public String getQup_user_id(){
		return qup_user_id;
	}
	public void setSee_answer_free_date(String see_answer_free_date){
		this.see_answer_free_date = see_answer_free_date;
	}
	public String getSee_answer_free_date(){
		return see_answer_free_date;
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return type;
	}
	/**
	 * setUa_sign_in_days decapitalizes to the property ua_sign_in_days, which matches the field
	 * name.
	 */
	public void setUa_sign_in_days(String ua_sign_in_days){
		this.ua_sign_in_days = ua_sign_in_days;
	}
	public String getUa_sign_in_days(){
		return ua_sign_in_days;
	}
	public void setUsername(String username){
		this.username = username;
	}
	public String getUsername(){
		return username;
	}

}
