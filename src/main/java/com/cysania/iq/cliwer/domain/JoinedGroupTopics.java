/*
 * Combines a group topic row and its author's user details into one Serializable bean of String
 * fields, plus a list of picture strings and a praise flag. Every accessor stores or returns its
 * value directly. The object is filled field by field and has no rules linking the topic part to
 * the user part.
 */
package com.cysania.iq.cliwer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that value, and previously serialized copies then fail to deserialize.
 */
public class JoinedGroupTopics implements Serializable {
	// 小组话题表
	private String gt_id;// 话题ID
	private String gt_g_id;// 所属小组ID
	private String gt_title;// 话题标题'
	private String gt_content;// 话题内容
	private String gt_status;// 话题场景
	private String gt_isgood;// 精华
	/**
	 * The counts and the reward are Strings, so arithmetic needs parsing first. Compared as text,
	 * "10" sorts before "9".
	 */
	private String gt_like_num;// 点赞数
	private String gt_comment_num;// 评论数
	private String gt_reward;// 奖励金
	private String gt_isreward;// 是否悬赏
	private String gt_create_userid;// 创建人ID
	private String gt_create_time;// 创建时间
	private String gt_hot_time;// 置顶时间
	private String gt_lastreply_time;//最后回复时间
	/**
	 * The gt_del_ fields are plain values; setting them does not change gt_status or any other
	 * field here.
	 */
	private String gt_del_userid;// 删除人ID
	private String gt_del_username;// 删除人用户名
	private String gt_del_time;// 删除时间
	
	//挑战者实体表
	private String name;
	/**
	 * These user fields are independent of gt_create_userid; nothing checks that they describe the
	 * same user.
	 */
	private String username;
	private String type;
	private String see_answer_free_date;
	private String exp;// 经验
	private String ua_sign_in_days;//连续签到
	private String image_id;//头像默认值
	private String pic_url;//原始头像
	
	/**
	 * Serializing this object also serializes this list. The List implementation stored here must
	 * therefore itself be Serializable, or writing fails with NotSerializableException.
	 */
	private List<String> pics;
	/**
	 * Held as a String rather than a boolean, so whatever value the setter receives is kept.
	 */
	private String isPraise;
	public String getPic_url() {
		return pic_url;
	}
	public String getImage_id() {
		return image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	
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
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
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
	public void setUa_sign_in_days(String ua_sign_in_days) {
		this.ua_sign_in_days = ua_sign_in_days;
	}
	public String getUa_sign_in_days() {
		return ua_sign_in_days;
	}
	
	/**
	 * The accessors are named setPic and getPic, so bean introspection exposes a property called
	 * pic while the field is pics. The list reference is stored and returned without copying.
	 */
	public void setPic(List<String> pics) {
		this.pics = pics;
	}
	public List<String> getPic() {
		return pics;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}
	public String getIsPraise() {
		return isPraise;
	}  
}
