/*
 * Payload naming one device by devid, printed as devid:value; the no-arg constructor leaves devid
 * null.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class QueryDevice extends JSONObject {
	
	private static final long serialVersionUID = -9137967911514205503L;
	
	public String devid;
	
	
	public QueryDevice() {}
	
	public QueryDevice(String devid) {
		this.devid = devid;
	}

	@Override
	public String toString() {
		return "devid:" + devid;
	}
	
}
