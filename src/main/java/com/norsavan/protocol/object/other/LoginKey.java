/*
 * Payload of a key and an ip string, with a no-arg constructor that leaves both null.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

/**
 * 登陆密钥对象
 * 
 */
public class LoginKey extends JSONObject {
	private static final long serialVersionUID = -2493712108340538903L;
	
	public String key;
	public String ip;
	
	public LoginKey() {}
	
	public LoginKey(String key, String ip) {
		this.key = key;
		this.ip = ip;
	}

	@Override
	public String toString() {
		// No separator sits between the key value and the ip label, so key k1 and ip h1 print as
		// key:k1ip:h1.
		return "key:" + key + "ip:" + ip;
	}
}
