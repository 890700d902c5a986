/*
 * Carries a flat set of twenty-one String values, each with its own setter and getter and no logic
 * between them. The accessors are ordered alphabetically by field name rather than by declaration,
 * which is why the qiandao26 pair sits between qiandao2 and qiandao3. Values that look numeric,
 * such as the discount and day fields, stay as text. A caller must therefore parse them and decide
 * how to treat null or non-numeric content.
 */
package com.cysania.iq.cliwer.domain;

public class BuyVipRoot {
	private String answered;
	/**
	 * memberDiscont and lifeMemberDiscont, like memberSeeAnsDay and lifeMemberSeeAnsDay, form two
	 * parallel pairs of the same shape. Each value is stored on its own, and nothing here keeps a
	 * pair consistent.
	 */
	private String memberDiscont;
	private String memberSeeAnsDay;
	private String lifeMemberDiscont;
	private String lifeMemberSeeAnsDay;
	private String notcheck;
	private String pingfenLimit;
	private String jingpin;
	private String putong;
	private String yuanchuang;
	private String dianzan;
	private String pingfen;
	private String tips;
	/**
	 * The qiandao fields run from 1 to 7 and then jump to 26, with no field for any number in
	 * between. A lookup by number outside those eight values has no matching getter.
	 */
	private String qiandao1;
	private String qiandao2;
	private String qiandao3;
	private String qiandao4;
	private String qiandao5;
	private String qiandao6;
	private String qiandao7;
	private String qiandao26;

	/**
	 * Every setter simply overwrites its field, so passing null clears a value that was set
	 * before.
	 */
	public void setAnswered(String answered) {
		this.answered = answered;
	}

	public String getAnswered() {
		return answered;
	}

	public void setDianzan(String dianzan) {
		this.dianzan = dianzan;
	}

	public String getDianzan() {
		return dianzan;
	}

	public void setJingpin(String jingpin) {
		this.jingpin = jingpin;
	}

	public String getJingpin() {
		return jingpin;
	}

	public void setLifeMemberDiscont(String lifeMemberDiscont) {
		this.lifeMemberDiscont = lifeMemberDiscont;
	}

	public String getLifeMemberDiscont() {
		return lifeMemberDiscont;
	}

	public void setLifeMemberSeeAnsDay(String lifeMemberSeeAnsDay) {
		this.lifeMemberSeeAnsDay = lifeMemberSeeAnsDay;
	}

	public String getLifeMemberSeeAnsDay() {
		return lifeMemberSeeAnsDay;
	}

	public void setMemberDiscont(String memberDiscont) {
		this.memberDiscont = memberDiscont;
	}

	public String getMemberDiscont() {
		return memberDiscont;
	}

	public void setMemberSeeAnsDay(String memberSeeAnsDay) {
		this.memberSeeAnsDay = memberSeeAnsDay;
	}

	public String getMemberSeeAnsDay() {
		return memberSeeAnsDay;
	}

	public void setNotcheck(String notcheck) {
		this.notcheck = notcheck;
	}

	public String getNotcheck() {
		return notcheck;
	}

	public void setPingfen(String pingfen) {
		this.pingfen = pingfen;
	}

	public String getPingfen() {
		return pingfen;
	}

	public void setPingfenLimit(String pingfenLimit) {
		this.pingfenLimit = pingfenLimit;
	}

	public String getPingfenLimit() {
		return pingfenLimit;
	}

	public void setPutong(String putong) {
		this.putong = putong;
	}

	public String getPutong() {
		return putong;
	}

	public void setQiandao1(String qiandao1) {
		this.qiandao1 = qiandao1;
	}

	public String getQiandao1() {
		return qiandao1;
	}

	public void setQiandao2(String qiandao2) {
		this.qiandao2 = qiandao2;
	}

	public String getQiandao2() {
		return qiandao2;
	}

	public void setQiandao26(String qiandao26) {
		this.qiandao26 = qiandao26;
	}

	public String getQiandao26() {
		return qiandao26;
	}

	public void setQiandao3(String qiandao3) {
		this.qiandao3 = qiandao3;
	}

	public String getQiandao3() {
		return qiandao3;
	}

	public void setQiandao4(String qiandao4) {
		this.qiandao4 = qiandao4;
	}

	public String getQiandao4() {
		return qiandao4;
	}

	public void setQiandao5(String qiandao5) {
		this.qiandao5 = qiandao5;
	}

	public String getQiandao5() {
		return qiandao5;
	}

	public void setQiandao6(String qiandao6) {
		this.qiandao6 = qiandao6;
	}

	public String getQiandao6() {
		return qiandao6;
	}

	public void setQiandao7(String qiandao7) {
		this.qiandao7 = qiandao7;
	}

	public String getQiandao7() {
		return qiandao7;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTips() {
		return tips;
	}

	public void setYuanchuang(String yuanchuang) {
		this.yuanchuang = yuanchuang;
	}

	public String getYuanchuang() {
		return yuanchuang;
	}

}
