/*
 * Carries the list of every device linked to a user. The list itself is the JSON body: the shared
 * Gson instance serializes it as an array, which is framed behind the 0x05 byte. fromBytes reads
 * it back through a TypeToken so Gson knows the element type is TranDevice.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * CMD_Server_返回用户所关联的所有设备列表
 * Command=0x05
 */
public class CMD05_ServerRespondAllDeviceList extends ServerCommand {
	public static final byte Command = 0x05;
	public List<TranDevice> deviceList;
	public CMD05_ServerRespondAllDeviceList(){
		CMDByte=Command;
		// The no-argument constructor starts with an empty list, so toString on a fresh instance
		// prints [] rather than null. fromBytes later replaces the whole list.
		deviceList=new ArrayList<TranDevice>();
	}
	public CMD05_ServerRespondAllDeviceList(List<TranDevice> deviceList){
		CMDByte=Command;
		this.deviceList=deviceList;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json=gson.toJson(deviceList);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		// An anonymous TypeToken subclass keeps the generic List<TranDevice> type at runtime, so
		// Gson builds TranDevice elements instead of generic maps.
		deviceList=gson.fromJson(json, new TypeToken<List<TranDevice>>(){}.getType());
		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("deviceList:");
		builder.append(deviceList);
		return builder.toString();
	}

}
