/*
 * A command with no payload that asks for the scene list: getBytes writes only CMDByte, and
 * fromBytes reads back only bytes[0].
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/*
 * SCMD34
 * 查询场景列表<br>
 * 获取所有场景列表<br>
 * 二进制<br>
 *
 */
public class SCMD34_QuerySceneList extends ClientCommand {
	
	public static final byte Command = 0x34;

	public SCMD34_QuerySceneList(){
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
		SCMD34_QuerySceneList cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			// Extra bytes are ignored, and an empty array throws ArrayIndexOutOfBoundsException.
			cmd.CMDByte = bytes[0];
		}
			
		return cmd;
	}

}
