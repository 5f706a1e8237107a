/*
 * A heartbeat reply with no body: one command byte goes out, and only the first byte is read back
 * in.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;

/**
 * CMD_Server_心跳, encoded as the command byte alone.
 * Command=0xFB
 */
public class CMDFB_ServerIdle extends ServerCommand {
	public static final byte Command = (byte) 0xFB;

	public CMDFB_ServerIdle() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		return new byte[] { CMDByte };
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		return this;
	}

	@Override
	public String toString() {
		// There are no fields, so nothing is printed.
		return "";
	}
}
