/*
 * Server error command carrying an integer code and a text. getBytes turns the object into JSON
 * with the shared Gson from ProtocolUtil and hands the command byte and that text to
 * ProtocolUtil.getBytes. fromBytes takes the command byte from the first byte and parses the rest
 * as JSON.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

/**
 * CMD_Server_异常: an error code and its text.
 * Command=0xFF
 */
public class CMDFF_ServerException extends ServerCommand {
	public static final byte Command = (byte) 0xFF;

	@Expose
	public int code;
	@Expose
	public String info;

	public CMDFF_ServerException() {
		CMDByte = Command;
	}

	public CMDFF_ServerException(int code, String info) {
		CMDByte = Command;
		this.code = code;
		this.info = info;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
		String json = gson.toJson(this);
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
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
		// Gson builds a separate object, and its code and info are copied into this one, so the
		// caller's own instance is filled and returned.
		CMDFF_ServerException obj = gson.fromJson(json, CMDFF_ServerException.class);
		code = obj.code;
		info = obj.info;
		return this;
	}

	@Override
	public String toString() {
		return "code:" + code + ", info:" + info;
	}
}
