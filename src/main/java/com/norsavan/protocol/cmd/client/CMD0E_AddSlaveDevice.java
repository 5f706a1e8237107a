/*
 * Request to add a slave device. getBytes wraps password, sn, pid, name, place, type and subType
 * in an AddSlaveDevice, serializes it to JSON and passes it with the command byte to
 * ProtocolUtil.getBytes. fromBytes reverses this, reading byte 0 as the command byte and the JSON
 * after it back into all seven fields.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.AddSlaveDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD0E_AddSlaveDevice extends ClientCommand
{
	public static final byte Command = 0xE;

	public String password = null;
	public String sn = null;
	public String pid = null;
	public String name = null;
	public String place = null;
	public String type = null;
	public String subType = null;

	public CMD0E_AddSlaveDevice()
	{
		this.CMDByte = Command;
	}

	/**
	 * Leaves type and subType null; use the seven-argument form when the device type must be sent.
	 */
	public CMD0E_AddSlaveDevice(String password, String sn, String pid,
			String name, String place)
	{
		this.CMDByte = Command;
		this.password = password;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
	}

	public CMD0E_AddSlaveDevice(String password, String sn, String pid,
			String name, String place, String type, String subType)
	{
		this.CMDByte = Command;
		this.password = password;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = type;
		this.subType = subType;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		// All seven arguments are strings, so the compiler cannot catch a swapped pair; keep this
		// order in step with the AddSlaveDevice constructor.
		AddSlaveDevice obj = new AddSlaveDevice(this.password, this.sn,
				this.pid, this.name, this.place, this.type, this.subType);
		String jsonString = gson.toJson(obj);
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
		AddSlaveDevice obj = null;

		// Byte 0 is stored as CMDByte exactly as received, even if it differs from 0x0E.
		this.CMDByte = bytes[0];

		// Everything after byte 0 is decoded with the platform default charset.
		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		obj = gson.fromJson(jsonString, AddSlaveDevice.class);

		this.name = obj.name;
		// The JSON object calls the password pass.
		this.password = obj.pass;
		this.pid = obj.pid;
		this.place = obj.place;

		this.sn = obj.sn;
		this.type = obj.type;
		this.subType = obj.subType;

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("name:");
		sb.append(this.name);
		sb.append(", password:");
		sb.append(this.password);
		sb.append(", pid:");
		sb.append(this.pid);
		sb.append(", place:");
		sb.append(this.place);

		sb.append(", sn:");
		sb.append(this.sn);
		sb.append(", type:");
		sb.append(this.type);
		sb.append(", subType:");
		sb.append(this.subType);

		return sb.toString();
	}

}
