package com.norsavan.protocol.object;

/**
 * 设备网络信息: the access point the device is on and the device's own address.
 */
public class NetInfo extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String apmac;
	public String ssid;
	public String devip;
	public boolean dhcp;

	public NetInfo(String apmac, String ssid, String devip, boolean dhcp) {
		this.apmac = apmac;
		this.ssid = ssid;
		this.devip = devip;
		this.dhcp = dhcp;
	}

	@Override
	public String toString() {
		return "apmac:" + apmac + ", ssid:" + ssid + ", devip:" + devip + ", dhcp:" + dhcp;
	}
}
