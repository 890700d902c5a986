/*
 * Holds a user's profile record as a mutable bean whose fields are all Strings, exposed through
 * plain getters and setters. Each value that has an _open counterpart keeps its visibility flag in
 * a separate field. Nothing here reads those flags, so hiding a value is left to whatever code
 * uses this object. Setters store the argument as given and getters return it unchanged, null
 * included. equals and hashCode come from Object, so two Info objects for the same user are
 * distinct keys in a set or map.
 */
package com.cysania.iq.cliwer.domain;

/**
 * 用户表
 * 
 */
public class Info {

	/**
	 * om_id and om_user_id are separate identifiers; nothing here ties one to the other or to
	 * username.
	 */
	private String om_id;// 表ID
	private String om_user_id;// 用户ID
	private String om_no;// iq no
	private String om_pic;// 头像
	private String om_name;// 姓名
	/**
	 * Dates are held as text in the format supplied. No parsing or range check happens here, so an
	 * invalid date is kept as is.
	 */
	private String om_birthday;// 出生日期
	private String om_city;// 城市
	private String om_university;// 大学
	private String om_profession;// 专业
	private String om_work;// 工作单位
	private String om_awards;// 荣誉
	private String om_specialty;// 特长
	private String om_joindate;// 加入日期
	/**
	 * Each _open field is independent of the value it describes. Setting om_name does not set
	 * om_name_open, and a flag that is never set stays null rather than taking a default.
	 */
	private String om_name_open;// 姓名外露
	private String om_birthday_open;// 生日外露
	private String om_city_open;// 城市外露
	private String om_university_open;// 大学外露
	private String om_profession_open;// 专业外露
	private String om_work_open;// 工作单位外露
	/**
	 * Stored as text, so any comparison against the current date must be done by the caller after
	 * parsing.
	 */
	private String om_lastmoney;// 上次领取猜题币日期
	private String username;// 用户登录名
	private String image_id;//头像默认值
	/**
	 * exp and score are Strings, so adding to them needs parsing first. Compared as text, "100"
	 * sorts before "99".
	 */
	private String exp;// 经验
	private String score;// 积分  
	private String type;// 用户类型
	private String see_answer_free_date;// 免费查看答案时间
	private String gender;//性别
	/**
	 * gender_open sits next to gender in the same way the om_*_open fields sit next to their
	 * values.
	 */
	private String gender_open;//性别是否外露
	

	
	/**
	 * Accessor names follow the field names literally, so bean introspection sees properties such
	 * as om_id rather than omId.
	 */
	public void setOm_id(String om_id) {
		this.om_id = om_id;
	}
	public String getOm_id() {
		return om_id;
	}
	public void setOm_user_id(String om_user_id) {
		this.om_user_id = om_user_id;
	}
	public String getOm_user_id() {
		return om_user_id;
	}
	public void setOm_no(String om_no) {
		this.om_no = om_no;
	}
	public String getOm_no() {
		return om_no;
	}
	public void setOm_pic(String om_pic) {
		this.om_pic = om_pic;
	}
	public String getOm_pic() {
		return om_pic;
	}
	public void setOm_name(String om_name) {
		this.om_name = om_name;
	}
	public String getOm_name() {
		return om_name;
	}
	public void setOm_birthday(String om_birthday) {
		this.om_birthday = om_birthday;
	}
	public String getOm_birthday() {
		return om_birthday;
	}
	public void setOm_city(String om_city) {
		this.om_city = om_city;
	}
	public String getOm_city() {
		return om_city;
	}
	public void setOm_university(String om_university) {
		this.om_university = om_university;
	}
	public String getOm_university() {
		return om_university;
	}
	public void setOm_profession(String om_profession) {
		this.om_profession = om_profession;
	}
	public String getOm_profession() {
		return om_profession;
	}
	public void setOm_work(String om_work) {
		this.om_work = om_work;
	}
	public String getOm_work() {
		return om_work;
	}
	public void setOm_awards(String om_awards) {
		this.om_awards = om_awards;
	}
	public String getOm_awards() {
		return om_awards;
	}
	public void setOm_specialty(String om_specialty) {
		this.om_specialty = om_specialty;
	}
	public String getOm_specialty() {
		return om_specialty;
	}
	public void setOm_joindate(String om_joindate) {
		this.om_joindate = om_joindate;
	}
	public String getOm_joindate() {
		return om_joindate;
	}
	public void setOm_name_open(String om_name_open) {
		this.om_name_open = om_name_open;
	}
	public String getOm_name_open() {
		return om_name_open;
	}
	public void setOm_birthday_open(String om_birthday_open) {
		this.om_birthday_open = om_birthday_open;
	}
	public String getOm_birthday_open() {
		return om_birthday_open;
	}
	public void setOm_city_open(String om_city_open) {
		this.om_city_open = om_city_open;
	}
	public String getOm_city_open() {
		return om_city_open;
	}
	public void setOm_university_open(String om_university_open) {
		this.om_university_open = om_university_open;
	}
	public String getOm_university_open() {
		return om_university_open;
	}
	public void setOm_profession_open(String om_profession_open) {
		this.om_profession_open = om_profession_open;
	}
	public String getOm_profession_open() {
		return om_profession_open;
	}
	public void setOm_work_open(String om_work_open) {
		this.om_work_open = om_work_open;
	}
	public String getOm_work_open() {
		return om_work_open;
	}
	
	public void setOm_lastmoney(String om_lastmoney) {
		this.om_lastmoney = om_lastmoney;
	}
	public String getOm_lastmoney() {
		return om_lastmoney;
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
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getExp() {
		return exp;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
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
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getGender() {
		return gender;
	}
	public void setGender_open(String gender_open) {
		this.gender_open = gender_open;
	}
	public String getGender_open() {
		return gender_open;
	}
}
