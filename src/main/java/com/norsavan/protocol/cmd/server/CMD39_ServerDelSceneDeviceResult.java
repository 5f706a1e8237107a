/*
 * Reply 0x39 with a single result flag, written and read through the 0x19 methods under its own
 * byte.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回删除场景联控结果
 * Command=0x39
 */
public class CMD39_ServerDelSceneDeviceResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x39;

	public CMD39_ServerDelSceneDeviceResult() {
		CMDByte = Command;
	}

	public CMD39_ServerDelSceneDeviceResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
