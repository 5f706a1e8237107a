/*
 * Reports the result of deleting a device, reusing the slave-device result's flag-and-device body
 * and its encoding and decoding, with the tag set to 0x11.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.TranDevice;

/**
 * CMD_Server_返回删除设备结果
 * Command=0x11
 */
public class CMD11_ServerDelDeviceResult extends CMD0F_ServerAddSlaveDeviceResult {
	public static final byte Command = 0x11;
	public CMD11_ServerDelDeviceResult() {
		CMDByte=Command;
	}
	public CMD11_ServerDelDeviceResult(boolean result, TranDevice status){
		CMDByte=Command;
		this.result=result;
		this.status=status;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
}
