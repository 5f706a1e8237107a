/*
 * A timer query for one device. Its payload and both methods match SCMD06_QueryDeviceStatus:
 * getBytes wraps devid in a QueryDevice and fromBytes reads it back. The class stands on its own,
 * though, and frames with command byte 36.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.QueryDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD24_QueryTimer extends ClientCommand {
	public final static byte Command = 36;
	public String devid;

	public SCMD24_QueryTimer(){
		this.CMDByte = SCMD24_QueryTimer.Command;
	}

	public SCMD24_QueryTimer(String devid){
		this.CMDByte = SCMD24_QueryTimer.Command;
		this.devid = devid;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		QueryDevice q = new QueryDevice(this.devid);
		String jstr = gson.toJson(q);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"+jstr, 0);
		return ProtocolUtil.getBytes(this.CMDByte, jstr);
	}
	
	@Override
	public ClientCommand fromBytes(byte[] data) {
		if(data == null) return null;
		this.CMDByte = data[0];
		// A frame of exactly one byte yields an empty JSON string here.
		String jstr = new String(data,1,data.length-1);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"+jstr, 0);
		Gson gson = ProtocolUtil.getGsonInstance();
		QueryDevice temp = gson.fromJson(jstr, QueryDevice.class);
		this.devid = temp.devid;
		return this;
	}
}
