/*
 * Carries twenty-one String fields behind plain accessors. Nothing is parsed, validated or
 * defaulted, so each value is null until set, and typed data such as ctime or vote reach callers
 * as raw text. It shares field names such as username, image_id, see_answer_free_date and type
 * with RankInOthersBean, but the two classes are unrelated, so values must be copied across by
 * hand.
 */
package com.cysania.iq.cliwer.domain;

public class Replys {

	private String c_id;
	private String q_id;
	/**
	 * from_user_id and to_user_id are separate strings. Nothing here checks that they differ or
	 * that either one is present.
	 */
	private String from_user_id;
	private String to_user_id;
	private String context;
	/**
	 * ctime stays unparsed text, so ordering records by it compares strings unless the caller
	 * converts it first. As text, "9" sorts after "10".
	 */
	private String ctime;
	/**
	 * isread, status and hide are strings, not booleans, so a test must compare text with equals
	 * rather than ==.
	 */
	private String isread;
	private String status;
	private String vote;
	private String layer;
	/**
	 * reply_content and context are independent fields, and setting one does not fill the other.
	 */
	private String reply_content;
	private String hide;
	private String phonetype;
	/**
	 * c_type and type are distinct fields with their own accessors.
	 */
	private String c_type;
	private String m_id;
	private String mq_id;
	private String username;
	private String image_id;
	private String title;
	private String see_answer_free_date;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	public String getSee_answer_free_date() {
		return see_answer_free_date;
	}

	public void setSee_answer_free_date(String see_answer_free_date) {
		this.see_answer_free_date = see_answer_free_date;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_id() {
		return c_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	public String getTo_user_id() {
		return to_user_id;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getContext() {
		return context;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getIsread() {
		return isread;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	public String getVote() {
		return vote;
	}

	public void setLayer(String layer) {
		this.layer = layer;
	}

	public String getLayer() {
		return layer;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setHide(String hide) {
		this.hide = hide;
	}

	public String getHide() {
		return hide;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setC_type(String c_type) {
		this.c_type = c_type;
	}

	public String getC_type() {
		return c_type;
	}

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_id() {
		return m_id;
	}

	public void setMq_id(String mq_id) {
		this.mq_id = mq_id;
	}

	public String getMq_id() {
		return mq_id;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getImage_id() {
		return image_id;
	}

}
