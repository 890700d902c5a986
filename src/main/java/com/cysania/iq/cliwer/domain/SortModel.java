/*
 * Holds one row of a sorted contact list: seven text fields with plain accessors and no logic.
 * Rows with the same sortLetters belong to one section, so that value must be set before the list
 * is grouped.
 */
package com.cysania.iq.cliwer.domain;

/**
 * A contact row sorted by the pinyin of its name. sortLetters is the section letter; follow_state
 * is "0" I follow, "1" my fan, "2" mutual, null none.
 */
public class SortModel {
    private String name;
    private String sortLetters;
    private String potraitUrl;
    private String user_id;
    /**
     * Compare it as "2".equals(follow_state) rather than follow_state.equals("2"). The first form
     * is simply false when the state is null, while the second throws NullPointerException.
     */
    private String follow_state;
    private String see_answer_free_date;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getPotraitUrl() {
        return potraitUrl;
    }

    public void setPotraitUrl(String potraitUrl) {
        this.potraitUrl = potraitUrl;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(String follow_state) {
        this.follow_state = follow_state;
    }

    public String getSee_answer_free_date() {
        return see_answer_free_date;
    }

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
