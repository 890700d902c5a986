/*
 * Holds one gt_-prefixed record plus username, image_id, type, see_answer_free_date, exp, a
 * picture list and isPraise, each with a plain getter and setter and no validation. Because it
 * implements Serializable, Java serialization writes every field, and the list held in pics must
 * be of a serializable runtime type for that to succeed. toString is the only method that does
 * more than read or write a single field, and it prints just three of them.
 */
package com.cysania.iq.cliwer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Changing its fields
 * or non-private methods can change that value and stop earlier serialized instances from reading
 * back.
 */
public class TopicsInGroup implements Serializable {

    private String gt_id;
    private String gt_g_id;// group的id
    private String gt_title;
    private String gt_content;
    private String gt_status;// 帖子的状态

    private String gt_isgood;// 精品置顶
    private String gt_like_num;// 喜欢数
    private String gt_comment_num;// 评论数

    private String gt_reward;
    private String gt_isreward;// 是否打赏
    private String gt_create_userid;// 发布人
    private String gt_create_time;// 发布时间

    private String gt_hot_time;
    private String gt_lastreply_time;
    private String gt_del_userid;
    private String gt_del_username;
    private String gt_del_time;
    private String username;// 发布人昵称
    private String image_id;

    private String type;
    private String see_answer_free_date;// 题目解析免费日期
    /**
     * exp and isPraise appear only in this class; TopicContentBean has praise instead of isPraise
     * and has no exp.
     */
    private String exp;
    /**
     * The field is pics but the accessors are setPic and getPic, so get/set name mapping sees a
     * property called pic, the same name TopicContentBean uses.
     */
    private List<String> pics;
    private String isPraise;

    public void setGt_id(String gt_id) {
        this.gt_id = gt_id;
    }

    public String getGt_id() {
        return gt_id;
    }

    public void setGt_g_id(String gt_g_id) {
        this.gt_g_id = gt_g_id;
    }

    public String getGt_g_id() {
        return gt_g_id;
    }

    public void setGt_title(String gt_title) {
        this.gt_title = gt_title;
    }

    public String getGt_title() {
        return gt_title;
    }

    public void setGt_content(String gt_content) {
        this.gt_content = gt_content;
    }

    public String getGt_content() {
        return gt_content;
    }

    public void setGt_status(String gt_status) {
        this.gt_status = gt_status;
    }

    public String getGt_status() {
        return gt_status;
    }

    public void setGt_isgood(String gt_isgood) {
        this.gt_isgood = gt_isgood;
    }

    public String getGt_isgood() {
        return gt_isgood;
    }

    public void setGt_like_num(String gt_like_num) {
        this.gt_like_num = gt_like_num;
    }

    public String getGt_like_num() {
        return gt_like_num;
    }

    public void setGt_comment_num(String gt_comment_num) {
        this.gt_comment_num = gt_comment_num;
    }

    public String getGt_comment_num() {
        return gt_comment_num;
    }

    public void setGt_reward(String gt_reward) {
        this.gt_reward = gt_reward;
    }

    public String getGt_reward() {
        return gt_reward;
    }

    public void setGt_isreward(String gt_isreward) {
        this.gt_isreward = gt_isreward;
    }

    public String getGt_isreward() {
        return gt_isreward;
    }

    public void setGt_create_userid(String gt_create_userid) {
        this.gt_create_userid = gt_create_userid;
    }

    public String getGt_create_userid() {
        return gt_create_userid;
    }

    public void setGt_create_time(String gt_create_time) {
        this.gt_create_time = gt_create_time;
    }

    public String getGt_create_time() {
        return gt_create_time;
    }

    public void setGt_hot_time(String gt_hot_time) {
        this.gt_hot_time = gt_hot_time;
    }

    public String getGt_hot_time() {
        return gt_hot_time;
    }

    public void setGt_lastreply_time(String gt_lastreply_time) {
        this.gt_lastreply_time = gt_lastreply_time;
    }

    public String getGt_lastreply_time() {
        return gt_lastreply_time;
    }

    public void setGt_del_userid(String gt_del_userid) {
        this.gt_del_userid = gt_del_userid;
    }

    public String getGt_del_userid() {
        return gt_del_userid;
    }

    public void setGt_del_username(String gt_del_username) {
        this.gt_del_username = gt_del_username;
    }

    public String getGt_del_username() {
        return gt_del_username;
    }

    public void setGt_del_time(String gt_del_time) {
        this.gt_del_time = gt_del_time;
    }

    public String getGt_del_time() {
        return gt_del_time;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }

    public String getSee_answer_free_date() {
        return see_answer_free_date;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return exp;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_id() {
        return image_id;
    }
    
    /**
     * Stores the caller's list reference, not a copy, so later changes to that list show through
     * getPic and toString.
     */
    public void setPic(List<String> pics) {
        this.pics = pics;
    }

    /**
     * Returns the stored list itself, or null if setPic was never called.
     */
    public List<String> getPic() {
        return pics;
    }

    /**
     * isPraise is a String, so its getter is getIsPraise rather than the boolean-style isPraise().
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsPraise() {
        return isPraise;
    }

	/**
	 * Prints only username, image_id and pics, the list in its own toString form, and a null field
	 * prints as null. For example, username a, image_id 5 and pics [x] give TopicsInGroup
	 * [username=a, image_id=5, pics=[x]].
	 */
	@Override
	public String toString() {
		return "TopicsInGroup [username=" + username + ", image_id=" + image_id + ", pics=" + pics + "]";
	}
}
