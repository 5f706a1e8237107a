/*
 * A request to add a slave device. getBytes copies the seven string fields into an AddSlaveDevice,
 * serialises it with the shared Gson and frames it behind command byte 14. fromBytes parses the
 * JSON after byte 0 and copies all seven fields back, so a round trip restores the state set by
 * either constructor. toString lists all seven fields.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.AddSlaveDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD0E_AddSlaveDevice extends ClientCommand {
	public final static byte Command = 14;
	public String name,password,pid,place,sn,type,subType;
	
	public SCMD0E_AddSlaveDevice(){
		this.CMDByte = SCMD0E_AddSlaveDevice.Command;
	}
	
	/**
	 * This five-argument form leaves type and subType null, and getBytes still passes those nulls
	 * to AddSlaveDevice.
	 */
	public SCMD0E_AddSlaveDevice(String pass,String sn,String pid,String name,String place){
		this.CMDByte = SCMD0E_AddSlaveDevice.Command;
		this.password = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
	}
	
	/**
	 * Same argument order as the five-argument form, with type and subType added at the end.
	 */
	public SCMD0E_AddSlaveDevice(String pass,String sn,String pid,String name,String place,String type,String subType){
		this.CMDByte = SCMD0E_AddSlaveDevice.Command;
		this.password = pass;
		this.sn = sn;
		this.pid = pid;
		this.name = name;
		this.place = place;
		this.type = type;
		this.subType = subType;
	}
	

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		AddSlaveDevice temp = new AddSlaveDevice(this.password,this.sn,this.pid,this.name,this.place,this.type,this.subType);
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
		AddSlaveDevice temp = gson.fromJson(jstr, AddSlaveDevice.class);
		this.name = temp.name;
		this.password = temp.pass;
		this.pid = temp.pid;
		this.place = temp.place;
		this.sn = temp.sn;
		this.type = temp.type;
		this.subType = temp.subType;
		return this;
	}
	
	@Override
	public String toString() {
		// Appends each field as label:value, joined by commas. A null field prints as the text
		// null, for example name:null.
		StringBuilder sb = new StringBuilder();
		sb.append("name:"+this.name);
		sb.append(", password:" + this.password);
		sb.append(", pid:" + this.pid);
		sb.append(", place:" + this.place);
		sb.append(", sn:" + this.sn);
		sb.append(", type:" + this.type);
		sb.append(", subType:" + this.subType);
		return sb.toString();
	}
}
