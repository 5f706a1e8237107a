package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.UserInfo;

/**
 * CMD_Server_返回注册结果
 * Command=0x0B
 */
public class CMD0B_ServerRegisterResult extends CMD03_ServerLoginRespond {
	/**
	 * Same UserInfoOperationResult body as 0x03. Only the command byte differs.
	 */
	public static final byte Command = 0x0B;

	public CMD0B_ServerRegisterResult() {
		CMDByte = Command;
	}

	public CMD0B_ServerRegisterResult(boolean result, UserInfo info) {
		CMDByte = Command;
		this.result = result;
		this.info = info;
	}
}
