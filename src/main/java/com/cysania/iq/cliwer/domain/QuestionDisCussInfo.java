/*
 * Holds one discussion comment as loose fields such as c_id, q_id, from_user_id, to_user_id,
 * context and ctime, plus a list of picture strings. Every value is a String or a List<String>,
 * stored and returned as is without checks, so a caller must interpret flags like isread or hide
 * and parse any numbers itself.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class QuestionDisCussInfo {
	/**
	 * Kept as a list reference: setPic stores the caller's list and getPic returns it, so no copy
	 * is made and edits through either side change what this object holds.
	 */
	private List<String> pic;
	private String c_id;
	private String q_id;
	private String from_user_id;
	private String to_user_id;
	private String context;
	private String ctime;
	private String isread;
	private String status;
	private String vote;
	private String layer;
	private String reply_content;
	private String hide;
	private String phonetype;
	private String username;
	/**
	 * isPraise, like the other flags, is plain text rather than a boolean, so any value, including
	 * null, is accepted.
	 */
	private String isPraise;
	
	private String image_id;
	private String type;
	private String see_answer_free_date;
	
	
	/**
	 * exp, signature and ua_sign_in_days are set and read independently like the rest; no method
	 * here derives one from another.
	 */
	private String exp;
	private String signature;
	private String ua_sign_in_days;
	
	
	public void setPic(List<String> pic) {
		this.pic = pic;
	}
	public List<String> getPic() {
		return pic;
	}
	
	
	
	
	
	
	
	
	/**
	 * getIsPraise and setIsPraise appear in the opposite order from the other pairs. Bean-style
	 * property discovery uses only the method names, which give the property isPraise.
	 */
	public String getIsPraise() {
		return isPraise;
	}
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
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
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getExp() {
		return exp;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getSignature() {
		return signature;
	}
	public void setUa_sign_in_days(String ua_sign_in_days) {
		this.ua_sign_in_days = ua_sign_in_days;
	}
	public String getUa_sign_in_days() {
		return ua_sign_in_days;
	}

}
