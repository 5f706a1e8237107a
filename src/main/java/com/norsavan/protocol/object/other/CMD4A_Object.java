/*
 * Login payload that carries a code, a UserInfo and a token. All three are public fields and are
 * set together by the only constructor, whose argument order is code, info, token.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;
import com.norsavan.protocol.object.UserInfo;

/**
 * 登录对象
 * 
 */
public class CMD4A_Object extends JSONObject {
	
	private static final long serialVersionUID = 6992243674646162126L;
	public String code;
	public UserInfo info;
	public String token;
	
	/**
	 * 登录对象的构造器
	 * @param code 编码
	 * @param info 用户信息
	 * @param token 
	 */
	public CMD4A_Object(String code ,UserInfo info ,String token) {
		this.code = code;
		this.info = info;
		this.token = token;
	}
}
