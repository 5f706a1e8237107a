/*
 * A device status query that carries one device id. getBytes wraps devid in a QueryDevice,
 * serialises it with the shared Gson and frames it behind command byte 6 through
 * ProtocolUtil.getBytes. fromBytes takes byte 0 as the command and parses the remaining bytes back
 * into a QueryDevice. SCMD10_DelDevice reuses both methods with its own command byte.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.QueryDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD06_QueryDeviceStatus extends ClientCommand {
	public final static byte Command = 6;
	public String devid;
	
	public SCMD06_QueryDeviceStatus(){
		this.CMDByte = SCMD06_QueryDeviceStatus.Command;
	}
	
	public SCMD06_QueryDeviceStatus(String devid){
		this.CMDByte = SCMD06_QueryDeviceStatus.Command;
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
		// The JSON text runs from index 1 to the end of the array and is decoded with the platform
		// default charset.
		String jstr = new String(data,1,data.length-1);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"+jstr, 0);
		Gson gson = ProtocolUtil.getGsonInstance();
		QueryDevice temp = gson.fromJson(jstr, QueryDevice.class);
		this.devid = temp.devid;
		return this;
	}
}
