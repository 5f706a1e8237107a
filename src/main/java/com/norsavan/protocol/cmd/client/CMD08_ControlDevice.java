/*
 * Device control command whose payload is a TranDevice serialized straight to JSON, with no
 * wrapper object. getBytes pairs that text with the command byte through ProtocolUtil.getBytes,
 * and fromBytes rebuilds status from the bytes after byte 0.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD08_ControlDevice extends ClientCommand
{
	public static final byte Command = 0x8;

	/**
	 * Both directions read and write this one object, so the JSON layout is exactly that of
	 * TranDevice.
	 */
	public TranDevice status = null;

	public CMD08_ControlDevice()
	{
		this.CMDByte = Command;
	}

	public CMD08_ControlDevice(TranDevice state)
	{
		this.CMDByte = Command;
		this.status = state;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		String jsonString = gson.toJson(this.status);
		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + jsonString,
					0);
		}

		cmdBuffer = ProtocolUtil.getBytes(CMDByte, jsonString);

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

		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		// Replaces status with a new instance rather than updating the old one; a reference a
		// caller still holds keeps the earlier values.
		this.status = gson.fromJson(jsonString, TranDevice.class);

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("status:");
		sb.append(this.status);

		return sb.toString();
	}

}
