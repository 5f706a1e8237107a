/*
 * Holds a validation code and a UserInfo in private fields. Unlike its sibling payloads, it
 * exposes them only through getters and setters and has no constructor arguments.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;
import com.norsavan.protocol.object.UserInfo;

public class ChangePwd extends JSONObject{
	private static final long serialVersionUID = 1L;

	private String valicode;
	private UserInfo userInfo;
	
	public String getValicode() {
		return valicode;
	}
	public void setValicode(String valicode) {
		this.valicode = valicode;
	}
	public UserInfo getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	
}
