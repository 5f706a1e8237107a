/*
 * Payload of a changepass flag, the old password, and new user info taken from the newValue
 * argument; unlike the CMD command objects, it has no command byte field.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;
import com.norsavan.protocol.object.UserInfo;

public class CMD14_Object extends JSONObject {
	private static final long serialVersionUID = -7526271817660081076L;
	
	public boolean changepass;
	public String oldpass;
	public UserInfo info;
	
	public CMD14_Object(boolean changepass, String oldpass, UserInfo newValue) {
		this.changepass = changepass;
		this.oldpass = oldpass;
		this.info = newValue;
	}
	
}
