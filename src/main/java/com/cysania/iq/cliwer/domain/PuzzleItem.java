/*
 * Carries five text values for one puzzle entry (p_index, puzzle_id, rank, star and status)
 * through plain setter and getter pairs. Nothing is validated, so each field stays null until its
 * setter runs.
 */
package com.cysania.iq.cliwer.domain;

public class PuzzleItem {
	private String p_index;
	private String puzzle_id;
	private String rank;
	private String star;
	private String status;
	public void setP_index(String p_index) {
		this.p_index = p_index;
	}
	public String getP_index() {
		return p_index;
	}
	public void setPuzzle_id(String puzzle_id) {
		this.puzzle_id = puzzle_id;
	}
	public String getPuzzle_id() {
		return puzzle_id;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getRank() {
		return rank;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getStar() {
		return star;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
	
}
