/*
 * Timer-task creation request. getBytes wraps schedinfo and ctrlinfo in a TimerInfo, serializes it
 * to JSON and passes it with the command byte to ProtocolUtil.getBytes. fromBytes reads byte 0 as
 * the command byte and copies both parts back from the parsed JSON. CMD20_ModifyTimer reuses both
 * methods, so changing this layout changes that command too.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD18_AddTimerTask extends ClientCommand
{
	public static final byte Command = 0x18;

	public TimerTask schedinfo = null;
	public TranDevice ctrlinfo = null;

	public CMD18_AddTimerTask()
	{
		this.CMDByte = Command;
	}

	public CMD18_AddTimerTask(TimerTask sinfo, TranDevice cinfo)
	{
		this.CMDByte = Command;
		schedinfo = sinfo;
		ctrlinfo = cinfo;
	}

	@Override
	public byte[] getBytes()
	{
		byte[] cmdBuffer = null;

		Gson gson = ProtocolUtil.getGsonInstance();

		TimerInfo tmp = new TimerInfo(this.schedinfo, this.ctrlinfo);
		String jsonString = gson.toJson(tmp);
		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + jsonString,
					0);
		}

		// Reads this.CMDByte, so a subclass that sets its own code sends that code with the same
		// payload.
		cmdBuffer = ProtocolUtil.getBytes(this.CMDByte, jsonString);

		return cmdBuffer;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes)
	{
		if (bytes == null)
		{
			return null;
		}
		TimerInfo tmp = null;

		this.CMDByte = bytes[0];

		String jsonString = new String(bytes, 1, bytes.length - 1);

		if (LogUtil.debug(0))
		{
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ jsonString, 0);
		}

		Gson gson = ProtocolUtil.getGsonInstance();

		// Gson returns null for an empty JSON string, which a one-byte array produces, and
		// tmp.ctrlinfo would then throw NullPointerException.
		tmp = gson.fromJson(jsonString, TimerInfo.class);

		this.ctrlinfo = tmp.ctrlinfo;
		this.schedinfo = tmp.schedinfo;

		return this;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append("ctrlinfo:");
		sb.append(this.ctrlinfo);
		sb.append(", schedinfo:");
		sb.append(this.schedinfo);

		return sb.toString();
	}

}
