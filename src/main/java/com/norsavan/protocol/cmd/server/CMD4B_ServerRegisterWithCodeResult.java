/*
 * Reply 0x4B carrying one result flag; encoding and decoding come from 0x19, and only the command
 * byte differs.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回验证码注册结果
 * Command=0x4B
 */
public class CMD4B_ServerRegisterWithCodeResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x4B;

	public CMD4B_ServerRegisterWithCodeResult() {
		CMDByte = Command;
	}

	public CMD4B_ServerRegisterWithCodeResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
