/*
 * Describes one group as String fields that are set and read one at a time, with no checks or
 * derived values, so anything not set reads as null. GetGroupRoot holds a list of these for one
 * page of results. Numeric-looking values such as join_num and the id fields stay as text and must
 * be parsed before use.
 */
package com.cysania.iq.cliwer.domain;

public class GetGroup {
	private String id;
	private String category;
	private String name;
	private String description;
	private String pic_url;
	private String nickname;
	private String status;
	private String join_num;
	private String open_type;
	private String apply_type;
	private String create_userid;
	/**
	 * Three separate numbered fields rather than a list. A fourth value has no place to go, and an
	 * unused slot simply stays null.
	 */
	private String assistant1;
	private String assistant2;
	private String assistant3;
	private String username;
	/**
	 * Kept apart from status; nothing in this class compares or combines the two values.
	 */
	private String gj_status;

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

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setJoin_num(String join_num) {
		this.join_num = join_num;
	}

	public String getJoin_num() {
		return join_num;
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

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getGj_status() {
		return gj_status;
	}

	public void setGj_status(String gj_status) {
		this.gj_status = gj_status;
	}

}
