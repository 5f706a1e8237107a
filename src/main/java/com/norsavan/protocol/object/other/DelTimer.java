/*
 * Payload naming one schedule by schedid; the no-arg constructor leaves schedid null.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class DelTimer extends JSONObject {
	private static final long serialVersionUID = 8748116963656367738L;
	
	public String schedid;
	
	public DelTimer() {}
	
	public DelTimer(String schedid) {
		this.schedid = schedid;
	}

}
