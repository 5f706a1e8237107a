/*
 * A request to add a master device. getBytes copies password, mac, name, place and reqpass into an
 * AddMasterDevice, serialises it and frames it behind command byte 12. fromBytes parses the JSON
 * after byte 0 and copies all five values back into the fields.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.AddMasterDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD0C_AddMasterDevice extends ClientCommand {
	public final static byte Command = 12;
	public String name,mac,password,place;
	/**
	 * Neither constructor sets this, so it stays false unless a caller assigns it or fromBytes
	 * reads it in.
	 */
	public boolean reqpass;
	
	public SCMD0C_AddMasterDevice(){
		this.CMDByte = SCMD0C_AddMasterDevice.Command;
	}
	
	/**
	 * The arguments come in the order pass, mac, name, place, which differs from the order the
	 * fields are declared in.
	 */
	public SCMD0C_AddMasterDevice(String pass,String mac,String name,String place){
		this.CMDByte = SCMD0C_AddMasterDevice.Command;
		this.password = pass;
		this.mac = mac;
		this.name = name;
		this.place = place;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		AddMasterDevice temp = new AddMasterDevice(this.password,this.mac,this.name,this.place,this.reqpass);
		String jstr = gson.toJson(temp);
		// the JSON carries the device password, so only its length is logged
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string, length: "+jstr.length(), 0);
		return ProtocolUtil.getBytes(this.CMDByte, jstr);
	}
	
	@Override
	public ClientCommand fromBytes(byte[] data) {
		if(data == null) return null;
		this.CMDByte = data[0];
		String jstr = new String(data,1,data.length-1);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string, length: "+jstr.length(), 0);
		Gson gson = ProtocolUtil.getGsonInstance();
		AddMasterDevice temp = gson.fromJson(jstr, AddMasterDevice.class);
		this.name = temp.name;
		this.mac = temp.mac;
		this.password = temp.pass;
		this.place = temp.place;
		this.reqpass = temp.reqpass;
		return this;
	}
}
