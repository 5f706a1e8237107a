/*
 * Reply 0x33 with a single result flag; both directions come from 0x19, and only CMDByte differs.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回修改场景结果
 * Command=0x33
 */
public class CMD33_ServerModifySceneResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x33;

	public CMD33_ServerModifySceneResult() {
		CMDByte = Command;
	}

	public CMD33_ServerModifySceneResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
