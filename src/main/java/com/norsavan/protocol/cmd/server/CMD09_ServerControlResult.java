/*
 * Reports a control result with the same TranDevice body as CMD07, inheriting its encoding and
 * decoding; only the constructors change, setting the tag to 0x09.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.object.device.TranDevice;

/**
 * 
 * CMD_Server_控制结果
 * Command=0x09
 */
public class CMD09_ServerControlResult extends CMD07_ServerRespondDeviceStatus {
	public static final byte Command=0x09;
	public CMD09_ServerControlResult(){
		CMDByte=Command;
	}
	public CMD09_ServerControlResult(TranDevice status){
		CMDByte=Command;
		this.status=status;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}
	
}
