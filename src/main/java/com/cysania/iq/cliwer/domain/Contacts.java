/*
 * One entry in a follow or fan list as plain text fields, each with a getter and setter; fields
 * never set stay null.
 */
package com.cysania.iq.cliwer.domain;

/**
 * One user in a follow or fan list. fuser_id is the followed user in my follow list; ismyfan and
 * ismyfollow are "1" when true.
 */
public class Contacts {
    private String username;
    private String image_id;
    private String user_id;
    /**
     * Filled for entries in my follow list, where it identifies the followed user.
     */
    private String fuser_id;
    /**
     * "1" means true here and in ismyfollow; any other value, null included, counts as false.
     */
    private String ismyfan;
    private String ismyfollow;
    private String type;
    private String see_answer_free_date;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFuser_id() {
        return fuser_id;
    }

    public void setFuser_id(String fuser_id) {
        this.fuser_id = fuser_id;
    }

    public String getIsmyfan() {
        return ismyfan;
    }

    public void setIsmyfan(String ismyfan) {
        this.ismyfan = ismyfan;
    }

    public String getIsmyfollow() {
        return ismyfollow;
    }

    public void setIsmyfollow(String ismyfollow) {
        this.ismyfollow = ismyfollow;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSee_answer_free_date() {
        return see_answer_free_date;
    }

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }
}
