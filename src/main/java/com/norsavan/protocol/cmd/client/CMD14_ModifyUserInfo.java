/*
 * User-info change request. getBytes packs changepass, oldpass and info into a CMD14_Object,
 * serializes it to JSON and passes it with the command byte to ProtocolUtil.getBytes. fromBytes
 * reads byte 0 as the command byte and copies the three values back from the parsed JSON.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.other.CMD14_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD14_ModifyUserInfo extends ClientCommand
{
	public static final byte Command = 0x14;

	public boolean changepass = false;
	public String oldpass = null;
	public UserInfo info = null;

	public CMD14_ModifyUserInfo()
	{
		this.CMDByte = Command;
	}

	/**
	 * The parameter named mod is stored in changepass.
	 */
	public CMD14_ModifyUserInfo(boolean mod, String oldpass, UserInfo nowinfo)
	{
		this.CMDByte = Command;
		this.changepass = mod;
		this.oldpass = oldpass;
		this.info = nowinfo;

	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		CMD14_Object obj = new CMD14_Object(this.changepass, this.oldpass,
				this.info);
		String jsonString = gson.toJson(obj);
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
		CMD14_Object obj = null;

		this.CMDByte = bytes[0];

		String jsonString = new String(bytes, 1, bytes.length - 1);

		// Only the JSON length is logged, so the oldpass and user info text do not reach the log.
		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string, length: "
					+ jsonString.length(), 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		obj = gson.fromJson(jsonString, CMD14_Object.class);

		this.changepass = obj.changepass;
		this.oldpass = obj.oldpass;
		// info is the nested UserInfo object parsed from this payload, not a copy of any earlier
		// value.
		this.info = obj.info;

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("changepass:");
		sb.append(this.changepass);
		sb.append(", oldpass:");
		sb.append(this.oldpass);
		sb.append(", info:{");
		sb.append(this.info);
		sb.append("}");

		return sb.toString();
	}

}
