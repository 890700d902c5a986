/*
 * Holds sixty-five String fields and one string list, each behind a getter and setter that store
 * or return the value unchanged. No value is parsed, checked or derived from another, so counts,
 * ratios, times and yes-no markers all arrive as raw text and stay null until set. The list behind
 * getTag_micro and setTag_micro is kept by reference, so edits made through the getter change this
 * object.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class SearchQuesInfo {
	/**
	 * The qc_ prefixed fields run alongside unprefixed fields with the same stem, such as
	 * qc_answer and answer, qc_tips and tips, and qc_q_id and q_id. Each field in a pair is stored
	 * separately, and nothing keeps them in step.
	 */
	private String qc_id;
	private String qc_q_id;
	private String qc_answer;
	private String qc_share_url;
	private String qc_wronganswer;
	private String qc_tips;
	/**
	 * There are six choice slots, a to f, each an independent string. An unused slot is simply
	 * left null.
	 */
	private String qc_choose_a;
	private String qc_choose_b;
	private String qc_choose_c;
	private String qc_choose_d;
	private String qc_choose_e;
	private String qc_choose_f;
	private String q_id;
	private String category_main;
	private String category_sub;
	private String tag;
	/**
	 * commentnum, collectnum, shownum, rightnum and answernum hold counts as text. Arithmetic
	 * needs Integer.parseInt, which throws NumberFormatException on null or non-numeric input.
	 */
	private String commentnum;
	private String type;
	private String user_id;
	private String status;
	/**
	 * ctime, inspect_time and comment_time are unparsed text, so sorting them as strings puts "9"
	 * after "10".
	 */
	private String ctime;
	private String collectnum;
	private String inspect_time;
	private String shownum;
	private String rightnum;
	private String answernum;
	/**
	 * right_ratio is stored as given, not computed here. With rightnum set to "3" and answernum
	 * set to "4", it still holds whatever string was set, not 0.75.
	 */
	private String right_ratio;
	private String praise;
	/**
	 * ranknum, rankvalue and rankper are three separate strings, and nothing converts between
	 * them.
	 */
	private String ranknum;
	private String rankvalue;
	private String rankper;
	/**
	 * The is-prefixed fields here, and isPraise, isFavorite and isDone below, are strings rather
	 * than booleans. A check must compare text with equals, and null means the setter never ran.
	 */
	private String ismatch;
	private String ishelp;
	private String isopen;
	private String ischoose;
	private String isfool;
	private String interestvalue;
	private String comment_time;
	private String username;
	private String qc_context;
	private String answer;
	private String process;
	private String ranked;
	private String isPraise;
	private String isFavorite;
	private String isDone;
	private String tips;
	/**
	 * answerStrNum is another count-like value kept as text, separate from answernum.
	 */
	private String answerStrNum;

	/**
	 * taolun is a plain string like the rest, with its own accessor pair.
	 */
	private String taolun;

	/**
	 * The field is named tag_micros, but its accessors are getTag_micro and setTag_micro, so bean
	 * introspection sees the property as tag_micro. It is unrelated to the single-string tag
	 * field.
	 */
	private List<String> tag_micros;

	/**
	 * There are sixteen per-letter fields, one right string and one wrong string for each letter
	 * from h down to a. That covers eight letters, two more than the six qc_choose slots, and each
	 * field is set on its own.
	 */
	private String h_wrong;
	private String h_right;
	private String g_wrong;
	private String g_right;
	private String f_wrong;
	private String f_right;
	private String e_wrong;
	private String e_right;
	private String d_wrong;
	private String d_right;
	private String c_wrong;
	private String c_right;
	private String b_wrong;
	private String b_right;
	private String a_wrong;
	private String a_right;

	public void setQc_id(String qc_id) {
		this.qc_id = qc_id;
	}

	public String getQc_id() {
		return qc_id;
	}

	public void setQc_q_id(String qc_q_id) {
		this.qc_q_id = qc_q_id;
	}

	public String getQc_q_id() {
		return qc_q_id;
	}

	public void setQc_answer(String qc_answer) {
		this.qc_answer = qc_answer;
	}

	public String getQc_answer() {
		return qc_answer;
	}

	public void setQc_share_url(String qc_share_url) {
		this.qc_share_url = qc_share_url;
	}

	public String getQc_share_url() {
		return qc_share_url;
	}

	public void setQc_wronganswer(String qc_wronganswer) {
		this.qc_wronganswer = qc_wronganswer;
	}

	public String getQc_wronganswer() {
		return qc_wronganswer;
	}

	public void setQc_tips(String qc_tips) {
		this.qc_tips = qc_tips;
	}

	public String getQc_tips() {
		return qc_tips;
	}

	public void setQc_choose_a(String qc_choose_a) {
		this.qc_choose_a = qc_choose_a;
	}

	public String getQc_choose_a() {
		return qc_choose_a;
	}

	public void setQc_choose_b(String qc_choose_b) {
		this.qc_choose_b = qc_choose_b;
	}

	public String getQc_choose_b() {
		return qc_choose_b;
	}

	public void setQc_choose_c(String qc_choose_c) {
		this.qc_choose_c = qc_choose_c;
	}

	public String getQc_choose_c() {
		return qc_choose_c;
	}

	public void setQc_choose_d(String qc_choose_d) {
		this.qc_choose_d = qc_choose_d;
	}

	public String getQc_choose_d() {
		return qc_choose_d;
	}

	public void setQc_choose_e(String qc_choose_e) {
		this.qc_choose_e = qc_choose_e;
	}

	public String getQc_choose_e() {
		return qc_choose_e;
	}

	public void setQc_choose_f(String qc_choose_f) {
		this.qc_choose_f = qc_choose_f;
	}

	public String getQc_choose_f() {
		return qc_choose_f;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setCategory_main(String category_main) {
		this.category_main = category_main;
	}

	public String getCategory_main() {
		return category_main;
	}

	public void setCategory_sub(String category_sub) {
		this.category_sub = category_sub;
	}

	public String getCategory_sub() {
		return category_sub;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCollectnum(String collectnum) {
		this.collectnum = collectnum;
	}

	public String getCollectnum() {
		return collectnum;
	}

	public void setInspect_time(String inspect_time) {
		this.inspect_time = inspect_time;
	}

	public String getInspect_time() {
		return inspect_time;
	}

	public void setShownum(String shownum) {
		this.shownum = shownum;
	}

	public String getShownum() {
		return shownum;
	}

	public void setRightnum(String rightnum) {
		this.rightnum = rightnum;
	}

	public String getRightnum() {
		return rightnum;
	}

	public void setAnswernum(String answernum) {
		this.answernum = answernum;
	}

	public String getAnswernum() {
		return answernum;
	}

	public void setRight_ratio(String right_ratio) {
		this.right_ratio = right_ratio;
	}

	public String getRight_ratio() {
		return right_ratio;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPraise() {
		return praise;
	}

	public void setRanknum(String ranknum) {
		this.ranknum = ranknum;
	}

	public String getRanknum() {
		return ranknum;
	}

	public void setRankvalue(String rankvalue) {
		this.rankvalue = rankvalue;
	}

	public String getRankvalue() {
		return rankvalue;
	}

	public void setRankper(String rankper) {
		this.rankper = rankper;
	}

	public String getRankper() {
		return rankper;
	}

	public void setIsmatch(String ismatch) {
		this.ismatch = ismatch;
	}

	public String getIsmatch() {
		return ismatch;
	}

	public void setIshelp(String ishelp) {
		this.ishelp = ishelp;
	}

	public String getIshelp() {
		return ishelp;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public String getIsopen() {
		return isopen;
	}

	public void setIschoose(String ischoose) {
		this.ischoose = ischoose;
	}

	public String getIschoose() {
		return ischoose;
	}

	public void setIsfool(String isfool) {
		this.isfool = isfool;
	}

	public String getIsfool() {
		return isfool;
	}

	public void setInterestvalue(String interestvalue) {
		this.interestvalue = interestvalue;
	}

	public String getInterestvalue() {
		return interestvalue;
	}

	public void setComment_time(String comment_time) {
		this.comment_time = comment_time;
	}

	public String getComment_time() {
		return comment_time;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setQc_context(String qc_context) {
		this.qc_context = qc_context;
	}

	public String getQc_context() {
		return qc_context;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getProcess() {
		return process;
	}

	public void setRanked(String ranked) {
		this.ranked = ranked;
	}

	public String getRanked() {
		return ranked;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getIsPraise() {
		return isPraise;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsDone(String isDone) {
		this.isDone = isDone;
	}

	public String getIsDone() {
		return isDone;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTips() {
		return tips;
	}

	public void setAnswerStrNum(String answerStrNum) {
		this.answerStrNum = answerStrNum;
	}

	public String getAnswerStrNum() {
		return answerStrNum;
	}

	public void setTaolun(String taolun) {
		this.taolun = taolun;
	}

	public String getTaolun() {
		return taolun;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
	 * show up here.
	 */
	public void setTag_micro(List<String> tag_micro) {
		this.tag_micros = tag_micro;
	}

	public List<String> getTag_micro() {
		return tag_micros;
	}

	/**
	 * The per-letter accessors follow field order, with h first and a last.
	 */
	public void setH_wrong(String h_wrong) {
		this.h_wrong = h_wrong;
	}

	public String getH_wrong() {
		return h_wrong;
	}

	public void setH_right(String h_right) {
		this.h_right = h_right;
	}

	public String getH_right() {
		return h_right;
	}

	public void setG_wrong(String g_wrong) {
		this.g_wrong = g_wrong;
	}

	public String getG_wrong() {
		return g_wrong;
	}

	public void setG_right(String g_right) {
		this.g_right = g_right;
	}

	public String getG_right() {
		return g_right;
	}

	public void setF_wrong(String f_wrong) {
		this.f_wrong = f_wrong;
	}

	public String getF_wrong() {
		return f_wrong;
	}

	public void setF_right(String f_right) {
		this.f_right = f_right;
	}

	public String getF_right() {
		return f_right;
	}

	public void setE_wrong(String e_wrong) {
		this.e_wrong = e_wrong;
	}

	public String getE_wrong() {
		return e_wrong;
	}

	public void setE_right(String e_right) {
		this.e_right = e_right;
	}

	public String getE_right() {
		return e_right;
	}

	public void setD_wrong(String d_wrong) {
		this.d_wrong = d_wrong;
	}

	public String getD_wrong() {
		return d_wrong;
	}

	public void setD_right(String d_right) {
		this.d_right = d_right;
	}

	public String getD_right() {
		return d_right;
	}

	public void setC_wrong(String c_wrong) {
		this.c_wrong = c_wrong;
	}

	public String getC_wrong() {
		return c_wrong;
	}

	public void setC_right(String c_right) {
		this.c_right = c_right;
	}

	public String getC_right() {
		return c_right;
	}

	public void setB_wrong(String b_wrong) {
		this.b_wrong = b_wrong;
	}

	public String getB_wrong() {
		return b_wrong;
	}

	public void setB_right(String b_right) {
		this.b_right = b_right;
	}

	public String getB_right() {
		return b_right;
	}

	public void setA_wrong(String a_wrong) {
		this.a_wrong = a_wrong;
	}

	public String getA_wrong() {
		return a_wrong;
	}

	public void setA_right(String a_right) {
		this.a_right = a_right;
	}

	public String getA_right() {
		return a_right;
	}

}
