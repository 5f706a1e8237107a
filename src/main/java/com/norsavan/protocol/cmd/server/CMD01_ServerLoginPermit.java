/*
 * Carries the server's login permit, pairing a key string with an ip string. getBytes wraps them
 * in a LoginKey, serializes it through the shared Gson instance and puts the 0x01 command byte in
 * front via ProtocolUtil.getBytes. fromBytes reverses the steps, taking byte 0 as the tag and the
 * rest as LoginKey JSON.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.LoginKey;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_允许登录，同时要求获取登录用户信息
 * Command=0x01
 */
public class CMD01_ServerLoginPermit extends ServerCommand {
	public static final byte Command = 0x01;

	public String key;	
	public String ip;

	public CMD01_ServerLoginPermit() {
		CMDByte = Command;
	}
	

	public CMD01_ServerLoginPermit(String key, String ip) {
		CMDByte = Command;
		this.key = key;
		this.ip = ip;
	}


	@Override
	public byte[] getBytes() {
		LoginKey obj=new LoginKey(key, ip);
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(obj);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n" + json,
					0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// A null array returns null before any field changes, while an empty array throws when
		// index 0 is read.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json,
					0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		LoginKey obj = gson.fromJson(json, LoginKey.class);
		key=obj.key;
		ip=obj.ip;
		return this;
	}


	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("key:");
		builder.append(key);
		// The separator here is a space without a comma, unlike the other commands' toString
		// output.
		builder.append(" ip:");
		builder.append(ip);
		return builder.toString();
	}

}
