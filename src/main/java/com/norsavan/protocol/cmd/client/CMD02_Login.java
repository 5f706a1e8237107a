/*
 * Login request. getBytes wraps username, password, offset and env in a UserInfo, serializes it to
 * JSON with the shared Gson, and hands the command byte and that text to ProtocolUtil.getBytes.
 * fromBytes reverses this: byte 0 becomes the command byte and the rest is JSON read back into the
 * same four fields.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD02_Login extends ClientCommand
{
	public static final byte Command = 0x2;

	public String username = null;
	public String password = null;
	public int offset = 0;
	public AppEnv env = null;

	public CMD02_Login()
	{
		this.CMDByte = Command;
	}

	public CMD02_Login(String name, String pass, int offset, AppEnv env)
	{
		this.CMDByte = Command;
		this.username = name;
		this.password = pass;
		this.offset = offset;
		this.env = env;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		// The three null arguments leave the other UserInfo slots empty.
		UserInfo userInfo = new UserInfo(this.username, this.password, null,
				null, null, this.offset, this.env);
		String jsonString = gson.toJson(userInfo);
		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string, length: " + jsonString.length(),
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
		UserInfo info = null;

		// An empty array throws ArrayIndexOutOfBoundsException here; a null array has already
		// returned null.
		this.CMDByte = bytes[0];

		// Decodes with the platform default charset, so both ends need the same charset for
		// non-ASCII names or passwords.
		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string, length: "
					+ jsonString.length(), 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		info = gson.fromJson(jsonString, UserInfo.class);

		this.username = info.name;
		this.password = info.pass;
		this.offset = info.offset;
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
		sb.append(", offset:");
		sb.append(this.offset);
		sb.append(", env:{");
		sb.append(this.env);
		sb.append("}");

		return sb.toString();
	}

}
