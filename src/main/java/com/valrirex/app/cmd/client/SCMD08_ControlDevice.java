/*
 * A device control request whose payload is a Device serialised as it stands. getBytes writes the
 * status field to JSON and frames it with command byte 8. fromBytes parses everything after byte 0
 * into a new Device and replaces status with it. The full JSON is logged when debug level 0 is on.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD08_ControlDevice extends ClientCommand {
	public final static byte Command = 8;
	public Device status;
	
	public SCMD08_ControlDevice(){
		this.CMDByte = SCMD08_ControlDevice.Command;
	}
	
	public SCMD08_ControlDevice(Device status){
		this.CMDByte = SCMD08_ControlDevice.Command;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// A null status serialises to the JSON text null.
		String jstr = gson.toJson(this.status);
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
		this.status = gson.fromJson(jstr, Device.class);
		return this;
	}
}
