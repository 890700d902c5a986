/*
 * Holds a list of date strings plus three String fields, with toString for readable output.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class SignStataInfo {

	private List<String> signDates;

	private String status;

	private String ua_sign_in_days;

	private String nextscore;

	/**
	 * setSignDate and getSignDate use the same signDates field as setSignDates and getSignDates,
	 * so a value set through either pair is read back through both.
	 */
	public void setSignDate(List<String> signDate) {
		this.signDates = signDate;
	}

	public List<String> getSignDate() {
		return signDates;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public List<String> getSignDates() {
		return signDates;
	}

	public void setSignDates(List<String> signDates) {
		this.signDates = signDates;
	}

	public String getUa_sign_in_days() {
		return ua_sign_in_days;
	}

	public void setUa_sign_in_days(String ua_sign_in_days) {
		this.ua_sign_in_days = ua_sign_in_days;
	}

	public String getNextscore() {
		return nextscore;
	}

	public void setNextscore(String nextscore) {
		this.nextscore = nextscore;
	}

	/**
	 * Unset fields print as null through string concatenation. For example, an instance with only
	 * status set to "1" prints signDates=null, status=1, ua_sign_in_days=null, nextscore=null.
	 */
	@Override
	public String toString() {
		return "SignStataInfo [signDates=" + signDates + ", status=" + status + ", ua_sign_in_days=" + ua_sign_in_days
				+ ", nextscore=" + nextscore + "]";
	}

}
