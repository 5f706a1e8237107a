package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.TranDevice;

import java.util.List;

/**
 * CMD_Server_通知设备上下线
 * Command=0xFC
 */
public class CMDFC_ServerNotifiOnline extends CMD05_ServerRespondAllDeviceList {
	/**
	 * Same device list body as 0x05. Only the command byte differs.
	 */
	public static final byte Command = (byte) 0xFC;

	public CMDFC_ServerNotifiOnline() {
		CMDByte = Command;
	}

	public CMDFC_ServerNotifiOnline(List<TranDevice> deviceList) {
		CMDByte = Command;
		this.deviceList = deviceList;
	}
}
