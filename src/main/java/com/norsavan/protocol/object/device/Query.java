/*
 * Request payload that bundles the locale and the user's name, email and phone with a method
 * string. The only constructor sets all five fields, and toString prints them in brace form.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.JSONObject;

public class Query extends JSONObject {
	
	private static final long serialVersionUID = 1L;
	
	public String locale; //语言环境
	public String user; //用户名
	public String email; //用户邮箱
	public String phone; //用户电话号码
	public String method;	//更改方法
	
	public Query(String locale, String user,String email,String phone,String method) {
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("locale:").append(locale);
		builder.append(", user:").append(user);
		builder.append(", email:").append(email);
		builder.append(", phone:").append(phone);
		builder.append(", method:").append(method);
		builder.append("}");
		return builder.toString();
	}
}
