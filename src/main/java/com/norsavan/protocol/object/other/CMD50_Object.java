/*
 * Payload of token, name, code and newpass, each set from the same-named constructor argument; the
 * assignment order inside has no effect.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class CMD50_Object extends JSONObject {

	private static final long serialVersionUID = 1L;
	
	public String token;
	public String name;
	public String code;
	public String newpass;
	
	public CMD50_Object(String token, String name, String code, String newpass) {
		this.code = code;
		this.token = token;
		this.name = name;
		this.newpass = newpass;
	}
}
