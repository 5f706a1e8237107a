package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.UserInfo;

/**
 * CMD_Server_返回修改用户信息结果
 * Command=0x15
 */
public class CMD15_ServerModifyUserResult extends CMD03_ServerLoginRespond {
	/**
	 * Same UserInfoOperationResult body as 0x03. Only the command byte differs.
	 */
	public static final byte Command = 0x15;

	public CMD15_ServerModifyUserResult() {
		CMDByte = Command;
	}

	public CMD15_ServerModifyUserResult(boolean result, UserInfo info) {
		CMDByte = Command;
		this.result = result;
		this.info = info;
	}
}
