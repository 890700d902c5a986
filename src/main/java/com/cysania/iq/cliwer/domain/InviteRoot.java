/*
 * Pairs a status string with a list of Invitelist entries. Both are stored and returned by
 * reference, without copying or null checks.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class InviteRoot {
	private String status;
    private List<Invitelist> invitelist;

	public void setInvitelist(List<Invitelist> invitelist){
		this.invitelist = invitelist;
	}
	public List<Invitelist> getInvitelist(){
		return this.invitelist;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	
}
