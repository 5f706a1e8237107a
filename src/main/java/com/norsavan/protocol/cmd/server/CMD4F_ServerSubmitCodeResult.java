/*
 * Reply 0x4F with a single result flag, written and read by the inherited 0x19 methods under its
 * own byte.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回提交验证码结果
 * Command=0x4F
 */
public class CMD4F_ServerSubmitCodeResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x4F;

	public CMD4F_ServerSubmitCodeResult() {
		CMDByte = Command;
	}

	public CMD4F_ServerSubmitCodeResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
