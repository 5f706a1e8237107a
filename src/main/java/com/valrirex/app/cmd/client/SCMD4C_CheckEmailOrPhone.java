/*
 * Checks an email or phone number with the same five-field Query JSON codec as
 * SCMD48_RegisterWithMethod. The constructors set command byte 0x4C after the parent has set 0x48.
 */
package com.valrirex.app.cmd.client;

/**
 * SCMD4C<br>
 * 检测邮箱或手机号是否存在<br>
 * 检测邮箱或手机号是否存在<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD4C_CheckEmailOrPhone extends SCMD48_RegisterWithMethod {
	
	public static final byte Command = 0x4C;
	
	public SCMD4C_CheckEmailOrPhone(){
		this.CMDByte = Command;
	}
	
	public SCMD4C_CheckEmailOrPhone(String locale, String user,
			String email, String phone, String method){
		this.CMDByte = Command;
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
	}
}
