package com.norsavan.protocol.cmd.client;

/**
 * Same sceneid body as CMD30. Only the type byte differs.
 */
public class CMD3C_QuerySceneModeDevices extends CMD30_DelScene {

	public static final byte Command = 0x3C;

	public CMD3C_QuerySceneModeDevices() {
		CMDByte = Command;
	}

	public CMD3C_QuerySceneModeDevices(String sceneid) {
		CMDByte = Command;
		this.sceneid = sceneid;
	}
}
