/*
 * Represents a single chat message as thirteen String fields filled through setters, plus a public
 * int sendStatus that sits outside the accessor pattern. toString lists the thirteen String fields
 * but leaves out sendStatus, so printed output never shows the send state.
 */
package com.cysania.iq.cliwer.domain;

/**
 * 聊天界面的消息模型
 */
public class ChatMessages {
	private String m_id;
	private String from_user_id;// 对方的id
	private String to_user_id;
	private String subject;
	private String context;
	private String ctime;
	/**
	 * isread and isdelete are flags held as Strings, so callers compare text values rather than
	 * booleans, and null means the value was never set.
	 */
	private String isread;
	private String isdelete;
	/**
	 * a_m_id is kept apart from m_id; both are plain Strings, and nothing in this class links one
	 * to the other.
	 */
	private String a_m_id;
	private String username;
	private String image_id;
	private String type;
	private String see_answer_free_date;// 是否是会员

	/**
	 * Starts at -1 on every new instance and is read and written directly as a public field with
	 * no getter or setter. It is the only field in the class that is not a String.
	 */
	public int sendStatus = -1; // 保存发送状态

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public String getM_id() {
		return m_id;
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

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubject() {
		return subject;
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

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setA_m_id(String a_m_id) {
		this.a_m_id = a_m_id;
	}

	public String getA_m_id() {
		return a_m_id;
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

	@Override
	public String toString() {
		return "SiXinBean [m_id=" + m_id + ", from_user_id=" + from_user_id
				+ ", to_user_id=" + to_user_id + ", subject=" + subject
				+ ", context=" + context + ", ctime=" + ctime + ", isread="
				+ isread + ", isdelete=" + isdelete + ", a_m_id=" + a_m_id
				+ ", username=" + username + ", image_id=" + image_id
				+ ", type=" + type + ", see_answer_free_date="
				+ see_answer_free_date + "]";
	}

}
