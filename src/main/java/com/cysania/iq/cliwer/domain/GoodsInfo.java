/*
 * Holds a flat set of pricing, period and score values as String fields, each with its own setter
 * and getter that store and return the value unchanged. No method parses, compares or computes
 * with these values, so nothing keeps the numbered variants consistent with each other. Callers
 * convert the text to numbers themselves, and any field not set reads as null.
 */
package com.cysania.iq.cliwer.domain;

public class GoodsInfo {
	/**
	 * Flag-like values kept as text; the class does not limit them to any set of allowed values.
	 */
	private String isMemberPost;
	private String isScorePost;
	private String lifeMemberDiscont;
	/**
	 * Fields come in named families: a base value, an _ios variant and sometimes a _score variant.
	 * Each is kept on its own, so setting lifemember_price leaves lifemember_price_ios unchanged.
	 */
	private String lifemember_price;
	private String lifemember_price_ios;
	private String lifemember_score;
	private String memberDiscont;
	private String memberPost;
	/**
	 * month1, month3 and month6 match price_month1, price_month3 and price_month6 by suffix. The
	 * class stores them separately and never links them.
	 */
	private String month1;
	private String month3;
	private String month6;
	/**
	 * price1 and price2 each have _ios and _score variants, but price3 has neither. Code that
	 * walks this series by number must handle price3 on its own.
	 */
	private String price1;
	private String price1_ios;
	private String price1_score;
	private String price2;
	private String price2_ios;
	private String price2_score;
	private String price3;
	/**
	 * Each price_monthN has a matching price_monthN_ios field, and setting one does not touch the
	 * other.
	 */
	private String price_month1;
	private String price_month1_ios;
	private String price_month3;
	private String price_month3_ios;
	private String price_month6;
	private String price_month6_ios;
	private String scoreNum;
	private String scorePost;
	/**
	 * score_amount1 to score_amount6 pair by number with score_price1 to score_price6 and their
	 * _ios variants below. That pairing exists only in the names; no method enforces it.
	 */
	private String score_amount1;
	private String score_amount2;
	private String score_amount3;
	private String score_amount4;
	private String score_amount5;
	private String score_amount6;
	private String score_fee;
	/**
	 * Prices are plain text, so a value like "6.00" stays a string. new BigDecimal("6.00") keeps
	 * both decimals, whereas joining two such strings with + gives "6.006.00" instead of a sum.
	 */
	private String score_price1;
	private String score_price1_ios;
	private String score_price2;
	private String score_price2_ios;
	private String score_price3;
	private String score_price3_ios;
	private String score_price4;
	private String score_price4_ios;
	private String score_price5;
	private String score_price5_ios;
	private String score_price6;
	private String score_price6_ios;
	/**
	 * scorepay and scorepay_fee are separate fields from score_fee above; the class does not
	 * relate them.
	 */
	private String scorepay;
	private String scorepay_fee;
	private String see_ans_day;
	private String vipmonth;
	/**
	 * year1 to year3 form their own numbered series, with no _ios or price counterparts in this
	 * class.
	 */
	private String year1;
	private String year2;
	private String year3;

	/**
	 * Every setter in this class overwrites its field with the argument, null included, so passing
	 * null clears a value stored earlier.
	 */
	public void setIsMemberPost(String isMemberPost) {
		this.isMemberPost = isMemberPost;
	}

	public String getIsMemberPost() {
		return isMemberPost;
	}

	public void setIsScorePost(String isScorePost) {
		this.isScorePost = isScorePost;
	}

	public String getIsScorePost() {
		return isScorePost;
	}

	public void setLifeMemberDiscont(String lifeMemberDiscont) {
		this.lifeMemberDiscont = lifeMemberDiscont;
	}

	public String getLifeMemberDiscont() {
		return lifeMemberDiscont;
	}

	public void setLifemember_price(String lifemember_price) {
		this.lifemember_price = lifemember_price;
	}

	public String getLifemember_price() {
		return lifemember_price;
	}

	public void setLifemember_price_ios(String lifemember_price_ios) {
		this.lifemember_price_ios = lifemember_price_ios;
	}

	public String getLifemember_price_ios() {
		return lifemember_price_ios;
	}

	public void setLifemember_score(String lifemember_score) {
		this.lifemember_score = lifemember_score;
	}

	public String getLifemember_score() {
		return lifemember_score;
	}

	public void setMemberDiscont(String memberDiscont) {
		this.memberDiscont = memberDiscont;
	}

	public String getMemberDiscont() {
		return memberDiscont;
	}

	public void setMemberPost(String memberPost) {
		this.memberPost = memberPost;
	}

	public String getMemberPost() {
		return memberPost;
	}

	public void setMonth1(String month1) {
		this.month1 = month1;
	}

	public String getMonth1() {
		return month1;
	}

	public void setMonth3(String month3) {
		this.month3 = month3;
	}

	public String getMonth3() {
		return month3;
	}

	public void setMonth6(String month6) {
		this.month6 = month6;
	}

