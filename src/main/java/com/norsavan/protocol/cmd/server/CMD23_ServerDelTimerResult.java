/*
 * Reply 0x23 with a single result flag, written and read by the inherited 0x19 methods under its
 * own byte.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回删除定时结果
 * Command=0x23
 */
public class CMD23_ServerDelTimerResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x23;

	public CMD23_ServerDelTimerResult() {
		CMDByte = Command;
	}

	public CMD23_ServerDelTimerResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
