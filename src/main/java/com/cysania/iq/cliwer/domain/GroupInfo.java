/*
 * Holds one group's data as a plain mutable bean. Every field is a String with a public getter and
 * setter that store and return the value exactly as given, with no parsing, validation or
 * defaults. Nothing links the fields together, so values such as status and jsonStatus, or a count
 * and the id, can be set independently and in any order. Only the implicit no-argument constructor
 * exists, so an instance starts with every field null until its setters are called.
 */
package com.cysania.iq.cliwer.domain;

/**
 * equals, hashCode and toString are inherited from Object. Two instances holding the same values
 * therefore compare unequal, and printing one shows only the class name and a hash code.
 */
public class GroupInfo {
/**
 * Kept as text like every other field; a null or empty id is accepted and returned unchanged.
 */
private String id;
private String category;
private String name;
private String description;
private String pic_url;
private String nickname;
private String announcement;
private String status;
/**
 * The fields named as counts are Strings too, so any sum or comparison needs parsing by the
 * caller. Compared as text, "10" sorts before "9".
 */
private String score_num;
private String join_num;
private String topic_num;
private String comment_num;
private String praise_num;
private String open_type;
private String apply_type;
private String create_userid;
/**
 * Times are stored as text in whatever format the setter receives; nothing here converts or
 * compares them.
 */
private String create_time;
private String hot_time;
private String user_score;
/**
 * These are three numbered slots rather than a list. Adding a fourth assistant means a new field
 * plus its own getter and setter, and a slot never set stays null.
 */
private String assistant1;
private String assistant2;
private String assistant3;
/**
 * Uses the same fixed three-slot layout as the assistant fields, with each slot filled
 * independently.
 */
private String friendship1;
private String friendship2;
private String friendship3;
/**
 * Each buy_ value is an independent String; no method here relates it to the assistant or
 * friendship slots.
 */
private String buy_assistant;
private String buy_friendship;
private String buy_noad;
private String buy_selltopic;
private String buy_rewards;
private String createUserName;
private String gj_status;
private String userGroupRight;//角色
/**
 * This is a second status value, separate from status; setting one never changes the other.
 */
private String jsonStatus;

public void setJsonStatus(String jsonStatus) {
	this.jsonStatus = jsonStatus;
}
public String getJsonStatus() {
	return jsonStatus;
}
public void setUserGroupRight(String userGroupRight) {
	this.userGroupRight = userGroupRight;
}
public String getUserGroupRight() {
	return userGroupRight;
}
public void setGj_status(String gj_status) {
	this.gj_status = gj_status;
}
public String getGj_status() {
	return gj_status;
}
public void setCreateUserName(String createUserName) {
	this.createUserName = createUserName;
}
public String getCreateUserName() {
	return createUserName;
}
public void setId(String id) {
	this.id = id;
}
public String getId() {
	return id;
}
public void setCategory(String category) {
	this.category = category;
}
public String getCategory() {
	return category;
}
public void setName(String name) {
	this.name = name;
}
public String getName() {
	return name;
}
public void setDescription(String description) {
	this.description = description;
}
public String getDescription() {
	return description;
}
public void setPic_url(String pic_url) {
	this.pic_url = pic_url;
}
public String getPic_url() {
	return pic_url;
}
public void setNickname(String nickname) {
	this.nickname = nickname;
}
public String getNickname() {
	return nickname;
}
public void setAnnouncement(String announcement) {
	this.announcement = announcement;
}
public String getAnnouncement() {
	return announcement;
}
public void setStatus(String status) {
	this.status = status;
}
public String getStatus() {
	return status;
}
public void setScore_num(String score_num) {
	this.score_num = score_num;
}
public String getScore_num() {
	return score_num;
}
public void setJoin_num(String join_num) {
	this.join_num = join_num;
}
public String getJoin_num() {
	return join_num;
}
public void setTopic_num(String topic_num) {
	this.topic_num = topic_num;
}
public String getTopic_num() {
	return topic_num;
}
public void setComment_num(String comment_num) {
	this.comment_num = comment_num;
}
public String getComment_num() {
	return comment_num;
}
public void setPraise_num(String praise_num) {
	this.praise_num = praise_num;
}
public String getPraise_num() {
	return praise_num;
}
public void setOpen_type(String open_type) {
	this.open_type = open_type;
}
public String getOpen_type() {
	return open_type;
}
public void setApply_type(String apply_type) {
	this.apply_type = apply_type;
}
public String getApply_type() {
	return apply_type;
}
public void setCreate_userid(String create_userid) {
	this.create_userid = create_userid;
}
public String getCreate_userid() {
	return create_userid;
}
public void setCreate_time(String create_time) {
	this.create_time = create_time;
}
public String getCreate_time() {
	return create_time;
}
public void setHot_time(String hot_time) {
	this.hot_time = hot_time;
}
public String getHot_time() {
	return hot_time;
}
public void setUser_score(String user_score) {
	this.user_score = user_score;
}
public String getUser_score() {
	return user_score;
}
public void setAssistant1(String assistant1) {
	this.assistant1 = assistant1;
}
public String getAssistant1() {
	return assistant1;
}
public void setAssistant2(String assistant2) {
	this.assistant2 = assistant2;
}
public String getAssistant2() {
	return assistant2;
}
public void setAssistant3(String assistant3) {
	this.assistant3 = assistant3;
}
public String getAssistant3() {
	return assistant3;
}
public void setFriendship1(String friendship1) {
	this.friendship1 = friendship1;
}
public String getFriendship1() {
	return friendship1;
}
public void setFriendship2(String friendship2) {
	this.friendship2 = friendship2;
}
public String getFriendship2() {
	return friendship2;
}
public void setFriendship3(String friendship3) {
	this.friendship3 = friendship3;
}
public String getFriendship3() {
	return friendship3;
}
public void setBuy_assistant(String buy_assistant) {
	this.buy_assistant = buy_assistant;
}
public String getBuy_assistant() {
	return buy_assistant;
}
public void setBuy_friendship(String buy_friendship) {
	this.buy_friendship = buy_friendship;
}
public String getBuy_friendship() {
	return buy_friendship;
}
public void setBuy_noad(String buy_noad) {
	this.buy_noad = buy_noad;
}
public String getBuy_noad() {
	return buy_noad;
}
public void setBuy_selltopic(String buy_selltopic) {
	this.buy_selltopic = buy_selltopic;
}
public String getBuy_selltopic() {
	return buy_selltopic;
}
public void setBuy_rewards(String buy_rewards) {
	this.buy_rewards = buy_rewards;
}
public String getBuy_rewards() {
	return buy_rewards;
}


}
