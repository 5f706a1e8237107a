/*
 * Reply 0x21 carrying one result flag; encoding and decoding come from 0x19, and only CMDByte
 * differs.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回修改定时结果
 * Command=0x21
 */
public class CMD21_ServerModifyTimerResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x21;

	public CMD21_ServerModifyTimerResult() {
		CMDByte = Command;
	}

	public CMD21_ServerModifyTimerResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
