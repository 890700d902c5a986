/*
 * Holds twelve String values, among them status, score, rank and rightNum, in one mutable bean
 * that callers fill and read through paired accessors. Even the numeric-looking values are kept as
 * text. Nothing here parses or validates, so any arithmetic or comparison must convert the strings
 * first and must handle null.
 */
package com.cysania.iq.cliwer.domain;

public class AnswerResult {
	private String status;
	private String score;
	private String exp;
	private String rank;
	private String rightNum;
	private String jisuan;
	private String xiangxiang;
	private String zhishi;
	private String siwei;
	private String guancha;
	private String abilitynum;
	private String isLimit;
	
	
	
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getExp() {
		return exp;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getRank() {
		return rank;
	}
	public void setRightNum(String rightNum) {
		this.rightNum = rightNum;
	}
	public String getRightNum() {
		return rightNum;
	}
	public void setJisuan(String jisuan) {
		this.jisuan = jisuan;
	}
	public String getJisuan() {
		return jisuan;
	}
	public void setXiangxiang(String xiangxiang) {
		this.xiangxiang = xiangxiang;
	}
	public String getXiangxiang() {
		return xiangxiang;
	}
	public void setZhishi(String zhishi) {
		this.zhishi = zhishi;
	}
	public String getZhishi() {
		return zhishi;
	}
	public void setSiwei(String siwei) {
		this.siwei = siwei;
	}
	public String getSiwei() {
		return siwei;
	}
	public void setGuancha(String guancha) {
		this.guancha = guancha;
	}
	public String getGuancha() {
		return guancha;
	}
	public void setAbilitynum(String abilitynum) {
		this.abilitynum = abilitynum;
	}
	public String getAbilitynum() {
		return abilitynum;
	}
	public void setIsLimit(String isLimit) {
		this.isLimit = isLimit;
	}
	public String getIsLimit() {
		return isLimit;
	}
	/**
	 * Joins all twelve fields in declaration order. String concatenation renders an unset field as
	 * the text "null" instead of failing, so an empty instance still prints.
	 */
	@Override
	public String toString() {
		return "AnswerResult [status=" + status + ", score=" + score
				+ ", exp=" + exp + ", rank=" + rank + ", rightNum=" + rightNum
				+ ", jisuan=" + jisuan + ", xiangxiang=" + xiangxiang
				+ ", zhishi=" + zhishi + ", siwei=" + siwei + ", guancha="
				+ guancha + ", abilitynum=" + abilitynum + ", isLimit="
				+ isLimit + "]";
	}
	
	
	
}
