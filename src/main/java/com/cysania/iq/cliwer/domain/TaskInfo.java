/*
 * Holds a flat set of task values, every one a String, set and read only through paired getters
 * and setters that store and return the reference unchanged. The fields come in families that
 * share a prefix: ansright1 to ansright4, praise, rankday, zhuanti, invitetoday, topicreply and
 * monthSign each have a plain field plus Num, Score and Max variants, while lottery stands alone.
 * Nothing here checks, parses or links the values. Every field is null until its setter runs, and
 * any arithmetic or comparison between a Num and its Max is left to callers.
 */
package com.cysania.iq.cliwer.domain;

/**
 * No constructor is declared, so Java supplies the public no-argument one, and a new instance
 * starts with all forty-one fields null.
 */
public class TaskInfo {
	/**
	 * The Max fields are declared first, apart from the plain, Num and Score fields of their
	 * families further down; declaration order has no effect on behaviour or on bean access.
	 */
	private String monthSignMax;
	private String ansright4Max;
	private String ansright3Max;
	private String ansright2Max;
	private String ansright1Max;
	private String praiseMax;
	private String rankdayMax;
	private String zhuantiMax;
	/**
	 * The zhuanti, invitetoday and topicreply families keep all four of their fields together
	 * here, unlike the families below, whose Max fields sit at the top.
	 */
	private String zhuantiScore;
	private String zhuantiNum;
	private String zhuanti;
	private String invitetodayMax;
	private String invitetodayScore;
	private String invitetodayNum;
	private String invitetoday;
	private String topicreplyMax;
	private String topicreplyNum;
	private String topicreplyScore;
	private String topicreply;
	/**
	 * From here each family is declared as plain, Num, Score in that order, and the matching Max
	 * is the one declared above.
	 */
	private String rankday;
	private String rankdayNum;
	private String rankdayScore;
	private String praise;
	private String praiseNum;
	private String praiseScore;
	private String ansright1;
	private String ansright1Num;
	private String ansright1Score;
	private String ansright2;
	private String ansright2Num;
	private String ansright2Score;
	private String ansright3;
	private String ansright3Num;
	private String ansright3Score;
	private String ansright4;
	private String ansright4Num;
	private String ansright4Score;
	private String monthSign;
	private String monthSignNum;
	private String monthSignScore;
	/**
	 * lottery has no Num, Score or Max partner.
	 */
	private String lottery;
	/**
	 * Every accessor is a bare field read or write with no null check. Passing null to a setter
	 * clears the value, and a getter returns null for any field never set.
	 */
	public String getMonthSignMax() {
		return monthSignMax;
	}
	public void setMonthSignMax(String monthSignMax) {
		this.monthSignMax = monthSignMax;
	}
	
	public String getAnsright4Max() {
		return ansright4Max;
	}
	public void setAnsright4Max(String ansright4Max) {
		this.ansright4Max = ansright4Max;
	}
	public String getAnsright3Max() {
		return ansright3Max;
	}
	public void setAnsright3Max(String ansright3Max) {
		this.ansright3Max = ansright3Max;
	}
	public String getAnsright2Max() {
		return ansright2Max;
	}
	public void setAnsright2Max(String ansright2Max) {
		this.ansright2Max = ansright2Max;
	}
	public String getAnsright1Max() {
		return ansright1Max;
	}
	public void setAnsright1Max(String ansright1Max) {
		this.ansright1Max = ansright1Max;
	}
	
	
	public String getPraiseMax() {
		return praiseMax;
	}
	public void setPraiseMax(String praiseMax) {
		this.praiseMax = praiseMax;
	}
	public String getRankdayMax() {
		return rankdayMax;
	}
	public void setRankdayMax(String rankdayMax) {
		this.rankdayMax = rankdayMax;
	}
	public String getZhuantiMax() {
		return zhuantiMax;
	}
	public void setZhuantiMax(String zhuantiMax) {
		this.zhuantiMax = zhuantiMax;
	}
	/**
	 * Scores, counts and limits are text, so comparing them as strings misleads:
	 * "10".compareTo("9") is negative because '1' sorts before '9'. A caller comparing a Num with
	 * its Max needs Integer.parseInt first, which throws NumberFormatException on null or
	 * non-numeric text.
	 */
	public String getZhuantiScore() {
		return zhuantiScore;
	}
	public void setZhuantiScore(String zhuantiScore) {
		this.zhuantiScore = zhuantiScore;
	}
	public String getZhuantiNum() {
		return zhuantiNum;
	}
	public void setZhuantiNum(String zhuantiNum) {
		this.zhuantiNum = zhuantiNum;
	}
	public String getZhuanti() {
		return zhuanti;
	}
	public void setZhuanti(String zhuanti) {
		this.zhuanti = zhuanti;
	}
	public String getInvitetodayMax() {
		return invitetodayMax;
	}
	public void setInvitetodayMax(String invitetodayMax) {
		this.invitetodayMax = invitetodayMax;
	}
	public String getInvitetodayScore() {
		return invitetodayScore;
	}
	public void setInvitetodayScore(String invitetodayScore) {
		this.invitetodayScore = invitetodayScore;
	}
	public String getInvitetodayNum() {
		return invitetodayNum;
	}
	public void setInvitetodayNum(String invitetodayNum) {
		this.invitetodayNum = invitetodayNum;
	}
	public String getInvitetoday() {
		return invitetoday;
	}
	public void setInvitetoday(String invitetoday) {
		this.invitetoday = invitetoday;
	}
	public String getTopicreplyMax() {
		return topicreplyMax;
	}
	public void setTopicreplyMax(String topicreplyMax) {
		this.topicreplyMax = topicreplyMax;
	}
	public String getTopicreplyNum() {
		return topicreplyNum;
	}
	public void setTopicreplyNum(String topicreplyNum) {
		this.topicreplyNum = topicreplyNum;
	}
	public String getTopicreplyScore() {
		return topicreplyScore;
	}
	public void setTopicreplyScore(String topicreplyScore) {
		this.topicreplyScore = topicreplyScore;
	}
	public String getTopicreply() {
		return topicreply;
	}
	public void setTopicreply(String topicreply) {
		this.topicreply = topicreply;
	}
	/**
	 * The rankday, praise, ansright and monthSign accessors list the setter before the getter, the
	 * reverse of the pairs above; this order matters neither to callers nor to reflection.
	 */
	public void setRankday(String rankday) {
		this.rankday = rankday;
	}
	public String getRankday() {
		return rankday;
	}
	public void setRankdayNum(String rankdayNum) {
		this.rankdayNum = rankdayNum;
	}
	public String getRankdayNum() {
		return rankdayNum;
	}
	public void setRankdayScore(String rankdayScore) {
		this.rankdayScore = rankdayScore;
	}
	public String getRankdayScore() {
		return rankdayScore;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}
	public String getPraiseNum() {
		return praiseNum;
	}
	public void setPraiseScore(String praiseScore) {
		this.praiseScore = praiseScore;
	}
	public String getPraiseScore() {
		return praiseScore;
	}
	
