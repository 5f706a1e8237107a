/*
 * Reply 0x3B carrying one result flag; both directions come from 0x19, and only the command byte
 * changes.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回修改场景联控结果
 * Command=0x3B
 */
public class CMD3B_ServerModifySceneDeviceResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x3B;

	public CMD3B_ServerModifySceneDeviceResult() {
		CMDByte = Command;
	}

	public CMD3B_ServerModifySceneDeviceResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
