package com.cysania.iq.cliwer.domain;

/**
 * Every level value, including m_index and star, is a String with no range check, so callers must
 * parse and validate it. Unset fields stay null.
 */
public class LevelList {
	private String m_index;
	private String match_id;
	private String star;
	private String wrong_answer;//当允许多次答题时，该关错题的题id等
	/**
	 * @param m_index the m_index to set
	 */
	public void setM_index(String m_index) {
		this.m_index = m_index;
	}
	/**
	 * @return the m_index
	 */
	public String getM_index() {
		return m_index;
	}
	/**
	 * @param match_id the match_id to set
	 */
	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}
	/**
	 * @return the match_id
	 */
	public String getMatch_id() {
		return match_id;
	}
	/**
	 * @param star the star to set
	 */
	public void setStar(String star) {
		this.star = star;
	}
	/**
	 * @return the star
	 */
	public String getStar() {
		return star;
	}
	/**
	 * @param wrong_answer the wrong_answer to set
	 */
	public void setWrong_answer(String wrong_answer) {
		this.wrong_answer = wrong_answer;
	}
	/**
	 * @return the wrong_answer
	 */
	public String getWrong_answer() {
		return wrong_answer;
	}
}
