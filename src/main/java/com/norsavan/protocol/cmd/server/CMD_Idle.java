package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * Keep-alive: an empty packet with no command byte. On the wire it is 18 zero bytes, which
 * ResolvePacketUtil hands on as an empty packet.
 */
public class CMD_Idle extends ServerCommand {

	@Override
	public byte[] getBytes() {
		return new byte[0];
	}

	@Override
	public String toString() {
		return "";
	}
}
