/*
 * Reply 0x31 carrying one result flag, encoded and decoded by 0x19's methods under its own byte.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回删除场景结果
 * Command=0x31
 */
public class CMD31_ServerDelSceneResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x31;

	public CMD31_ServerDelSceneResult() {
		CMDByte = Command;
	}

	public CMD31_ServerDelSceneResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
