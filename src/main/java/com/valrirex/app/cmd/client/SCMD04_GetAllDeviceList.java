/*
 * A request with no payload: getBytes returns a one-byte array holding command 4, and fromBytes
 * keeps only byte 0, so an empty array fails there.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class SCMD04_GetAllDeviceList extends ClientCommand {
	public final static byte Command = 4;
	
	public SCMD04_GetAllDeviceList(){
		this.CMDByte = SCMD04_GetAllDeviceList.Command;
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
