/*
 * Reports the result of modifying a device, reusing the slave-device result's flag-and-device body
 * and its encoding and decoding, with the tag set to 0x13.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.TranDevice;

/**
 * CMD_Server_返回修改设备结果
 * Command=0x13
 */
public class CMD13_ServerModifyDeviceResult extends CMD0F_ServerAddSlaveDeviceResult {
	public static final byte Command = 0x13;
	public CMD13_ServerModifyDeviceResult() {
		CMDByte=Command;
	}
	public CMD13_ServerModifyDeviceResult(boolean result, TranDevice status){
		CMDByte=Command;
		this.result=result;
		this.status=status;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
}
