/*
 * Wraps a single String, uqi_fuserid, with a plain getter and setter.
 */
package com.cysania.iq.cliwer.domain;

public class Invitelist {
	private String uqi_fuserid;
 // who was invite successfully
	public void setUqi_fuserid(String uqi_fuserid) {
		this.uqi_fuserid = uqi_fuserid;
	}
	public String getUqi_fuserid() {
		return uqi_fuserid;
	}  
}
