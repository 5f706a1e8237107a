/*
 * Carries locale, user, email, phone and method as JSON for the start of registration. getBytes
 * copies the five fields into a Query, serializes it with ProtocolUtil's Gson and lets
 * ProtocolUtil.getBytes add CMDByte. fromBytes parses the body back into a Query and copies all
 * five fields onto this instance. SCMD4C_CheckEmailOrPhone reuses this codec with byte 0x4C.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.Query;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD48<br>
 * 注册第一步，获取注册码（邮箱或短信）<br>
 * 用于开始注册，获取注册码<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD48_RegisterWithMethod extends ClientCommand {
	
	public static final byte Command = 0x48;
	
	public String locale;
	
	public String user;
	
	public String email;
	
	public String phone;
	
	public String method;
	
	public SCMD48_RegisterWithMethod(){
		this.CMDByte = Command;
	}
	
	public SCMD48_RegisterWithMethod(String locale, String user,
			String email, String phone, String method){
		this.CMDByte = Command;
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The arguments are passed by position, all as Strings. Swapping two of them still
		// compiles but sends the values under the wrong keys.
		Query q = new Query(locale, user, email, phone, method);
		String json = gson.toJson(q);
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD48_RegisterWithMethod cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// An empty body makes query null, and the copies below then throw
			// NullPointerException.
			Query query = gson.fromJson(json, Query.class);
			this.user = query.user;
			this.email = query.email;
			this.locale = query.locale;
			this.phone = query.phone;
			this.method = query.method;
		}
		return cmd;
	}
}
