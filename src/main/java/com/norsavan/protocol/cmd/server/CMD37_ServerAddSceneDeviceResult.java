/*
 * Reply 0x37 carrying one result flag; encoding and decoding are inherited from 0x19, and only
 * CMDByte differs.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回添加场景联控结果
 * Command=0x37
 */
public class CMD37_ServerAddSceneDeviceResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x37;

	public CMD37_ServerAddSceneDeviceResult() {
		CMDByte = Command;
	}

	public CMD37_ServerAddSceneDeviceResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
