/*
 * A timer deletion request carrying one schedule id. getBytes wraps schedid in a DelTimer,
 * serialises it with the shared Gson and frames it behind command byte 34. fromBytes parses the
 * JSON after byte 0 back into a DelTimer and copies schedid out.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.DelTimer;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD22_DelTimer extends ClientCommand {
	public final static byte Command = 34;
	public String schedid;
	
	public SCMD22_DelTimer(){
		this.CMDByte = SCMD22_DelTimer.Command;
	}
	
	public SCMD22_DelTimer(String schedid){
		this.CMDByte = SCMD22_DelTimer.Command;
		this.schedid = schedid;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		DelTimer temp = new DelTimer(this.schedid);
		String jstr = gson.toJson(temp);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"+jstr, 0);
		return ProtocolUtil.getBytes(this.CMDByte, jstr);
	}
	
	@Override
	public ClientCommand fromBytes(byte[] data) {
		if(data == null) return null;
		this.CMDByte = data[0];
		// The JSON starts at index 1 and runs to the end of the array, decoded with the platform
		// default charset.
		String jstr = new String(data,1,data.length-1);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"+jstr, 0);
		Gson gson = ProtocolUtil.getGsonInstance();
		DelTimer temp = gson.fromJson(jstr, DelTimer.class);
		this.schedid = temp.schedid;
		return this;
	}
}
