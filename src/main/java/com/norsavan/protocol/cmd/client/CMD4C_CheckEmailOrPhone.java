/*
 * Sends the same five registration fields as its parent under command byte 0x4C, reusing the
 * parent's Query packing in getBytes and its parsing in fromBytes.
 */
package com.norsavan.protocol.cmd.client;

public class CMD4C_CheckEmailOrPhone extends CMD48_RegisterWithMethod {

	public static final byte Command = 0x4C;

	public CMD4C_CheckEmailOrPhone(){
		super();
		CMDByte = Command;
	}

	public CMD4C_CheckEmailOrPhone(String locale, String user, String email,
			String phone, String method) {
		CMDByte = Command;
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
	}

	public String toString() {
		return super.toString();
	}

}
