/*
 * One comment as a plain data holder: every field is text except pic, and each has a getter and
 * setter pair. Fields never set keep their default of null.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * One comment on a topic, shaped like QuestionDisCussInfo: layer is the floor number, reply_content
 * the quoted comment it answers (empty when none), status "0" a removed comment.
 */
public class Comments {
    private String c_id;
    private String from_user_id;
    private String context;
    private String ctime;
    /**
     * Compared as text: "0" marks a removed comment.
     */
    private String status;
    private String vote;
    /**
     * Text, not a number, so sorting by it needs parsing first: as strings "10" sorts before "9".
     */
    private String layer;
    /**
     * Empty rather than null when the comment quotes nothing.
     */
    private String reply_content;
    private String username;
    private String isPraise;
    private String image_id;
    private String type;
    private String see_answer_free_date;
    private String exp;
    /**
     * Stays null, not an empty list, when never set.
     */
    private List<String> pic;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVote() {
        return vote;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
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

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }
}
