/*
 * Holds one user search hit: five text fields, each with a plain getter and setter and no checks
 * or conversion.
 */
package com.cysania.iq.cliwer.domain;

/**
 * One user found by the user search; username may hold highlight HTML.
 */
public class SearchUsers {
    private String user_id;
    /**
     * The value is kept exactly as received, tags included, so showing it in a plain text view
     * would show the markup; render it as HTML or strip the tags first.
     */
    private String username;
    private String image_id;
    private String type;
    private String see_answer_free_date;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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
