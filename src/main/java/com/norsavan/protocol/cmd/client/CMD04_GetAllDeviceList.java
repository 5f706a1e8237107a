/*
 * Request with no payload. getBytes emits only the command byte, and fromBytes reads only byte 0
 * and ignores any bytes after it.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD04_GetAllDeviceList extends ClientCommand
{
	public static final byte Command = 0x4;

	public CMD04_GetAllDeviceList()
	{
		this.CMDByte = Command;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		cmdBuffer = new byte[1];
		cmdBuffer[0] = this.CMDByte;

		return cmdBuffer;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}

		this.CMDByte = bytes[0];

		return this;
	}

	/**
	 * Returns an empty string because the command has no fields.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		return sb.toString();
	}

}
