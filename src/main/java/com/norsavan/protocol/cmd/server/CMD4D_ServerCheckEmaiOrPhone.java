package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.Query;

/**
 * CMD_Server_返回邮箱或电话校验结果
 * Command=0x4D
 */
public class CMD4D_ServerCheckEmaiOrPhone extends CMD49_ServerRegisterWithMethodResult {
	/**
	 * Same CMD49_Object body as 0x49, as 0x4C shares the body of 0x48.
	 */
	public static final byte Command = 0x4D;

	public CMD4D_ServerCheckEmaiOrPhone() {
		CMDByte = Command;
	}

	public CMD4D_ServerCheckEmaiOrPhone(String token, Query query) {
		CMDByte = Command;
		this.token = token;
		this.query = query;
	}
}
