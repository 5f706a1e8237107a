/*
 * Request to add a master device. getBytes builds an AddMasterDevice from password, mac, name and
 * place, serializes it to JSON and hands it with the command byte to ProtocolUtil.getBytes.
 * fromBytes takes byte 0 as the command byte and copies all five values back from the JSON,
 * reqpass included.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.AddMasterDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD0C_AddMasterDevice extends ClientCommand
{
	public static final byte Command = 0xC;

	public String password = null;
	public String mac = null;
	public String name = null;
	public String place = null;
	/**
	 * Only fromBytes sets this field; neither constructor takes it, and getBytes does not read it.
	 */
	public boolean reqpass = false;

	public CMD0C_AddMasterDevice()
	{
		this.CMDByte = Command;
	}

	public CMD0C_AddMasterDevice(String password, String mac, String name,
			String place)
	{
		this.CMDByte = Command;
		this.password = password;
		this.mac = mac;
		this.name = name;
		this.place = place;

	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		// The last argument is the literal false, so the encoded reqpass is false whatever this
		// field holds.
		AddMasterDevice obj = new AddMasterDevice(this.password, this.mac,
				this.name, this.place, false);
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
		AddMasterDevice obj = null;

		this.CMDByte = bytes[0];

		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		obj = gson.fromJson(jsonString, AddMasterDevice.class);

		this.name = obj.name;
		this.mac = obj.mac;
		// The JSON object calls the password pass.
		this.password = obj.pass;
		this.place = obj.place;
		this.reqpass = obj.reqpass;

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("mac:");
		sb.append(this.mac);
		sb.append(", password:");
		sb.append(this.password);
		sb.append(", name:");
		sb.append(this.name);
		sb.append(", place:");
		sb.append(this.place);
		sb.append(", reqpass :");
		sb.append(this.reqpass);

		return sb.toString();
	}

}
