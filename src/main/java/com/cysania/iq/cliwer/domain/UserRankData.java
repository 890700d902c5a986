/*
 * Holds a user's ranking data as flat string fields: some without a prefix, a set prefixed rt_ and
 * a set prefixed ua_, each with one getter and setter and no other logic. Several values appear in
 * parallel form, such as exp and rt_exp, score and rt_score, achievement and rt_achievement, and
 * user_id and rt_userid. The class never copies one value of a pair into the other, so whoever
 * fills it decides which of each pair is set. Accessors are declared in alphabetical order rather
 * than in field order.
 */
package com.cysania.iq.cliwer.domain;

public class UserRankData {

	private String score;
	private String achievement;
	/**
	 * user_id and rt_userid are independent; setting one leaves the other null.
	 */
	private String user_id;
	private String username;
	/**
	 * type and rt_type are separate strings, and rt_type is separate again from the numbered
	 * rt_type1 to rt_type5; nothing enforces allowed values.
	 */
	private String type;
	private String rt_date;
	private String rt_type;
	/**
	 * rt_type1 to rt_type5 mirror ua_type1 to ua_type5 by suffix. Code that handles them by number
	 * must touch all five of each set, since there is no array or loop form.
	 */
	private String rt_type1;
	private String rt_type2;
	private String rt_type3;
	private String rt_type4;
	private String rt_type5;
	private String rt_question;
	private String rt_comment;
	private String rt_topic;
	/**
	 * Counts such as rt_correct_num and rt_wrong_num are strings. Integer.parseInt("8") gives 8,
	 * while a null value throws NumberFormatException, so check before doing arithmetic.
	 */
	private String rt_correct_num;
	private String rt_wrong_num;
	private String rt_score;
	private String rt_sign_days;
	private String exp;
	private String rt_exp;
	private String rt_achievement;
	/**
	 * rt_score_get is distinct from rt_score and score; the class does no summing or comparison
	 * between them.
	 */
	private String rt_score_get;
	private String rt_userid;

	/**
	 * see_answer_free_date is held as a raw string, with no date format checked or parsed here.
	 */
	private String see_answer_free_date;
	private String ua_sign_in_all_days;
	/**
	 * ua_correct_num and ua_wrong_num parallel rt_correct_num and rt_wrong_num; they are likewise
	 * unparsed strings and are filled independently.
	 */
	private String ua_correct_num;
	private String ua_wrong_num;
	private String ua_type1;
	private String ua_type2;
	private String ua_type3;
	private String ua_type4;
	private String ua_type5;
	/**
	 * rt_id is declared last, but its accessors sit among the other rt_ accessors because of the
	 * alphabetical ordering.
	 */
	private String rt_id;
	
	
	/**
	 * Every setter stores its argument as given, null included, and every getter returns the
	 * stored reference unchanged.
	 */
	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public String getAchievement() {
		return achievement;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	public void setRt_achievement(String rt_achievement) {
		this.rt_achievement = rt_achievement;
	}

	public String getRt_achievement() {
		return rt_achievement;
	}

	public void setRt_comment(String rt_comment) {
		this.rt_comment = rt_comment;
	}

	public String getRt_comment() {
		return rt_comment;
	}

	public void setRt_correct_num(String rt_correct_num) {
		this.rt_correct_num = rt_correct_num;
	}

	public String getRt_correct_num() {
		return rt_correct_num;
	}

	public void setRt_date(String rt_date) {
		this.rt_date = rt_date;
	}

	public String getRt_date() {
		return rt_date;
	}

	public void setRt_exp(String rt_exp) {
		this.rt_exp = rt_exp;
	}

	public String getRt_exp() {
		return rt_exp;
	}

	public void setRt_id(String rt_id) {
		this.rt_id = rt_id;
	}

	public String getRt_id() {
		return rt_id;
	}

	public void setRt_question(String rt_question) {
		this.rt_question = rt_question;
	}

	public String getRt_question() {
		return rt_question;
	}

	public void setRt_score(String rt_score) {
		this.rt_score = rt_score;
	}

	public String getRt_score() {
		return rt_score;
	}

	public void setRt_score_get(String rt_score_get) {
		this.rt_score_get = rt_score_get;
	}

	public String getRt_score_get() {
		return rt_score_get;
	}

	public void setRt_sign_days(String rt_sign_days) {
		this.rt_sign_days = rt_sign_days;
	}

	public String getRt_sign_days() {
		return rt_sign_days;
	}

	public void setRt_topic(String rt_topic) {
		this.rt_topic = rt_topic;
	}

	public String getRt_topic() {
		return rt_topic;
	}

	public void setRt_type(String rt_type) {
		this.rt_type = rt_type;
	}

	public String getRt_type() {
		return rt_type;
	}

	public void setRt_type1(String rt_type1) {
		this.rt_type1 = rt_type1;
	}

	public String getRt_type1() {
		return rt_type1;
	}

	public void setRt_type2(String rt_type2) {
		this.rt_type2 = rt_type2;
	}

	public String getRt_type2() {
		return rt_type2;
	}

	public void setRt_type3(String rt_type3) {
		this.rt_type3 = rt_type3;
	}

	public String getRt_type3() {
		return rt_type3;
	}

	public void setRt_type4(String rt_type4) {
		this.rt_type4 = rt_type4;
	}

	public String getRt_type4() {
		return rt_type4;
	}

	public void setRt_type5(String rt_type5) {
		this.rt_type5 = rt_type5;
	}

	public String getRt_type5() {
		return rt_type5;
	}

	public void setRt_userid(String rt_userid) {
		this.rt_userid = rt_userid;
	}

	public String getRt_userid() {
		return rt_userid;
	}

	public void setRt_wrong_num(String rt_wrong_num) {
		this.rt_wrong_num = rt_wrong_num;
	}

	public String getRt_wrong_num() {
		return rt_wrong_num;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScore() {
		return score;
	}

	public void setSee_answer_free_date(String see_answer_free_date) {
		this.see_answer_free_date = see_answer_free_date;
	}

	public String getSee_answer_free_date() {
		return see_answer_free_date;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setUa_correct_num(String ua_correct_num) {
		this.ua_correct_num = ua_correct_num;
	}

	public String getUa_correct_num() {
		return ua_correct_num;
	}

	public void setUa_sign_in_all_days(String ua_sign_in_all_days) {
		this.ua_sign_in_all_days = ua_sign_in_all_days;
	}

	public String getUa_sign_in_all_days() {
		return ua_sign_in_all_days;
	}

	public void setUa_type1(String ua_type1) {
		this.ua_type1 = ua_type1;
	}

	public String getUa_type1() {
		return ua_type1;
	}

	public void setUa_type2(String ua_type2) {
		this.ua_type2 = ua_type2;
	}

	public String getUa_type2() {
		return ua_type2;
	}

	public void setUa_type3(String ua_type3) {
		this.ua_type3 = ua_type3;
	}

	public String getUa_type3() {
		return ua_type3;
	}

	public void setUa_type4(String ua_type4) {
		this.ua_type4 = ua_type4;
	}

	public String getUa_type4() {
		return ua_type4;
	}

	public void setUa_type5(String ua_type5) {
		this.ua_type5 = ua_type5;
	}

	public String getUa_type5() {
		return ua_type5;
	}

	public void setUa_wrong_num(String ua_wrong_num) {
		this.ua_wrong_num = ua_wrong_num;
	}

	public String getUa_wrong_num() {
		return ua_wrong_num;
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
