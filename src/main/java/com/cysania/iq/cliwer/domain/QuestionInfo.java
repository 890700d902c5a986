/*
 * Holds one question exactly as received. Gson fills the private fields by reflection, so most
 * fields need no setter and are read-only after parsing. Only the praise and user-state fields can
 * be changed afterwards.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * One question as the question endpoints send it; parsed with Gson, so the field names are the
 * JSON keys. Flags and counts are text ("1"/"0", numbers as strings).
 */
public class QuestionInfo {
    private String q_id;
    private String qc_context;
    private String qc_title;
    /**
     * The eight choice slots are filled only as far as the reply sends them; any slot missing from
     * the JSON stays null, so a question with four options has e through h null.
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
     * Each flag is text such as "1" or "0", so test it with "1".equals(...), which is false for a
     * missing value rather than throwing.
     */
    private String ischoose;
    private String isopen;
    private String ishelp;
    private String ismatch;
    private String isreward;
    private String status;
    private String user_id;
    private String username;
    private String inspect_time;
    private String right_ratio;
    private String ranknum;
    private String praise;
    private String isPraise;
    private String isKeng;
    private String isFavorite;
    private String isDone;
    private String uqr_type;
    private String taolun;
    private String type;
    private String copyright;
    private String lastInspectTime;
    private String albumId;
    private String albumName;
    private String albumUserId;
    private String answerStrNum;
    private String jisuan;
    private String xiangxiang;
    private String zhishi;
    private String siwei;
    private String guancha;
    /**
     * All three lists stay null, not empty, when the reply omits the key or sends null, because
     * Gson sets only the fields it finds and there are no initializers.
     */
    private List<String> tag_micro;
    private List<String> select_answer;
    /**
     * Declared as Object elements, so Gson turns JSON objects here into maps, numbers into Double
     * and strings into String; callers must check each element's type before casting.
     */
    private List<Object> topicTag;

    public String getQ_id() {
        return q_id;
    }

    public String getQc_context() {
        return qc_context;
    }

    public String getQc_title() {
        return qc_title;
    }

    public String getQc_choose_a() {
        return qc_choose_a;
    }

    public String getQc_choose_b() {
        return qc_choose_b;
    }

    public String getQc_choose_c() {
        return qc_choose_c;
    }

    public String getQc_choose_d() {
        return qc_choose_d;
    }

    public String getQc_choose_e() {
        return qc_choose_e;
    }

    public String getQc_choose_f() {
        return qc_choose_f;
    }

    public String getQc_choose_g() {
        return qc_choose_g;
    }

    public String getQc_choose_h() {
        return qc_choose_h;
    }

    public String getIschoose() {
        return ischoose;
    }

    public String getIsopen() {
        return isopen;
    }

    public String getIshelp() {
        return ishelp;
    }

    public String getIsmatch() {
        return ismatch;
    }

    public String getIsreward() {
        return isreward;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getInspect_time() {
        return inspect_time;
    }

    public String getRight_ratio() {
        return right_ratio;
    }

    public String getRanknum() {
        return ranknum;
    }

    public String getPraise() {
        return praise;
    }

    /**
     * This and the next three setters (praise, isPraise, isKeng, isFavorite) are the only way to
     * change a parsed instance; every other field keeps its parsed value.
     */
    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsKeng() {
        return isKeng;
    }

    public void setIsKeng(String isKeng) {
        this.isKeng = isKeng;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(String isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getIsDone() {
        return isDone;
    }

    public String getTaolun() {
        return taolun;
    }

    public String getType() {
        return type;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getLastInspectTime() {
        return lastInspectTime;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumUserId() {
        return albumUserId;
    }

    public String getAnswerStrNum() {
        return answerStrNum;
    }

    public String getJisuan() {
        return jisuan;
    }

    public String getXiangxiang() {
        return xiangxiang;
    }

    public String getZhishi() {
        return zhishi;
    }

    public String getSiwei() {
        return siwei;
    }

    public String getGuancha() {
        return guancha;
    }

    public List<String> getTag_micro() {
        return tag_micro;
    }

    public List<String> getSelect_answer() {
        return select_answer;
    }

    public List<Object> getTopicTag() {
        return topicTag;
    }

    /**
     * The lowercase name breaks the bean pattern, so tools that look for getUqr_type will not find
     * this property; Gson reads the field directly and is unaffected.
     */
    public String getuqr_type() {
        return uqr_type;
    }
}
