/*
 * Carries nine String fields, each with a plain getter and setter and no logic between them. All
 * fields start null, and values such as ctime and view_num stay text.
 */
package com.cysania.iq.cliwer.domain;

public class Tips {

	private String a_id;
	private String answer;
	private String context;
	private String ctime;
	private String p_id;
	private String showanswer;
	private String user_id;
	private String username;
	private String view_num;

	/**
	 * The accessor names copy the underscored field names, so under the get/set naming convention
	 * the property names are a_id, p_id, user_id and view_num, exactly as written.
	 */
	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getA_id() {
		return a_id;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getAnswer() {
		return answer;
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
	
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	public String getP_id() {
		return p_id;
	}
	
	public void setShowanswer(String showanswer) {
		this.showanswer = showanswer;
	}

	public String getShowanswer() {
		return showanswer;
	}
	
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_id() {
		return user_id;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}

	public void setView_num(String view_num) {
		this.view_num = view_num;
	}
	public String getView_num() {
		return view_num;
	}
}
