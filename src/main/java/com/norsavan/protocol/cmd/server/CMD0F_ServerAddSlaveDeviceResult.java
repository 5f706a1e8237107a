/*
 * Carries the outcome of adding a slave device: a success flag and the device's TranDevice,
 * wrapped in a DeviceResult for the JSON body behind the 0x0F byte. It is also the base class of
 * the delete and modify result commands. Those reuse this getBytes and fromBytes unchanged and
 * differ only in the tag their constructors set.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.object.other.DeviceResult;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_返回添加子设备结果
 * Command=0x0F
 */
public class CMD0F_ServerAddSlaveDeviceResult extends ServerCommand {
	public static final byte Command = 0x0F;
	public boolean result;
	public TranDevice status;
	
	public CMD0F_ServerAddSlaveDeviceResult(){
		CMDByte=Command;
	}
	
	public CMD0F_ServerAddSlaveDeviceResult(boolean result, TranDevice status){
		CMDByte=Command;
		this.result=result;
		this.status=status;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new DeviceResult(result, status));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}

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
		DeviceResult obj =gson.fromJson(json, DeviceResult.class);
		result=obj.result;
		// status is filled from the wrapper's info field, the name under which DeviceResult holds
		// the device.
		status=obj.info;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:");
		builder.append(result);
		builder.append(", status:");
		builder.append(status);
		return builder.toString();
	}

}
