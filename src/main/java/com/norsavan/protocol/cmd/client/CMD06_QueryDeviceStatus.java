/*
 * Device status query. getBytes wraps devid in a QueryDevice, serializes it to JSON and passes the
 * command byte with that text to ProtocolUtil.getBytes. fromBytes takes byte 0 as the command
 * byte, decodes the rest as JSON into a QueryDevice and copies its devid back.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.QueryDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD06_QueryDeviceStatus extends ClientCommand
{
	public static final byte Command = 0x6;

	public String devid = null;

	public CMD06_QueryDeviceStatus()
	{
		this.CMDByte = Command;
	}

	public CMD06_QueryDeviceStatus(String id)
	{
		this.CMDByte = Command;
		this.devid = id;

	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		QueryDevice obj = new QueryDevice(this.devid);
		String jsonString = gson.toJson(obj);
		// When LogUtil.debug(0) is true, the whole JSON text is logged here, not just its length
		// as in the login command.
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
		QueryDevice obj = null;

		this.CMDByte = bytes[0];

		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		// If the JSON is malformed, Gson throws JsonSyntaxException before devid is assigned.
		obj = gson.fromJson(jsonString, QueryDevice.class);

		this.devid = obj.devid;

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("devid:");
		sb.append(this.devid);

		return sb.toString();
	}
}
