/*
 * Holds a RankInOthersBean list in tops together with rankNum, status and a UserRankData object,
 * all kept by reference. getTops returns the very list the setter received, so changes made
 * through it alter this object's contents.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class RankInOthersRoot {

	private String rankNum;
	private String status;
	private List<RankInOthersBean> tops;
	private UserRankData userRankData;

	public void setRankNum(String rankNum) {
		this.rankNum = rankNum;
	}

	public String getRankNum() {
		return rankNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setTops(List<RankInOthersBean> tops) {
		this.tops = tops;
	}

	public List<RankInOthersBean> getTops() {
		return tops;
	}

	public void setUserRankData(UserRankData userRankData) {
		this.userRankData = userRankData;
	}

	public UserRankData getUserRankData() {
		return userRankData;
	}

}
