/*
 * Holds one question record as plain text values: identifiers, categories, counters, flags,
 * per-option right and wrong tallies, the question content fields prefixed qc_, and per-user state
 * such as the answer given or whether it is favored. Every value is a String except tag_micros,
 * which is a List of strings. No method reads another field or derives one value from another, so
 * the object keeps exactly what callers last set. Any parsing, defaulting or consistency between
 * related fields, such as counts and ratios, falls to the code that fills or reads it.
 */
package com.cysania.iq.cliwer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, unlike the other domain classes here, so an instance can travel through
 * Java serialization together with the list in tag_micros. The class does not override equals or
 * hashCode, so two instances with identical field values still compare unequal; collections keyed
 * by these objects match by identity.
 */
public class Questions implements Serializable {

    /**
     * Kept as text, so an id with leading zeros survives unchanged; compare ids with equals, not
     * numerically, or "007" and "7" would be treated as the same.
     */
    private String q_id;
    private String category_main;
    private String category_sub;
    private String tag;
    /**
     * Counts such as commentnum, tipnum, collectnum, shownum, rightnum and answernum stay
     * unparsed. Read them as numbers before comparing, since text ordering puts "9" after "12". A
     * field that was never set reads as null, not "0".
     */
    private String commentnum;
    private String tipnum;
    private String type;
    private String user_id;
    private String status;
    private String ctime;
    private String collectnum;
    private String inspect_time;
    private String shownum;
    private String rightnum;
    private String answernum;
    private String taolun;
    /**
     * Stored as given and never recomputed. With answernum "4" and rightnum "1", right_ratio stays
     * whatever the caller set, so updating a count here leaves the ratio stale unless it is set as
     * well.
     */
    private String right_ratio;
    private String praise;
    private String ranknum;
    private String rankvalue;
    private String rankper;
    /**
     * The is-prefixed flags are strings, not booleans, so a check must compare the text; a null
     * flag is neither true nor false until the caller decides how to treat it.
     */
    private String ismatch;
    private String ishelp;
    private String isopen;
    private String ischoose;
    private String isfool;
    private String interestvalue;
    private String comment_time;
    /**
     * Eight option letters, a through h, each with a _right and a _wrong tally. Nothing here links
     * a letter's tallies to each other or to qc_choose_ of the same letter, so keeping the letters
     * aligned is up to the code that fills them.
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
     * Held as plain strings with no range or format check, so any text, including null or empty,
     * is accepted.
     */
    private String age;
    private String jisuan;
    private String xiangxiang;
    private String zhishi;
    private String siwei;
    private String guancha;
    /**
     * The qc_ group carries the question content. qc_q_id is a separate field from q_id, and no
     * code here checks that the two agree.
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
    /**
     * Option texts for the same eight letters used by the _right/_wrong tallies; an unused letter
     * simply stays null.
     */
    private String qc_choose_a;
    private String qc_choose_b;
    private String qc_choose_c;
    private String qc_choose_d;
    private String qc_choose_e;
    private String qc_choose_f;
    private String qc_choose_g;
    private String qc_choose_h;


    /**
     * Declared after the main block, but field order has no effect on access or serialization
     * behaviour here.
     */
    private String fpic;

    /**
     * Each setter stores the argument reference as is, accepting null or empty text with no
     * trimming or validation; the last call wins.
     */
    public void setFpic(String fpic) {
        this.fpic = fpic;
    }

    public String getFpic() {
        return this.fpic;
    }

