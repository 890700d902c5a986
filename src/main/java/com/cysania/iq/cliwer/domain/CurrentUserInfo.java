package com.cysania.iq.cliwer.domain;

import java.io.Serializable;

/**
 * The signed-in user's card: score, whether a password is set, and the answer counts for today
 * (rt_*) and in total (ua_*), all as text. Passed between screens as an extra.
 */
public class CurrentUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String score;
    private String haspassword;
    private String rt_correct_num;
    private String rt_wrong_num;
    private String ua_correct_num;
    private String ua_wrong_num;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHaspassword() {
        return haspassword;
    }

    public void setHaspassword(String haspassword) {
        this.haspassword = haspassword;
    }

    public String getRt_correct_num() {
        return rt_correct_num;
    }

    public void setRt_correct_num(String rt_correct_num) {
        this.rt_correct_num = rt_correct_num;
    }

    public String getRt_wrong_num() {
        return rt_wrong_num;
    }

    public void setRt_wrong_num(String rt_wrong_num) {
        this.rt_wrong_num = rt_wrong_num;
    }

    public String getUa_correct_num() {
        return ua_correct_num;
    }

    public void setUa_correct_num(String ua_correct_num) {
        this.ua_correct_num = ua_correct_num;
    }

    public String getUa_wrong_num() {
        return ua_wrong_num;
    }

    public void setUa_wrong_num(String ua_wrong_num) {
        this.ua_wrong_num = ua_wrong_num;
    }
}
