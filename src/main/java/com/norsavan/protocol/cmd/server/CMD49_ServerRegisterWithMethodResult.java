/*
 * Carries a token and a query behind the command byte, packed into one CMD49_Object for JSON and
 * unpacked from it on decode; 0x4D reuses both methods.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.Query;
import com.norsavan.protocol.object.other.CMD49_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_返回验证方式注册结果: the token for the next step and the query it answers.
 * Command=0x49
 */
public class CMD49_ServerRegisterWithMethodResult extends ServerCommand {
	public static final byte Command = 0x49;
	public String token;
	public Query query;

	public CMD49_ServerRegisterWithMethodResult() {
		// Without arguments both fields stay null until fromBytes fills them.
		CMDByte = Command;
	}

	public CMD49_ServerRegisterWithMethodResult(String token, Query query) {
		CMDByte = Command;
		this.token = token;
		this.query = query;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new CMD49_Object(token, query));
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// At least one byte is needed; the first is kept as the command byte.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		// Both fields are taken from the decoded object; a JSON body without them leaves them
		// null.
		CMD49_Object obj = gson.fromJson(json, CMD49_Object.class);
		token = obj.token;
		query = obj.query;
		return this;
	}

	@Override
	public String toString() {
		return "token:" + token + ", query:" + query;
	}
}
