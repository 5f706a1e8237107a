/*
 * Carries a request to change a user's password using a verification code, converting between the
 * four string fields and a JSON frame tagged with one byte. getBytes wraps the fields in a
 * CMD50_Object, serializes it with the shared Gson instance and passes the command byte and JSON
 * to ProtocolUtil.getBytes. fromBytes reverses this, reading the tag from the first byte and the
 * JSON from the rest.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.CMD50_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Client_修改用户密码By验证码
 * Command=0x50
 */
public class CMD50_ModifyPassByCode extends ClientCommand {
	public static final byte Command=0x50;
	public String token;
	public String name;
	public String code;
	public String newpass;

	public CMD50_ModifyPassByCode() {
		CMDByte=Command;
	}

	public CMD50_ModifyPassByCode(String token, String name, String code,
			String newpass) {
		CMDByte=Command;
		this.token = token;
		this.name = name;
		this.code = code;
		this.newpass = newpass;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new CMD50_Object(token, name, code, newpass));
		if(LogUtil.debug(0)){
			// the JSON carries the token, code and new password, so its content is not logged
			LogUtil.log(getClass().getName()+"Generate JSON string (content hidden)",0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}
	
	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// The first byte is taken as the command tag, so an empty array throws here. The remaining
		// bytes are decoded as JSON with the platform default charset.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if(LogUtil.debug(0)){
			// the JSON carries the token, code and new password, so its content is not logged
			LogUtil.log(getClass().getName()+"Read JSON string (content hidden)",0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		CMD50_Object obj = gson.fromJson(json, CMD50_Object.class);
		// Each field is copied from the decoded object, and fromBytes returns this same instance
		// rather than a new command.
		code = obj.code;
		token = obj.token;
		name = obj.name;
		newpass = obj.newpass;
		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("token:");
		builder.append(token);
		builder.append(", name:");
		builder.append(name);
		builder.append(", code:");
		builder.append(code);
		builder.append(", newpass:");
		builder.append(newpass);
		return builder.toString();
	}

}
