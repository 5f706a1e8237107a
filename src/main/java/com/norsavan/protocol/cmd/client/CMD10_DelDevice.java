package com.norsavan.protocol.cmd.client;

/**
 * Same devid body as CMD06. Only the type byte differs.
 */
public class CMD10_DelDevice extends CMD06_QueryDeviceStatus
{
	public static final byte Command = 0x10;

	public CMD10_DelDevice()
	{
		this.CMDByte = Command;
	}

	public CMD10_DelDevice(String devid)
	{
		this.CMDByte = Command;
		this.devid = devid;
	}
}
