/*
 * Carries a group's summary fields plus topic_num and score_num, all as String, with plain setters
 * and getters and no validation. It repeats many of GetGroup's field names but has no description
 * or assistant fields. It is not related to GetGroup by inheritance, so values have to be copied
 * field by field to move between the two types.
 */
package com.cysania.iq.cliwer.domain;

public class GetGroupTopics {
	private String id;
	private String name;
	private String nickname;
	private String join_num;
	private String pic_url;
	private String open_type;
	private String create_userid;
	/**
	 * Stored as text. For example, "12" must be turned into 12 before it can be summed or compared
	 * numerically, and Integer.parseInt would throw on a null or non-numeric value.
	 */
	private String topic_num;
	private String score_num;
	private String category;
	private String username;
	private String status;
	private String apply_type;
	/**
	 * Sits beside status as a second, independent value; no method here reads one to set the
	 * other.
	 */
	private String gj_status;

	public String getGj_status() {
		return gj_status;
	}

	public void setGj_status(String gj_status) {
		this.gj_status = gj_status;
	}

	public void setApply_type(String apply_type) {
		this.apply_type = apply_type;
	}

	public String getApply_type() {
		return apply_type;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}

	public String getJoin_num() {
		return join_num;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setOpen_type(String open_type) {
		this.open_type = open_type;
	}

	public String getOpen_type() {
		return open_type;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}

	public String getCreate_userid() {
		return create_userid;
	}

	public void setTopic_num(String topic_num) {
		this.topic_num = topic_num;
	}

	public String getTopic_num() {
		return topic_num;
	}

	public void setScore_num(String score_num) {
		this.score_num = score_num;
	}

	public String getScore_num() {
		return score_num;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
