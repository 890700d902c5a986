/*
 * Holds one question of a paper together with its options and one answer record, as plain fields
 * with getters and setters and no logic.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class Vip_question {

	/**
	 * 试卷问题ID
	 */
	private String vq_id;
	/**
	 * 试卷ID
	 */
	private String vq_set;
	/**
	 * 问题类别
	 */
	private String vq_type;
	/**
	 * 问题内容
	 */
	private String vq_context;
	/**
	 * 问题选项
	 */
	private List<Vq_options> vq_options;
	/**
	 * 回答记录ID
	 */
	private String vuq_id;
	/**
	 * 回答记录
	 */
	private String vuq_answer;

	public void setVq_id(String vq_id) {
		this.vq_id = vq_id;
	}

	public String getVq_id() {
		return vq_id;
	}

	public void setVq_set(String vq_set) {
		this.vq_set = vq_set;
	}

	public String getVq_set() {
		return vq_set;
	}

	public void setVq_type(String vq_type) {
		this.vq_type = vq_type;
	}

	public String getVq_type() {
		return vq_type;
	}

	public void setVq_context(String vq_context) {
		this.vq_context = vq_context;
	}

	public String getVq_context() {
		return vq_context;
	}

	/**
	 * Stores the list reference as given, so later changes to that list by the caller are visible
	 * through getVq_options; null is accepted.
	 */
	public void setVq_options(List<Vq_options> vq_options) {
		this.vq_options = vq_options;
	}

	public List<Vq_options> getVq_options() {
		return vq_options;
	}

	/**
	 * vuq_id and vuq_answer describe an answer record carried on the question object; they are set
	 * independently of vq_id.
	 */
	public void setVuq_id(String vuq_id) {
		this.vuq_id = vuq_id;
	}

	public String getVuq_id() {
		return vuq_id;
	}

	public void setVuq_answer(String vuq_answer) {
		this.vuq_answer = vuq_answer;
	}

	public String getVuq_answer() {
		return vuq_answer;
	}

}
