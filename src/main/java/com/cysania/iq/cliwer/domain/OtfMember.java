/*
 * Holds one member entry in sixteen String fields with plain accessors. It overlaps Otf but adds
 * gender, gender_open and om_lastmoney, and lacks om_birthday, om_joindate and om_university.
 */
package com.cysania.iq.cliwer.domain;

public class OtfMember {

	/**
	 * gender and gender_open form a value-and-companion pair like the om_ ones. Each setter
	 * changes one field only, so both must be set when both matter.
	 */
	private String gender;
	private String gender_open;
	/**
	 * om_birthday_open, om_profession_open and om_university_open appear here without matching
	 * value fields, so only the companion text travels with this type.
	 */
	private String om_birthday_open;
	private String om_city;
	private String om_city_open;
	private String om_id;
	/**
	 * om_lastmoney is a String, so arithmetic needs parsing: new BigDecimal("12.50") keeps both
	 * decimals, while null or empty input makes that constructor throw.
	 */
	private String om_lastmoney;
	private String om_name;
	private String om_name_open;
	private String om_no;
	private String om_pic;
	private String om_profession_open;
	private String om_university_open;
	private String om_user_id;
	private String om_work;
	private String om_work_open;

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

	public void setOm_birthday_open(String om_birthday_open) {
		this.om_birthday_open = om_birthday_open;
	}

	public String getOm_birthday_open() {
		return om_birthday_open;
	}

	public void setOm_city(String om_city) {
		this.om_city = om_city;
	}

	public String getOm_city() {
		return om_city;
	}

	public void setOm_city_open(String om_city_open) {
		this.om_city_open = om_city_open;
	}

	public String getOm_city_open() {
		return om_city_open;
	}

	/**
	 * Converting between OtfMember and Otf means copying field by field, because neither class
	 * offers a conversion.
	 */
	public void setOm_id(String om_id) {
		this.om_id = om_id;
	}

	public String getOm_id() {
		return om_id;
	}

	public void setOm_lastmoney(String om_lastmoney) {
		this.om_lastmoney = om_lastmoney;
	}

	public String getOm_lastmoney() {
		return om_lastmoney;
	}

	public void setOm_name(String om_name) {
		this.om_name = om_name;
	}

	public String getOm_name() {
		return om_name;
	}

	public void setOm_name_open(String om_name_open) {
		this.om_name_open = om_name_open;
	}

	public String getOm_name_open() {
		return om_name_open;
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

	public void setOm_profession_open(String om_profession_open) {
		this.om_profession_open = om_profession_open;
	}

	public String getOm_profession_open() {
		return om_profession_open;
	}

	public void setOm_university_open(String om_university_open) {
		this.om_university_open = om_university_open;
	}

	public String getOm_university_open() {
		return om_university_open;
	}

	public void setOm_user_id(String om_user_id) {
		this.om_user_id = om_user_id;
	}

	public String getOm_user_id() {
		return om_user_id;
	}

	public void setOm_work(String om_work) {
		this.om_work = om_work;
	}

	public String getOm_work() {
		return om_work;
	}

	public void setOm_work_open(String om_work_open) {
		this.om_work_open = om_work_open;
	}

	public String getOm_work_open() {
		return om_work_open;
	}

}