	public String getMonth6() {
		return month6;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1_ios(String price1_ios) {
		this.price1_ios = price1_ios;
	}

	public String getPrice1_ios() {
		return price1_ios;
	}

	public void setPrice1_score(String price1_score) {
		this.price1_score = price1_score;
	}

	public String getPrice1_score() {
		return price1_score;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2_ios(String price2_ios) {
		this.price2_ios = price2_ios;
	}

	public String getPrice2_ios() {
		return price2_ios;
	}

	public void setPrice2_score(String price2_score) {
		this.price2_score = price2_score;
	}

	public String getPrice2_score() {
		return price2_score;
	}

	public void setPrice3(String price3) {
		this.price3 = price3;
	}

	public String getPrice3() {
		return price3;
	}

	public void setPrice_month1(String price_month1) {
		this.price_month1 = price_month1;
	}

	public String getPrice_month1() {
		return price_month1;
	}

	public void setPrice_month1_ios(String price_month1_ios) {
		this.price_month1_ios = price_month1_ios;
	}

	public String getPrice_month1_ios() {
		return price_month1_ios;
	}

	public void setPrice_month3(String price_month3) {
		this.price_month3 = price_month3;
	}

	public String getPrice_month3() {
		return price_month3;
	}

	public void setPrice_month3_ios(String price_month3_ios) {
		this.price_month3_ios = price_month3_ios;
	}

	public String getPrice_month3_ios() {
		return price_month3_ios;
	}

	public void setPrice_month6(String price_month6) {
		this.price_month6 = price_month6;
	}

	public String getPrice_month6() {
		return price_month6;
	}

	public void setPrice_month6_ios(String price_month6_ios) {
		this.price_month6_ios = price_month6_ios;
	}

	public String getPrice_month6_ios() {
		return price_month6_ios;
	}

	public void setScoreNum(String scoreNum) {
		this.scoreNum = scoreNum;
	}

	public String getScoreNum() {
		return scoreNum;
	}

	public void setScorePost(String scorePost) {
		this.scorePost = scorePost;
	}

	public String getScorePost() {
		return scorePost;
	}

	public void setScore_amount1(String score_amount1) {
		this.score_amount1 = score_amount1;
	}

	public String getScore_amount1() {
		return score_amount1;
	}

	public void setScore_amount2(String score_amount2) {
		this.score_amount2 = score_amount2;
	}

	public String getScore_amount2() {
		return score_amount2;
	}

	public void setScore_amount3(String score_amount3) {
		this.score_amount3 = score_amount3;
	}

	public String getScore_amount3() {
		return score_amount3;
	}

	public void setScore_amount4(String score_amount4) {
		this.score_amount4 = score_amount4;
	}

	public String getScore_amount4() {
		return score_amount4;
	}

	public void setScore_amount5(String score_amount5) {
		this.score_amount5 = score_amount5;
	}

	public String getScore_amount5() {
		return score_amount5;
	}

	public void setScore_amount6(String score_amount6) {
		this.score_amount6 = score_amount6;
	}

	public String getScore_amount6() {
		return score_amount6;
	}

	public void setScore_fee(String score_fee) {
		this.score_fee = score_fee;
	}

	public String getScore_fee() {
		return score_fee;
	}

	public void setScore_price1(String score_price1) {
		this.score_price1 = score_price1;
	}

	public String getScore_price1() {
		return score_price1;
	}

	public void setScore_price1_ios(String score_price1_ios) {
		this.score_price1_ios = score_price1_ios;
	}

	public String getScore_price1_ios() {
		return score_price1_ios;
	}

	public void setScore_price2(String score_price2) {
		this.score_price2 = score_price2;
	}

	public String getScore_price2() {
		return score_price2;
	}

	public void setScore_price2_ios(String score_price2_ios) {
		this.score_price2_ios = score_price2_ios;
	}

	public String getScore_price2_ios() {
		return score_price2_ios;
	}

	public void setScore_price3(String score_price3) {
		this.score_price3 = score_price3;
	}

	public String getScore_price3() {
		return score_price3;
	}

	public void setScore_price3_ios(String score_price3_ios) {
		this.score_price3_ios = score_price3_ios;
	}

	public String getScore_price3_ios() {
		return score_price3_ios;
	}

	public void setScore_price4(String score_price4) {
		this.score_price4 = score_price4;
	}

	public String getScore_price4() {
		return score_price4;
	}

	public void setScore_price4_ios(String score_price4_ios) {
		this.score_price4_ios = score_price4_ios;
	}

	public String getScore_price4_ios() {
		return score_price4_ios;
	}

	public void setScore_price5(String score_price5) {
		this.score_price5 = score_price5;
	}

	public String getScore_price5() {
		return score_price5;
	}

	public void setScore_price5_ios(String score_price5_ios) {
		this.score_price5_ios = score_price5_ios;
	}

	public String getScore_price5_ios() {
		return score_price5_ios;
	}

	public void setScore_price6(String score_price6) {
		this.score_price6 = score_price6;
	}

	public String getScore_price6() {
		return score_price6;
	}

	public void setScore_price6_ios(String score_price6_ios) {
		this.score_price6_ios = score_price6_ios;
	}

	public String getScore_price6_ios() {
		return score_price6_ios;
	}

	public void setScorepay(String scorepay) {
		this.scorepay = scorepay;
	}

	public String getScorepay() {
		return scorepay;
	}

	public void setScorepay_fee(String scorepay_fee) {
		this.scorepay_fee = scorepay_fee;
	}

	public String getScorepay_fee() {
		return scorepay_fee;
	}

	public void setSee_ans_day(String see_ans_day) {
		this.see_ans_day = see_ans_day;
	}

	public String getSee_ans_day() {
		return see_ans_day;
	}

	public void setVipmonth(String vipmonth) {
		this.vipmonth = vipmonth;
	}

	public String getVipmonth() {
		return vipmonth;
	}

	public void setYear1(String year1) {
		this.year1 = year1;
	}

	public String getYear1() {
		return year1;
	}

	public void setYear2(String year2) {
		this.year2 = year2;
	}

	public String getYear2() {
		return year2;
	}

	public void setYear3(String year3) {
		this.year3 = year3;
	}

	public String getYear3() {
		return year3;
	}

}
