/*
 * Carries a list of Replys with page, pagesize, nummax and pagemax, all as Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class MetionInfo {

	private  String page;
	private  String pagesize;
	private  String nummax;
	private  String pagemax;
	private  List<Replys> replyss;

	/**
	 * The field is replyss while the accessors are setReplys/getReplys, so the bean property is
	 * named replys. The list reference is stored without copying.
	 */
	public void setReplys(List<Replys> replyss){
		this.replyss = replyss;
	}
	public List<Replys> getReplys(){
		return replyss;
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
	public void setNummax(String nummax){
		this.nummax = nummax;
	}
	public String getNummax(){
		return nummax;
	}
	public void setPagemax(String pagemax){
		this.pagemax = pagemax;
	}
	public String getPagemax(){
		return pagemax;
	}

}
