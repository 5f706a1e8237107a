/*
 * Reply 0x47 with one result flag; the 0x19 encoding is inherited, and only CMDByte differs.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回找回密码结果
 * Command=0x47
 */
public class CMD47_ServerForgetPassResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x47;

	public CMD47_ServerForgetPassResult() {
		CMDByte = Command;
	}

	public CMD47_ServerForgetPassResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
