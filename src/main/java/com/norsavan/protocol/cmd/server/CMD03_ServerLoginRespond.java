/*
 * Carries the server's answer to a login check: a boolean outcome and the user's UserInfo. Both go
 * into a UserInfoOperationResult that the shared Gson instance turns into JSON, and
 * ProtocolUtil.getBytes frames it behind the 0x03 byte. fromBytes parses the bytes after the tag
 * back into that wrapper and copies result and info out of it.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.other.UserInfoOperationResult;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_返回登录校验结果
 * Command=0x03
 */
public class CMD03_ServerLoginRespond extends ServerCommand {
	public static final byte Command = 0x03;

	public boolean result;
	public UserInfo info;

	public CMD03_ServerLoginRespond(){
		CMDByte=Command;
	}
	public CMD03_ServerLoginRespond(boolean result, UserInfo info){
		CMDByte=Command;
		this.result=result;
		this.info=info;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json=gson.toJson(new UserInfoOperationResult(result, info));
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
		// The tag byte is kept as received, so the instance reports whatever command value the
		// frame carried.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName()+"Read JSON string is :\n" + json,
					0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		UserInfoOperationResult obj = gson.fromJson(json,
				UserInfoOperationResult.class);
		info=obj.info;
		result=obj.result;
		return this;
	}

	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:");
		builder.append(result);
		builder.append(", info:");
		// info is appended through its own toString, or as null when it is absent.
		builder.append(info);
		return builder.toString();
	}
}
