/*
 * Holds one network's SSID and password per instance, while host and port go through static
 * AllDatas fields, so all instances share one value.
 */
package com.tordelin.tcl.util;

import com.tordelin.tcl.bean.AllDatas;

public class WifiInformation {

	private String ssidString;
	private String pwString;
	public WifiInformation(String ssidString, String pwString) {
		super();
		this.ssidString = ssidString;
		this.pwString = pwString;
	}
	/**
	 * Unlike the two-argument form, this overwrites the shared host for every instance.
	 */
	public WifiInformation(String ssidString, String pwString, String host) {
		super();
		this.ssidString = ssidString;
		this.pwString = pwString;
		AllDatas.HOST = host;
	}
	public String getHost() {
		return AllDatas.HOST;
	}
	public void setHost(String host) {
		AllDatas.HOST = host;
	}
	public int getPort() {
		return AllDatas.PORT;
	}
	public void setPort(int port) {
		AllDatas.PORT = port;
	}

	public String getSsidString() {
		return ssidString;
	}
	public void setSsidString(String ssidString) {
		this.ssidString = ssidString;
	}
	public String getPwString() {
		// A null password is stored back as an empty string, so callers never get null.
		if(pwString == null){
			pwString = "";
		}
		return pwString;
	}
	public void setPwString(String pwString) {
		this.pwString = pwString;
	}

}
