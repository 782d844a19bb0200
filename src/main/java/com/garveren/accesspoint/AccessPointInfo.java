/*
 * Holder for one access point's ssid, password and security value. List rows carry it as their
 * tag, and ConnectPointTask saves it after a successful test.
 */
package com.garveren.accesspoint;

public class AccessPointInfo {

	String ssid;
	String password;
	String security;
	
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSecurity() {
		return security;
	}
	public void setSecurity(String security) {
		this.security = security;
	}
	
}
