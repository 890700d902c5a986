/*
 * Holds one group row: private text fields, each with a getter and setter, and no logic of its
 * own. Every value, counts included, is a String, so callers parse join_num and score_num
 * themselves and compare gj_status as text.
 */
package com.cysania.iq.cliwer.domain;

import java.io.Serializable;

/**
 * A group as listed in the user's groups. gj_status is the user's membership: "1" member,
 * "2" waiting for approval, anything else not joined. Passed in a Bundle, hence Serializable.
 */
public class JoinedGroups implements Serializable {
    /**
     * Keeping this value fixed lets Java serialization read back instances after compatible field
     * changes; changing it makes data written with the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String gj_g_id;
    private String name;
    private String pic_url;
    private String username;
    private String nickname;
    private String join_num;
    private String score_num;
    /**
     * Compared as text, so a null or a number sent with spaces falls into the not-joined case.
     */
    private String gj_status;

    public String getGj_g_id() {
        return gj_g_id;
    }

    public void setGj_g_id(String gj_g_id) {
        this.gj_g_id = gj_g_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getJoin_num() {
        return join_num;
    }

    public void setJoin_num(String join_num) {
        this.join_num = join_num;
    }

    public String getScore_num() {
        return score_num;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public String getGj_status() {
        return gj_status;
    }

    public void setGj_status(String gj_status) {
        this.gj_status = gj_status;
    }
}
