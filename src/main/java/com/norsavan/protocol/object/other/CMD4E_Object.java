/*
 * Payload of a code and a token string, both set from the constructor in that order.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class CMD4E_Object extends JSONObject {

	private static final long serialVersionUID = 1L;
	
	public String code;
	public String token;
	
	public CMD4E_Object(String code, String token) {
		this.code = code;
		this.token = token;
	}
}
