/*
 * Holds a list of puzzle items together with summary text fields such as puzzle_amount, star_all
 * and userLevel. The list and the summaries are set independently, so nothing ensures that
 * puzzle_amount matches the list's size.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class PuzzleRoot {
	private String puzzle_amount;
	private List<PuzzleItem> puzzle_list;
	private String star_all;
	private String status;
	private String userLevel;
	private String user_index;
	public void setPuzzle_amount(String puzzle_amount) {
		this.puzzle_amount = puzzle_amount;
	}
	public String getPuzzle_amount() {
		return puzzle_amount;
	}
	/**
	 * Stores the caller's list reference without copying it, so later changes to that list, or to
	 * the one getPuzzle_list returns, alter this object's list; null is accepted.
	 */
	public void setPuzzle_list(List<PuzzleItem> puzzle_list) {
		this.puzzle_list = puzzle_list;
	}
	public List<PuzzleItem> getPuzzle_list() {
		return puzzle_list;
	}
	public void setStar_all(String star_all) {
		this.star_all = star_all;
	}
	public String getStar_all() {
		return star_all;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}
	public String getUserLevel() {
		return userLevel;
	}
	public void setUser_index(String user_index) {
		this.user_index = user_index;
	}
	public String getUser_index() {
		return user_index;
	}
	
	
}
