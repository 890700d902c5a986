/*
 * Wraps a list of Matches together with page, pagesize, nummax, point and myUserRank, all kept as
 * Strings, with no check that they agree with the list size.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class MatchesRoot {

	 private List<Matches> matches;
	private String myUserRank;
	private String nummax;
	private String page;
	private String pagesize;
	private String point;


	/**
	 * Stores the given list reference itself, not a copy, so later changes to the caller's list
	 * show through getMatches. A null argument is stored as is.
	 */
	public void setMatches(List<Matches> matches) {
	 this.matches = matches;
	 }
	 public List<Matches> getMatches() {
	 return matches;
	 }

	public void setMyUserRank(String myUserRank){
		this.myUserRank = myUserRank;
	}
	public String getMyUserRank(){
		return myUserRank;
	}
	public void setNummax(String nummax){
		this.nummax = nummax;
	}
	public String getNummax(){
		return nummax;
	}
	public void setPage(String page){
		this.page = page;
	}
	public String getPage(){
		return page;
	}
	public void setPagesize(String pagesize){
		this.pagesize = pagesize;
	}
	public String getPagesize(){
		return pagesize;
	}
	public void setPoint(String point){
		this.point = point;
	}
	public String getPoint(){
		return point;
	}

}
