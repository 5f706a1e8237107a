/*
 * Account record sent as a JSON body: name, pass, id, phone, email, offset and the nested AppEnv,
 * all set by the one constructor.
 */
package com.norsavan.protocol.object;

/**
 * 用户信息
 */
public class UserInfo extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String name;
	public String pass;
	public String id;
	public String phone;
	public String email;
	public int offset;
	public AppEnv env;

	public UserInfo(String name, String pass, String id, String phone, String email, int offset, AppEnv env) {
		this.name = name;
		this.pass = pass;
		this.id = id;
		this.phone = phone;
		this.email = email;
		this.offset = offset;
		this.env = env;
	}

	@Override
	public String toString() {
		// pass is left out of this text, and env is shown in braces.
		return "name:" + name + ", id:" + id + ", phone:" + phone + ", email:" + email + ", offset:" + offset + ", env:{" + env + "}";
	}
}
