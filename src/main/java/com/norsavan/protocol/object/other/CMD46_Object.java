/*
 * Payload of a user name, email and locale; each field is set from the same-named constructor
 * argument.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class CMD46_Object extends JSONObject{
	
	private static final long serialVersionUID = 579762787319258355L;
	
	public String user;
	public String email;
	public String locale;
	
	public CMD46_Object(String user, String email, String locale) {
		this.user = user;
		this.email = email;
		this.locale = locale;
	}
}
