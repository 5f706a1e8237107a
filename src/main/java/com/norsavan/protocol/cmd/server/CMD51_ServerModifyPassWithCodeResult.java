/*
 * Reply 0x51 carrying one result flag; both directions are inherited from 0x19, and only CMDByte
 * is set here.
 */
package com.norsavan.protocol.cmd.server;

/**
 * CMD_Server_返回验证码修改密码结果
 * Command=0x51
 */
public class CMD51_ServerModifyPassWithCodeResult extends CMD19_ServerAddTimerResult {
	public static final byte Command = 0x51;

	public CMD51_ServerModifyPassWithCodeResult() {
		CMDByte = Command;
	}

	public CMD51_ServerModifyPassWithCodeResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}
}
