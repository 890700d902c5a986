/*
 * Carries one row of an album's question list as plain mutable data. Every value, including
 * counts, times, ratios and flags, is kept as a String, except tag_micros, which is a list of
 * strings. Each getter returns exactly what its setter stored. Callers must parse numbers and
 * compare flags as text, and any field never set stays null. Fields are grouped by shared prefixes
 * (al_, qc_, and paired right/wrong fields for letters a to h), but no code here ties one group to
 * another.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class AlbumList {
	/**
	 * q_id is one of three question id fields, with al_q_id and qc_q_id; nothing in this class
	 * keeps them equal.
	 */
	private String q_id;
	private String category_main;
	private String category_sub;
	private String tag;
	private String commentnum;
	private String tipnum;
	private String type;
	private String user_id;
	private String status;
	private String ctime;
	private String collectnum;
	private String inspect_time; // 浏览时间
	private String shownum; // 浏览量
	private String rightnum; // 正确量
	private String answernum; // 解答量
	private String taolun; // 讨论
	private String right_ratio; // 正确率
	private String praise; // 赞
	private String ranknum; // 名次
	private String rankvalue; // 排名值
	private String rankper; // 排名百分比
	/**
	 * ismatch through isfool are Strings, not booleans, so callers test them by text comparison
	 * and must handle null when a value was never set.
	 */
	private String ismatch;
	private String ishelp;
	private String isopen;
	private String ischoose;
	private String isfool;
	private String interestvalue;
	private String comment_time; // 讨论时间

	/**
	 * The al_ fields form their own group with a separate id, user id, question id and creation
	 * time; they are independent of q_id, user_id and ctime above.
	 */
	private String al_id;
	private String al_a_id;
	private String al_user_id;
	private String al_q_id;
	private String al_ctime;

	/**
	 * qc_choose_a to qc_choose_h give eight lettered slots, each null until set.
	 */
	private String qc_id;
	private String qc_q_id;
	private String qc_context;
	private String qc_answer;
	private String qc_author_email;
	private String qc_source_name;
	private String qc_source_url;
	private String qc_share_url;
	private String qc_wronganswer;
	private String qc_tips;
	private String qc_choose_a;
	private String qc_choose_b;
	private String qc_choose_c;
	private String qc_choose_d;
	private String qc_choose_e;
	private String qc_choose_f;
	private String qc_choose_g;
	private String qc_choose_h;

	/**
	 * age through guancha are six separate Strings with no computation between them; any total or
	 * ratio must be worked out by the caller.
	 */
	private String age;
	private String jisuan;
	private String xiangxiang;
	private String zhishi;
	private String siwei;
	private String guancha;

	/**
	 * One right and one wrong String per letter a to h, lined up by letter with the eight
	 * qc_choose slots; nothing here links them beyond the naming.
	 */
	private String a_right;
	private String a_wrong;
	private String b_right;
	private String b_wrong;
	private String c_right;
	private String c_wrong;
	private String d_right;
	private String d_wrong;
	private String e_right;
	private String e_wrong;
	private String f_right;
	private String f_wrong;
	private String g_right;
	private String g_wrong;
	private String h_right;
	private String h_wrong;

	/**
	 * username, usertype, exp and see_answer_free_date repeat field names found in Albums, but the
	 * two classes share no code.
	 */
	private String username;
	private String usertype;
	private String exp;
	private String see_answer_free_date;

	/**
	 * answer is separate from qc_answer; setting one leaves the other unchanged.
	 */
	private String answer;
	private String process;
	private String ranked;// 排第几

	private String isPraise;// 某一道题被当前用户点赞了
	private String isFavorite;// 某一道题被当前用户收藏了
	private String isDone;// 某一道题被当前用户解答了

	private String fpic;
	/**
	 * tips is a separate field from qc_tips and tipnum; none of the three is copied into another.
	 */
	private String tips;
	private String answerStrNum;

	/**
	 * Accessors for these two use camel-case names (setUqrTime/getUqrTime and
	 * setUqrType/getUqrType) instead of the fields' underscore names.
	 */
	private String uqr_time;
	private String uqr_type;

	/**
	 * The field name is plural, but its accessors are setTag_micro and getTag_micro; the list is
	 * stored and returned by reference, so changes made through either side show in both.
	 */
	private List<String> tag_micros;

	public void setFpic(String fpic) {
		this.fpic = fpic;
	}

	public String getFpic() {
		return fpic;
	}

	public void setAl_id(String al_id) {
		this.al_id = al_id;
	}

	public String getAl_id() {
		return al_id;
	}

	public void setAl_a_id(String al_a_id) {
		this.al_a_id = al_a_id;
	}

	public String getAl_a_id() {
		return al_a_id;
	}

	public void setAl_user_id(String al_user_id) {
		this.al_user_id = al_user_id;
	}

	public String getAl_user_id() {
		return al_user_id;
	}

	public void setAl_q_id(String al_q_id) {
		this.al_q_id = al_q_id;
	}

	public String getAl_q_id() {
		return al_q_id;
	}

	public void setAl_ctime(String al_ctime) {
		this.al_ctime = al_ctime;
	}

	public String getAl_ctime() {
		return al_ctime;
	}

	/**
	 * Plain setter that stores the reference as given, including null, with no trimming or
	 * validation; every setter below works the same way.
	 */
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

	/**
	 * commentnum, tipnum and collectnum are counts kept as Strings; parse them before arithmetic,
	 * since a null or empty value will not parse as a number.
	 */
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setTipnum(String tipnum) {
		this.tipnum = tipnum;
	}

	public String getTipnum() {
		return tipnum;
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

	/**
	 * ctime is a String with no format enforced here; any date parsing belongs to the caller.
	 */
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

	public void setTaolun(String taolun) {
		this.taolun = taolun;
	}

	public String getTaolun() {
		return taolun;
	}

	/**
	 * right_ratio is not derived from rightnum or answernum; each of the three is set on its own.
	 */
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

	/**
	 * ranknum, rankvalue and rankper are set independently; none is recomputed when another
	 * changes.
	 */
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

	/**
	 * The a_ to h_ accessor pairs repeat one pattern; adding a ninth letter needs a new field
	 * pair, its four accessors, and a matching qc_choose field.
	 */
	public void setA_right(String a_right) {
		this.a_right = a_right;
	}

	public String getA_right() {
		return a_right;
	}

	public void setA_wrong(String a_wrong) {
		this.a_wrong = a_wrong;
	}

	public String getA_wrong() {
		return a_wrong;
	}

	public void setB_right(String b_right) {
		this.b_right = b_right;
	}

	public String getB_right() {
		return b_right;
	}

	public void setB_wrong(String b_wrong) {
		this.b_wrong = b_wrong;
	}

	public String getB_wrong() {
		return b_wrong;
	}

	public void setC_right(String c_right) {
		this.c_right = c_right;
	}

	public String getC_right() {
		return c_right;
	}

	public void setC_wrong(String c_wrong) {
		this.c_wrong = c_wrong;
	}

	public String getC_wrong() {
		return c_wrong;
	}

	public void setD_right(String d_right) {
		this.d_right = d_right;
	}

	public String getD_right() {
		return d_right;
	}

	public void setD_wrong(String d_wrong) {
		this.d_wrong = d_wrong;
	}

	public String getD_wrong() {
		return d_wrong;
	}

	public void setE_right(String e_right) {
		this.e_right = e_right;
	}

	public String getE_right() {
		return e_right;
	}

	public void setE_wrong(String e_wrong) {
		this.e_wrong = e_wrong;
	}

	public String getE_wrong() {
		return e_wrong;
	}

	public void setF_right(String f_right) {
		this.f_right = f_right;
	}

	public String getF_right() {
		return f_right;
	}

	public void setF_wrong(String f_wrong) {
		this.f_wrong = f_wrong;
	}

	public String getF_wrong() {
		return f_wrong;
	}

	public void setG_right(String g_right) {
		this.g_right = g_right;
	}

	public String getG_right() {
		return g_right;
	}

	public void setG_wrong(String g_wrong) {
		this.g_wrong = g_wrong;
	}

	public String getG_wrong() {
		return g_wrong;
	}

	public void setH_right(String h_right) {
		this.h_right = h_right;
	}

	public String getH_right() {
		return h_right;
	}

	public void setH_wrong(String h_wrong) {
		this.h_wrong = h_wrong;
	}

	public String getH_wrong() {
		return h_wrong;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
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

	/**
	 * qc_id is distinct from q_id and al_id; reading one never falls back to another.
	 */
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

	/**
	 * qc_context and qc_tips are stored verbatim; no escaping or formatting happens in this class.
	 */
	public void setQc_context(String qc_context) {
		this.qc_context = qc_context;
	}

	public String getQc_context() {
		return qc_context;
	}

	public void setQc_answer(String qc_answer) {
		this.qc_answer = qc_answer;
	}

	public String getQc_answer() {
		return qc_answer;
	}

	public void setQc_author_email(String qc_author_email) {
		this.qc_author_email = qc_author_email;
	}

	public String getQc_author_email() {
		return qc_author_email;
	}

	public void setQc_source_name(String qc_source_name) {
		this.qc_source_name = qc_source_name;
	}

	public String getQc_source_name() {
		return qc_source_name;
	}

	public void setQc_source_url(String qc_source_url) {
		this.qc_source_url = qc_source_url;
	}

	public String getQc_source_url() {
		return qc_source_url;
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

	/**
	 * Each qc_choose getter returns only its own slot; no method gathers the eight slots into a
	 * list, so callers read them one by one.
	 */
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

	public void setQc_choose_g(String qc_choose_g) {
		this.qc_choose_g = qc_choose_g;
	}

	public String getQc_choose_g() {
		return qc_choose_g;
	}

	public void setQc_choose_h(String qc_choose_h) {
		this.qc_choose_h = qc_choose_h;
	}

	public String getQc_choose_h() {
		return qc_choose_h;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExp() {
		return exp;
	}

	/**
	 * see_answer_free_date is kept as a String with no date check; comparing it to the current day
	 * is left to callers.
	 */
	public void setSee_answer_free_date(String see_answer_free_date) {
		this.see_answer_free_date = see_answer_free_date;
	}

	public String getSee_answer_free_date() {
		return see_answer_free_date;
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

	/**
	 * ranked sits beside ranknum, but neither accessor reads the other field.
	 */
	public void setRanked(String ranked) {
		this.ranked = ranked;
	}

	public String getRanked() {
		return ranked;
	}

	/**
	 * isPraise, isFavorite and isDone are Strings like the other flags, so null means unset rather
	 * than false.
	 */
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

	/**
	 * answerStrNum is stored as given; nothing here derives it from answer or answernum.
	 */
	public void setAnswerStrNum(String answerStrNum) {
		this.answerStrNum = answerStrNum;
	}

	public String getAnswerStrNum() {
		return answerStrNum;
	}

	/**
	 * Assigns the caller's own list to tag_micros, so later edits the caller makes to that list
	 * change what getTag_micro returns.
	 */
	public void setTag_micro(List<String> tag_micro) {
		this.tag_micros = tag_micro;
	}

	public List<String> getTag_micro() {
		return tag_micros;
	}

	/**
	 * Writes uqr_time even though the method name has no underscore.
	 */
	public void setUqrTime(String uqr_time) {
		this.uqr_time = uqr_time;
	}

	public String getUqrTime() {
		return uqr_time;
	}

	public void setUqrType(String uqr_type) {
		this.uqr_type = uqr_type;
	}

	/**
	 * Returns uqr_type as stored, or null if setUqrType was never called.
	 */
	public String getUqrType() {
		return uqr_type;
	}
}
