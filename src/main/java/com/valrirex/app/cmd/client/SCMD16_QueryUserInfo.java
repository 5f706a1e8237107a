/*
 * A request with no payload: getBytes returns a single byte holding command 22, and fromBytes
 * reads only byte 0 and ignores any further input bytes.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class SCMD16_QueryUserInfo extends ClientCommand {
	public final static byte Command = 22;
	
	public SCMD16_QueryUserInfo(){
		this.CMDByte = SCMD16_QueryUserInfo.Command;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = new byte[1];
		data[0] = this.CMDByte;
		return data;
	}
	
	@Override
	public ClientCommand fromBytes(byte[] data) {
		if(data == null) return null;
		this.CMDByte = data[0];
		return this;
	}
}
