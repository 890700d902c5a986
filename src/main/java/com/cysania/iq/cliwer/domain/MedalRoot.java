/*
 * Pairs a User_metals object with a status String; both start null and are set and read
 * independently.
 */
package com.cysania.iq.cliwer.domain;

public class MedalRoot {

    private  User_metals user_metals;

	public void setUser_metals(User_metals user_metals){
		this.user_metals = user_metals;
	}
	public User_metals getUser_metals(){
		return user_metals;
	}

	private String status;

	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
}
