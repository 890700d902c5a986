/*
 * Holds the fields of one gt_-prefixed record together with group, user and right-related values:
 * thirty-four String fields and a List<String> pic, each reached through a plain getter and
 * setter. It repeats every gt_ field of TopicsInGroup and adds gt_collectnum, groupId, groupName,
 * groupTopicUserLevel, ua_sign_in_days, gj_status, three right fields, praise, collected, status
 * and shareDesc. Unlike TopicsInGroup, it does not implement Serializable. No value is parsed or
 * checked, so flags and counts stay text, and every field is null until set.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * With no declared constructor, the implicit public no-argument one creates an instance whose
 * fields are all null, including pic, which does not start as an empty list.
 */
public class TopicContentBean {

    private String gt_g_id;
    private String gt_title;
    private String gt_content;
    private String gt_status;
    private String gt_isgood;
    private String gt_like_num;
    private String gt_comment_num;
    /**
     * gt_collectnum is the one gt_ field here that TopicsInGroup lacks. It has no underscore
     * before num, unlike gt_like_num and gt_comment_num, and its accessors keep that spelling.
     */
    private String gt_collectnum;
    private String gt_reward;
    private String gt_isreward;
    private String gt_create_userid;
    private String gt_create_time;
    private String gt_hot_time;
    private String gt_lastreply_time;
    private String gt_del_userid;
    private String gt_del_username;
    private String gt_del_time;
    private String gt_id;
    /**
     * groupId and groupName use camel case while the record fields above use gt_ prefixes. The
     * accessors follow each field's own spelling, so mapped property names differ in style within
     * one object.
     */
    private String groupId;
    private String groupName;
    private String groupTopicUserLevel;
    private String type;
    private String image_id;
    private String see_answer_free_date;
    private String ua_sign_in_days;
    private String username;
    private String gj_status;
    /**
     * The three right fields are Strings, not booleans, so a caller must test them by comparing
     * text. A null value means only that the setter was never called.
     */
    private String userGroupRight;
    private String hasCreateUserGroupAdminRight;
    private String hasGroupAdminRight;
    private String praise;
    private String collected;
    private String status;
    /**
     * pic is the only field that is not a String.
     */
    private List<String> pic;
    private String shareDesc;

    /**
     * hasGroupAdminRight's accessors come before all the others and list the getter first; their
     * position has no effect.
     */
    public String getHasGroupAdminRight() {
        return hasGroupAdminRight;
    }

    public void setHasGroupAdminRight(String hasGroupAdminRight) {
        this.hasGroupAdminRight = hasGroupAdminRight;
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

    public void setGt_collectnum(String gt_collectnum) {
        this.gt_collectnum = gt_collectnum;
    }

    public String getGt_collectnum() {
        return gt_collectnum;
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

    public void setGt_id(String gt_id) {
        this.gt_id = gt_id;
    }

    public String getGt_id() {
        return gt_id;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupTopicUserLevel(String groupTopicUserLevel) {
        this.groupTopicUserLevel = groupTopicUserLevel;
    }

    public String getGroupTopicUserLevel() {
        return groupTopicUserLevel;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }

    public String getSee_answer_free_date() {
        return see_answer_free_date;
    }

    public void setUa_sign_in_days(String ua_sign_in_days) {
        this.ua_sign_in_days = ua_sign_in_days;
    }

    public String getUa_sign_in_days() {
        return ua_sign_in_days;
    }

    /**
     * username is also a field of TopicsInGroup and TopicReward, each time with the same
     * getUsername and setUsername names.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setGj_status(String gj_status) {
        this.gj_status = gj_status;
    }

    public String getGj_status() {
        return gj_status;
    }

    public void setUserGroupRight(String userGroupRight) {
        this.userGroupRight = userGroupRight;
    }

    public String getUserGroupRight() {
        return userGroupRight;
    }

    public void setHasCreateUserGroupAdminRight(String hasCreateUserGroupAdminRight) {
        this.hasCreateUserGroupAdminRight = hasCreateUserGroupAdminRight;
    }

    public String getHasCreateUserGroupAdminRight() {
        return hasCreateUserGroupAdminRight;
    }

	/**
	 * praise, collected and status are plain text with no default, just like the right fields
	 * above. A caller reading them as flags must compare the text itself.
	 */
	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getPraise() {
		return praise;
	}
	public void setCollected(String collected) {
		this.collected = collected;
	}

	public String getCollected() {
		return collected;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Returns the stored list itself, so a caller that adds or removes entries changes this bean's
	 * list too. The result is null if setPic was never called.
	 */
	public List<String> getPic() {
		return pic;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show through getPic.
	 */
	public void setPic(List<String> pic) {
		this.pic = pic;
	}

	/**
	 * shareDesc has no counterpart in TopicsInGroup; like the other fields, it is stored and
	 * returned as given.
	 */
	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}
}
