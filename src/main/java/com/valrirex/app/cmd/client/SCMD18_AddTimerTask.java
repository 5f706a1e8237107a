/*
 * A timer creation request pairing a TimerTask with a TranDevice. getBytes wraps schedinfo and
 * ctrlinfo in one TimerInfo, serialises it and frames it behind command byte 24. fromBytes parses
 * the text after byte 0 back into a TimerInfo and copies both parts out. SCMD20_ModifyTimer
 * inherits both methods with its own command byte.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.TimerTask;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD18_AddTimerTask extends ClientCommand {
	public final static byte Command = 24;
	/**
	 * Half of the payload, sent as TimerInfo.schedinfo.
	 */
	public TimerTask schedinfo;
	/**
	 * The other half, sent as TimerInfo.ctrlinfo.
	 */
	public TranDevice ctrlinfo;
	
	public SCMD18_AddTimerTask(){
		this.CMDByte = SCMD18_AddTimerTask.Command;
	}
	public SCMD18_AddTimerTask(TimerTask schedinfo,TranDevice ctrlinfo){
		this.CMDByte = SCMD18_AddTimerTask.Command;
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		TimerInfo info = new TimerInfo(this.schedinfo,this.ctrlinfo);
		String jstr = gson.toJson(info);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"+jstr, 0);
		return ProtocolUtil.getBytes(this.CMDByte, jstr);
	}
	
	@Override
	public ClientCommand fromBytes(byte[] data) {
		if(data == null) return null;
		this.CMDByte = data[0];
		String jstr = new String(data,1,data.length-1);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"+jstr, 0);
		Gson gson = ProtocolUtil.getGsonInstance();
		TimerInfo temp = gson.fromJson(jstr, TimerInfo.class);
		this.ctrlinfo = temp.ctrlinfo;
		this.schedinfo = temp.schedinfo;
		return this;
	}
}