    /**
     * Accessor names keep the underscore, so the bean property name derived from getQ_id is
     * "q_id", the same as the field, and a mapper that binds by accessors sees the same key as one
     * that binds by fields.
     */
    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }

    public String getQ_id() {
        return this.q_id;
    }

    public void setCategory_main(String category_main) {
        this.category_main = category_main;
    }

    public String getCategory_main() {
        return this.category_main;
    }

    public void setCategory_sub(String category_sub) {
        this.category_sub = category_sub;
    }

    public String getCategory_sub() {
        return this.category_sub;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return this.tag;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getCommentnum() {
        return this.commentnum;
    }

    public void setTipnum(String tipnum) {
        this.tipnum = tipnum;
    }

    public String getTipnum() {
        return this.tipnum;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return this.ctime;
    }

    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    public String getCollectnum() {
        return this.collectnum;
    }

    public void setInspect_time(String inspect_time) {
        this.inspect_time = inspect_time;
    }

    public String getInspect_time() {
        return this.inspect_time;
    }

    public void setShownum(String shownum) {
        this.shownum = shownum;
    }

    public String getShownum() {
        return this.shownum;
    }

    public void setRightnum(String rightnum) {
        this.rightnum = rightnum;
    }

    public String getRightnum() {
        return this.rightnum;
    }

    public void setAnswernum(String answernum) {
        this.answernum = answernum;
    }

    public String getAnswernum() {
        return this.answernum;
    }

    public void setTaolun(String taolun) {
        this.taolun = taolun;
    }

    public String getTaolun() {
        return this.taolun;
    }

    /**
     * Only stores the text; neither rightnum nor answernum is touched, and setting them later does
     * not update this ratio.
     */
    public void setRight_ratio(String right_ratio) {
        this.right_ratio = right_ratio;
    }

    public String getRight_ratio() {
        return this.right_ratio;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPraise() {
        return this.praise;
    }

    public void setRanknum(String ranknum) {
        this.ranknum = ranknum;
    }

    public String getRanknum() {
        return this.ranknum;
    }

    public void setRankvalue(String rankvalue) {
        this.rankvalue = rankvalue;
    }

    public String getRankvalue() {
        return this.rankvalue;
    }

    public void setRankper(String rankper) {
        this.rankper = rankper;
    }

    public String getRankper() {
        return this.rankper;
    }

    public void setIsmatch(String ismatch) {
        this.ismatch = ismatch;
    }

    public String getIsmatch() {
        return this.ismatch;
    }

    public void setIshelp(String ishelp) {
        this.ishelp = ishelp;
    }

    public String getIshelp() {
        return this.ishelp;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public String getIsopen() {
        return this.isopen;
    }

    public void setIschoose(String ischoose) {
        this.ischoose = ischoose;
    }

    public String getIschoose() {
        return this.ischoose;
    }

    public void setIsfool(String isfool) {
        this.isfool = isfool;
    }

    public String getIsfool() {
        return this.isfool;
    }

    public void setInterestvalue(String interestvalue) {
        this.interestvalue = interestvalue;
    }

    public String getInterestvalue() {
        return this.interestvalue;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public String getComment_time() {
        return this.comment_time;
    }

    public void setA_right(String a_right) {
        this.a_right = a_right;
    }

    public String getA_right() {
        return this.a_right;
    }

    public void setA_wrong(String a_wrong) {
        this.a_wrong = a_wrong;
    }

    public String getA_wrong() {
        return this.a_wrong;
    }

    public void setB_right(String b_right) {
        this.b_right = b_right;
    }

    public String getB_right() {
        return this.b_right;
    }

    public void setB_wrong(String b_wrong) {
        this.b_wrong = b_wrong;
    }

    public String getB_wrong() {
        return this.b_wrong;
    }

    public void setC_right(String c_right) {
        this.c_right = c_right;
    }

    public String getC_right() {
        return this.c_right;
    }

    public void setC_wrong(String c_wrong) {
        this.c_wrong = c_wrong;
    }

    public String getC_wrong() {
        return this.c_wrong;
    }

    public void setD_right(String d_right) {
        this.d_right = d_right;
    }

    public String getD_right() {
        return this.d_right;
    }

    public void setD_wrong(String d_wrong) {
        this.d_wrong = d_wrong;
    }

    public String getD_wrong() {
        return this.d_wrong;
    }

    public void setE_right(String e_right) {
        this.e_right = e_right;
    }

    public String getE_right() {
        return this.e_right;
    }

    public void setE_wrong(String e_wrong) {
        this.e_wrong = e_wrong;
    }

    public String getE_wrong() {
        return this.e_wrong;
    }

    public void setF_right(String f_right) {
        this.f_right = f_right;
    }

    public String getF_right() {
        return this.f_right;
    }

    public void setF_wrong(String f_wrong) {
        this.f_wrong = f_wrong;
    }

    public String getF_wrong() {
        return this.f_wrong;
    }

    public void setG_right(String g_right) {
        this.g_right = g_right;
    }

    public String getG_right() {
        return this.g_right;
    }

    public void setG_wrong(String g_wrong) {
        this.g_wrong = g_wrong;
    }

    public String getG_wrong() {
        return this.g_wrong;
    }

    public void setH_right(String h_right) {
        this.h_right = h_right;
    }

    public String getH_right() {
        return this.h_right;
    }

    public void setH_wrong(String h_wrong) {
        this.h_wrong = h_wrong;
    }

    public String getH_wrong() {
        return this.h_wrong;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return this.age;
    }

    public void setJisuan(String jisuan) {
        this.jisuan = jisuan;
    }

    public String getJisuan() {
        return this.jisuan;
    }

    public void setXiangxiang(String xiangxiang) {
        this.xiangxiang = xiangxiang;
    }

    public String getXiangxiang() {
        return this.xiangxiang;
    }

    public void setZhishi(String zhishi) {
        this.zhishi = zhishi;
    }

    public String getZhishi() {
        return this.zhishi;
    }

    public void setSiwei(String siwei) {
        this.siwei = siwei;
    }

    public String getSiwei() {
        return this.siwei;
    }

    public void setGuancha(String guancha) {
        this.guancha = guancha;
    }

    public String getGuancha() {
        return this.guancha;
    }

    public void setQc_id(String qc_id) {
        this.qc_id = qc_id;
    }

    public String getQc_id() {
        return this.qc_id;
    }

    public void setQc_q_id(String qc_q_id) {
        this.qc_q_id = qc_q_id;
    }

    public String getQc_q_id() {
        return this.qc_q_id;
    }

    public void setQc_context(String qc_context) {
        this.qc_context = qc_context;
    }

    public String getQc_context() {
        return this.qc_context;
    }

    /**
     * Independent of the answer field further down; setting one leaves the other unchanged, so
     * callers must choose which of the two they mean.
     */
    public void setQc_answer(String qc_answer) {
        this.qc_answer = qc_answer;
    }

    public String getQc_answer() {
        return this.qc_answer;
    }

    public void setQc_author_email(String qc_author_email) {
        this.qc_author_email = qc_author_email;
    }

    public String getQc_author_email() {
        return this.qc_author_email;
    }

    public void setQc_source_name(String qc_source_name) {
        this.qc_source_name = qc_source_name;
    }

    public String getQc_source_name() {
        return this.qc_source_name;
    }

    public void setQc_source_url(String qc_source_url) {
        this.qc_source_url = qc_source_url;
    }

    public String getQc_source_url() {
        return this.qc_source_url;
    }

    public void setQc_share_url(String qc_share_url) {
        this.qc_share_url = qc_share_url;
    }

    public String getQc_share_url() {
        return this.qc_share_url;
    }

    public void setQc_wronganswer(String qc_wronganswer) {
        this.qc_wronganswer = qc_wronganswer;
    }

    public String getQc_wronganswer() {
        return this.qc_wronganswer;
    }

    public void setQc_tips(String qc_tips) {
        this.qc_tips = qc_tips;
    }

    public String getQc_tips() {
        return this.qc_tips;
    }

    public void setQc_choose_a(String qc_choose_a) {
        this.qc_choose_a = qc_choose_a;
    }

    public String getQc_choose_a() {
        return this.qc_choose_a;
    }

    public void setQc_choose_b(String qc_choose_b) {
        this.qc_choose_b = qc_choose_b;
    }

    public String getQc_choose_b() {
        return this.qc_choose_b;
    }

    public void setQc_choose_c(String qc_choose_c) {
        this.qc_choose_c = qc_choose_c;
    }

    public String getQc_choose_c() {
        return this.qc_choose_c;
    }

    public void setQc_choose_d(String qc_choose_d) {
        this.qc_choose_d = qc_choose_d;
    }

    public String getQc_choose_d() {
        return this.qc_choose_d;
    }

    public void setQc_choose_e(String qc_choose_e) {
        this.qc_choose_e = qc_choose_e;
    }

    public String getQc_choose_e() {
        return this.qc_choose_e;
    }

    public void setQc_choose_f(String qc_choose_f) {
        this.qc_choose_f = qc_choose_f;
    }

    public String getQc_choose_f() {
        return this.qc_choose_f;
    }

    public void setQc_choose_g(String qc_choose_g) {
        this.qc_choose_g = qc_choose_g;
    }

    public String getQc_choose_g() {
        return this.qc_choose_g;
    }

    public void setQc_choose_h(String qc_choose_h) {
        this.qc_choose_h = qc_choose_h;
    }

    public String getQc_choose_h() {
        return this.qc_choose_h;
    }

    /**
     * Fields from here on are declared next to their accessors. They behave the same as the block
     * above and start as null until set.
     */
    private String username;

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    private String usertype;

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUsertype() {
        return this.usertype;
    }

    private String exp;

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return this.exp;
    }

    /**
     * Kept as unparsed text, so any comparison with the current date must first parse it in
     * whatever format the producer used.
     */
    private String see_answer_free_date;

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }

    public String getSee_answer_free_date() {
        return this.see_answer_free_date;
    }

    /**
     * Separate from qc_answer; the class does not compare the two, so deciding whether a given
     * answer is correct happens outside this object.
     */
    private String answer;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return this.answer;
    }

    private String process;

    public void setProcess(String process) {
        this.process = process;
    }

    public String getProcess() {
        return this.process;
    }

    private String ranked;

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public String getRanked() {
        return this.ranked;
    }

    /**
     * Held as a String and read through getIsPraise rather than a boolean is-getter, so the bean
     * property name is "isPraise" and its value is text that must be compared explicitly.
     */
    private String isPraise;

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsPraise() {
        return this.isPraise;
    }

    private String isFavorite;

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsFavorite() {
        return this.isFavorite;
    }

    private String isDone;

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public String getIsDone() {
        return this.isDone;
    }

    private String tips;

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return this.tips;
    }

    /**
     * A plain string like the other counts; parse it before doing any arithmetic.
     */
    private String answerStrNum;

    public void setAnswerStrNum(String answerStrNum) {
        this.answerStrNum = answerStrNum;
    }

    public String getAnswerStrNum() {
        return this.answerStrNum;
    }

    /**
     * The only non-String field. When serialized, the list goes along with the object, so any List
     * stored here must itself be serializable.
     */
    private List<String> tag_micros;

    /**
     * The accessors are named tag_micro while the field is tag_micros, so binding by accessor name
     * uses the key "tag_micro" and binding by field name uses "tag_micros". The list reference is
     * stored and returned as is, so changes a caller makes to it show up here.
     */
    public void setTag_micro(List<String> tag_micros) {
        this.tag_micros = tag_micros;
    }

    public List<String> getTag_micro() {
        return this.tag_micros;
    }

    /**
     * The accessors use camel case (UqrTime) while the field keeps its underscore, so the bean
     * property is "uqrTime" but the field name is "uqr_time".
     */
    private String uqr_time;

    public void setUqrTime(String uqr_time) {
        this.uqr_time = uqr_time;
    }

    public String getUqrTime() {
        return this.uqr_time;
    }

    /**
     * Same naming split as uqr_time: the property is "uqrType" and the field is "uqr_type".
     */
    private String uqr_type;

    public void setUqrType(String uqr_type) {
        this.uqr_type = uqr_type;
    }

    /**
     * Returns null until setUqrType has been called.
     */
    public String getUqrType() {
        return this.uqr_type;
    }

}
