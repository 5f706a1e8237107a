/*
 * A heartbeat reply from the server with no payload, command 0xfc: getBytes emits only CMDByte,
 * and fromBytes keeps only bytes[0].
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/*
 * SCMDFC
 * 服务器回复心跳包<br>
 * 用于连接保持<br>
 * 二进制<br>
 *
 */
public class SCMDFC_IdleSucc extends ClientCommand{
	
	/**
	 * As an int, 0xfc is 252, which is beyond the range of byte, so the cast stores -4.
	 */
	public static final byte Command = (byte) 0xfc;
	
	public SCMDFC_IdleSucc(){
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
		SCMDFC_IdleSucc cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
		}
			
		return cmd;
	}

}
