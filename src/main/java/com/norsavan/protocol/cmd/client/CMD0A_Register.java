/*
 * Registration request. getBytes packs username, password, phone, email and env into a UserInfo,
 * serializes it as JSON and passes it with the command byte to ProtocolUtil.getBytes. fromBytes
 * takes byte 0 as the command byte and restores the same five fields from the JSON that follows.
 * It uses the same UserInfo JSON shape as the login command.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD0A_Register extends ClientCommand
{
	public static final byte Command = 0xA;

	public String username = null;
	public String password = null;
	public String phone = null;
	public String email = null;
	public AppEnv env = null;

	public CMD0A_Register()
	{
		this.CMDByte = Command;
	}

	public CMD0A_Register(String name, String pass, String phone,
			String email, AppEnv env)
	{
		this.CMDByte = Command;
		this.username = name;
		this.password = pass;
		this.phone = phone;
		this.email = email;
		this.env = env;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		// Offset is always sent as 0, and the third slot is always sent as null.
		UserInfo userInfo = new UserInfo(this.username, this.password, null,
				this.phone, this.email, 0, this.env);
		String jsonString = gson.toJson(userInfo);
		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string, length: " + jsonString.length(),
					0);
		}

		cmdBuffer = ProtocolUtil.getBytes( CMDByte, jsonString);

		return cmdBuffer;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}
		UserInfo info = null;

		// An empty array fails here with ArrayIndexOutOfBoundsException; a one-byte array yields
		// an empty JSON string.
		this.CMDByte = bytes[0];

		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string, length: "
					+ jsonString.length(), 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		info = gson.fromJson(jsonString, UserInfo.class);

		// UserInfo calls these fields name and pass; they map to username and password here.
		this.username = info.name;
		this.password = info.pass;

		this.phone = info.phone;
		this.email = info.email;
		this.env = info.env;

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("username:");
		sb.append(this.username);
		sb.append(", password:");
		sb.append(this.password);
		sb.append(", phone:");
		sb.append(this.phone);
		sb.append(", email:");
		sb.append(this.email);
		sb.append(", env:{");
		sb.append(this.env);
		sb.append("}");

		return sb.toString();
	}

}
