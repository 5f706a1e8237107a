/*
 * User-info query with no payload. getBytes emits only the command byte, and fromBytes reads back
 * byte 0 and ignores anything after it.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;

public class CMD16_QueryUserInfo extends ClientCommand
{
	public static final byte Command = 0x16;

	public CMD16_QueryUserInfo()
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
	 * Empty, because the command holds no fields.
	 */
	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		return sb.toString();
	}

}
