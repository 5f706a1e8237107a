/*
 * A command with no payload: getBytes emits only the command byte, and fromBytes keeps only
 * bytes[0].
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/*
 * SCMD2C
 * 从服务器获取当前用户的所有正常通道号<br>
 * 数据类型为二进制<br>
 *
 */
public class SCMD2C_QueryNormalDevice extends ClientCommand {
	
	public static final byte Command = 0x2c;

	public SCMD2C_QueryNormalDevice(){
		this.CMDByte = Command;
	}
	
	@Override
	public byte[] getBytes() {
		byte[] bs = new byte[1];
		bs[0] = CMDByte;
		return bs;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD2C_QueryNormalDevice cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			// Any bytes after the first are ignored, and an empty array throws
			// ArrayIndexOutOfBoundsException here.
			cmd.CMDByte = bytes[0];
		}
			
		return cmd;
	}

}
