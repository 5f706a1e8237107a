/*
 * Device modification request that sends a TranDevice as bare JSON. getBytes serializes device and
 * passes it with the command byte to ProtocolUtil.getBytes, and fromBytes reads byte 0 as the
 * command byte and parses the rest as a new TranDevice. The encoding matches the control
 * command's; only the command byte differs.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD12_ModifyDevice extends ClientCommand
{
	public static final byte Command = 0x12;

	public TranDevice device = null;

	public CMD12_ModifyDevice()
	{
		this.CMDByte = Command;
	}

	/**
	 * The argument is stored by reference, so later changes to it show up in the next getBytes
	 * call.
	 */
	public CMD12_ModifyDevice(TranDevice state)
	{
		this.CMDByte = Command;
		this.device = state;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		String jsonString = gson.toJson(this.device);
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

		this.device = gson.fromJson(jsonString, TranDevice.class);

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("device:");
		sb.append(this.device);

		return sb.toString();
	}

}