	public void setAnsright1(String ansright1) {
		this.ansright1 = ansright1;
	}
	public String getAnsright1() {
		return ansright1;
	}
	public void setAnsright1Num(String ansright1Num) {
		this.ansright1Num = ansright1Num;
	}
	public String getAnsright1Num() {
		return ansright1Num;
	}
	public void setAnsright1Score(String ansright1Score) {
		this.ansright1Score = ansright1Score;
	}
	public String getAnsright1Score() {
		return ansright1Score;
	}
	public void setAnsright2(String ansright2) {
		this.ansright2 = ansright2;
	}
	public String getAnsright2() {
		return ansright2;
	}
	public void setAnsright2Num(String ansright2Num) {
		this.ansright2Num = ansright2Num;
	}
	public String getAnsright2Num() {
		return ansright2Num;
	}
	public void setAnsright2Score(String ansright2Score) {
		this.ansright2Score = ansright2Score;
	}
	public String getAnsright2Score() {
		return ansright2Score;
	}
	public void setAnsright3(String ansright3) {
		this.ansright3 = ansright3;
	}
	public String getAnsright3() {
		return ansright3;
	}
	public void setAnsright3Num(String ansright3Num) {
		this.ansright3Num = ansright3Num;
	}
	public String getAnsright3Num() {
		return ansright3Num;
	}
	public void setAnsright3Score(String ansright3Score) {
		this.ansright3Score = ansright3Score;
	}
	public String getAnsright3Score() {
		return ansright3Score;
	}
	public void setAnsright4(String ansright4) {
		this.ansright4 = ansright4;
	}
	public String getAnsright4() {
		return ansright4;
	}
	public void setAnsright4Num(String ansright4Num) {
		this.ansright4Num = ansright4Num;
	}
	public String getAnsright4Num() {
		return ansright4Num;
	}
	public void setAnsright4Score(String ansright4Score) {
		this.ansright4Score = ansright4Score;
	}
	public String getAnsright4Score() {
		return ansright4Score;
	}
	public void setMonthSign(String monthSign) {
		this.monthSign = monthSign;
	}
	public String getMonthSign() {
		return monthSign;
	}
	public void setMonthSignNum(String monthSignNum) {
		this.monthSignNum = monthSignNum;
	}
	public String getMonthSignNum() {
		return monthSignNum;
	}
	public void setMonthSignScore(String monthSignScore) {
		this.monthSignScore = monthSignScore;
	}
	public String getMonthSignScore() {
		return monthSignScore;
	}
	/**
	 * lottery's accessors are the last pair and, like the others, store and return the value as
	 * given.
	 */
	public void setLottery(String lottery) {
		this.lottery = lottery;
	}
	public String getLottery() {
		return lottery;
	}

}
