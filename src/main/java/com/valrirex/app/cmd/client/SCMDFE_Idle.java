/*
 * A heartbeat command with no payload, 0xfe, sent to the server: getBytes emits only CMDByte, and
 * fromBytes reads only bytes[0].
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/*
 * SCMDFE
 * 向服务器发送心跳包<br>
 * 用于连接保持<br>
 * 二进制<br>
 *
 */
public class SCMDFE_Idle extends ClientCommand{
	
	/**
	 * The cast turns the int 254 into the byte -2.
	 */
	public static final byte Command = (byte) 0xfe;
	
	public SCMDFE_Idle(){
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
		SCMDFE_Idle cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
		}
			
		return cmd;
	}

}
