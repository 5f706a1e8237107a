/*
 * Reply 0x2F with one result flag; the 0x19 encoding is inherited, and only the command byte
 * changes.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回添加场景结果
 * Command=0x2F
 */
public class CMD2F_ServerAddSceneResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x2F;

	public CMD2F_ServerAddSceneResult() {
		CMDByte = Command;
	}

	public CMD2F_ServerAddSceneResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
