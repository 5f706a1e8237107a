/*
 * Timer modification request that reuses the timer-add payload and differs only in its command
 * byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.TranDevice;

public class CMD20_ModifyTimer extends CMD18_AddTimerTask
{
	public static final byte Command = 0x20;

	public CMD20_ModifyTimer()
	{
		this.CMDByte = Command;
	}

	public CMD20_ModifyTimer(TimerTask sinfo, TranDevice cinfo)
	{
		super(sinfo, cinfo);
		// Must come after super, whose constructor sets 0x18 first.
		this.CMDByte = Command;

	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder();

		sb.append(super.toString());

		return sb.toString();
	}

}
