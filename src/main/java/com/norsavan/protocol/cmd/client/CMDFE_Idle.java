/*
 * A command with no body: its frame is just its single tag byte, so getBytes returns a one-element
 * array and fromBytes reads only byte 0.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

/**
 * 
 * CMD_Client_Idle
 * Command=0xFE
 */
@Deprecated
public class CMDFE_Idle extends ClientCommand{
	/**
	 * The cast is needed because 0xFE lies outside the signed byte range; the stored value is -2.
	 */
	public static final byte Command=(byte)0xFE;
	
	@Deprecated
	public CMDFE_Idle(){
		CMDByte=Command;
	}

	@Override
	public byte[] getBytes() {
		return new byte[]{CMDByte};
	}
	
	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		return this;
	}
	

	@Override
	public String toString() {
		return "";
	}

}
