/*
 * Gathers the text fields of one puzzle question, plus one nested MyPuzzleAnswer, behind paired
 * setters and getters. Nothing here parses or checks a value: times, counts and scores are all
 * kept as String, so a caller must parse them and cope with null or non-numeric text itself. Each
 * getter returns the same reference its setter stored, so the object has no derived state and
 * setters may run in any order.
 */
package com.cysania.iq.cliwer.domain;

public class PuzzleQuesRoot {
	private String answerSubScore;
	private String answer_num;
	private String author_email;
	private String commentnum;
	private String context;
	private String ctime;
	private String end;
	private String finish_time;
	private String inspect_time;
	private String mur_spanswernum;
	/**
	 * This is the only field that is not a String. getMy_answer returns the stored object itself
	 * rather than a copy, and it stays null until setMy_answer is called.
	 */
	private MyPuzzleAnswer my_answer;
	private String p_id;
	private String p_index;
	private String p_level;
	private String rank;
	private String ranknum;
	/**
	 * right_answer and my_answer sit side by side, but nothing here compares them; any check of
	 * one against the other belongs to the caller.
	 */
	private String right_answer;
	private String status;
	private String tipsScore;
	private String tipsSubScore;
	private String tips_num;
	private String title;
	private String type;
	private String user_id;
	private String username;
	private String users_num;
	/**
	 * Getter and setter names follow JavaBean naming, so a bean-based mapper derives each property
	 * name from them; renaming a method such as setAnswer_num changes the property it binds to.
	 */
	public void setAnswerSubScore(String answerSubScore) {
		this.answerSubScore = answerSubScore;
	}
	public String getAnswerSubScore() {
		return answerSubScore;
	}
	public void setAnswer_num(String answer_num) {
		this.answer_num = answer_num;
	}
	public String getAnswer_num() {
		return answer_num;
	}
	public void setAuthor_email(String author_email) {
		this.author_email = author_email;
	}
	public String getAuthor_email() {
		return author_email;
	}
	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}
	public String getCommentnum() {
		return commentnum;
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
	public void setEnd(String end) {
		this.end = end;
	}
	public String getEnd() {
		return end;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setInspect_time(String inspect_time) {
		this.inspect_time = inspect_time;
	}
	public String getInspect_time() {
		return inspect_time;
	}
	public void setMur_spanswernum(String mur_spanswernum) {
		this.mur_spanswernum = mur_spanswernum;
	}
	public String getMur_spanswernum() {
		return mur_spanswernum;
	}
	public void setMy_answer(MyPuzzleAnswer my_answer) {
		this.my_answer = my_answer;
	}
	public MyPuzzleAnswer getMy_answer() {
		return my_answer;
	}
	/**
	 * p_id and p_index are kept as separate fields, and nothing here keeps them consistent with
	 * each other.
	 */
	public void setP_id(String p_id) {
		this.p_id = p_id;
	}
	public String getP_id() {
		return p_id;
	}
	public void setP_index(String p_index) {
		this.p_index = p_index;
	}
	public String getP_index() {
		return p_index;
	}
	public void setP_level(String p_level) {
		this.p_level = p_level;
	}
	public String getP_level() {
		return p_level;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getRank() {
		return rank;
	}
	public void setRanknum(String ranknum) {
		this.ranknum = ranknum;
	}
	public String getRanknum() {
		return ranknum;
	}
	public void setRight_answer(String right_answer) {
		this.right_answer = right_answer;
	}
	public String getRight_answer() {
		return right_answer;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	/**
	 * tipsScore and tipsSubScore are two independent strings; neither is computed from the other
	 * or from tips_num.
	 */
	public void setTipsScore(String tipsScore) {
		this.tipsScore = tipsScore;
	}
	public String getTipsScore() {
		return tipsScore;
	}
	public void setTipsSubScore(String tipsSubScore) {
		this.tipsSubScore = tipsSubScore;
	}
	public String getTipsSubScore() {
		return tipsSubScore;
	}
	public void setTips_num(String tips_num) {
		this.tips_num = tips_num;
	}
	public String getTips_num() {
		return tips_num;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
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
	public void setUsers_num(String users_num) {
		this.users_num = users_num;
	}
	public String getUsers_num() {
		return users_num;
	}
	
}
