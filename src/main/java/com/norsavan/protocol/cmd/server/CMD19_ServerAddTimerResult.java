/*
 * Turns a reply carrying one result flag into bytes and back: a command byte followed by the JSON
 * of a ServerResult. Subclasses reuse both methods and set only their own command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.ServerResult;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_返回添加定时结果
 * Command=0x19
 */
public class CMD19_ServerAddTimerResult extends ServerCommand {
	/**
	 * The other replies that carry only a result flag inherit this encoding.
	 */
	public static final byte Command = 0x19;
	public boolean result;

	/**
	 * Without an argument, result stays false.
	 */
	public CMD19_ServerAddTimerResult() {
		CMDByte = Command;
	}

	public CMD19_ServerAddTimerResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		ServerResult obj = new ServerResult();
		obj.result = result;
		String json = gson.toJson(obj);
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
		// Needs at least one byte; the first is taken as the command, so a subclass instance keeps
		// whatever byte arrived.
		CMDByte = bytes[0];
		// The rest is JSON, decoded with the platform default charset.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		result = gson.fromJson(json, ServerResult.class).result;
		return this;
	}

	@Override
	public String toString() {
		return "result:" + result;
	}
}
