/*
 * Wraps one page of ChatMessages with the same page, pagesize, nummax, pagemax and status counters
 * as AtRoot, all stored as Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/** 
 * 聊天界面的消息模型
 */

public class ChatMessageRoot {
	private String page;
	private String pagesize;
	private String nummax;
	private String pagemax;
	/**
	 * The field is spelled messagess, but its accessors are setMessages and getMessages. Tools
	 * that go by accessors therefore see a property named messages, while tools that read fields
	 * directly see messagess.
	 */
	private List<ChatMessages> messagess;// messages
	private String status;
	
	public void setPage(String page) {
		this.page = page;
	}

	public String getPage() {
		return page;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setNummax(String nummax) {
		this.nummax = nummax;
	}

	public String getNummax() {
		return nummax;
	}

	public void setPagemax(String pagemax) {
		this.pagemax = pagemax;
	}

	public String getPagemax() {
		return pagemax;
	}

	public void setMessages(List<ChatMessages> messagess) {
		this.messagess = messagess;
	}

	public List<ChatMessages> getMessages() {
		return messagess;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "SiXinParent [page=" + page + ", pagesize=" + pagesize
				+ ", nummax=" + nummax + ", pagemax=" + pagemax
				+ ", messagess=" + messagess + ", status=" + status + "]";
	}
}
