/*
 * A device update request carrying an id, a name and a place. getBytes packs devid, name and place
 * into a ModifyDevice, serialises it with the shared Gson and frames it behind command byte 18.
 * fromBytes parses the JSON after byte 0 and copies the three fields back.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.ModifyDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD12_ModifyDevice extends ClientCommand {
	public final static byte Command = 18;
	public String devid,name,place;
	
	/**
	 * There is only a no-argument constructor, so callers set devid, name and place directly
	 * before calling getBytes.
	 */
	public SCMD12_ModifyDevice(){
		this.CMDByte = SCMD12_ModifyDevice.Command;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		ModifyDevice temp = new ModifyDevice(this.devid,this.name,this.place);
		String jstr = gson.toJson(temp);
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
		ModifyDevice temp = gson.fromJson(jstr, ModifyDevice.class);
		this.devid = temp.devid;
		this.name = temp.name;
		this.place = temp.place;
		return this;
	}
}
