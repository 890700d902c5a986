/*
 * Holds seven String fields, six gtr_-prefixed ones and username, each with a plain getter and
 * setter. Nothing parses gtr_score or gtr_time, so any arithmetic or date handling falls to
 * callers, and every field is null until set.
 */
package com.cysania.iq.cliwer.domain;

public class TopicReward {
    /**
     * The accessors copy the underscored field names, for example getGtr_reasion for gtr_reasion,
     * so name-based mapping uses these exact spellings.
     */
    private String gtr_id;
    private String gtr_gt_id;
    private String gtr_userid;
    private String gtr_score;
    private String gtr_reasion;
    private String gtr_time;
    private String username;

    public String getGtr_id() {
        return gtr_id;
    }

    public void setGtr_id(String gtr_id) {
        this.gtr_id = gtr_id;
    }

    public String getGtr_gt_id() {
        return gtr_gt_id;
    }

    public void setGtr_gt_id(String gtr_gt_id) {
        this.gtr_gt_id = gtr_gt_id;
    }

    public String getGtr_userid() {
        return gtr_userid;
    }

    public void setGtr_userid(String gtr_userid) {
        this.gtr_userid = gtr_userid;
    }

    public String getGtr_score() {
        return gtr_score;
    }

    public void setGtr_score(String gtr_score) {
        this.gtr_score = gtr_score;
    }

    public String getGtr_reasion() {
        return gtr_reasion;
    }

    public void setGtr_reasion(String gtr_reasion) {
        this.gtr_reasion = gtr_reasion;
    }

    public String getGtr_time() {
        return gtr_time;
    }

    public void setGtr_time(String gtr_time) {
        this.gtr_time = gtr_time;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
