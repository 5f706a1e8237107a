/*
 * Carries the outcome of adding a master device: a success flag and the device's TranDevice.
 * getBytes wraps both in a DeviceResult and serializes it with the shared Gson instance behind the
 * 0x0D byte. fromBytes parses the rest of the frame back into a DeviceResult and copies its result
 * and info fields.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.object.other.DeviceResult;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_添加主设备（GateWay）结果
 * Command=0x0D
 */
public class CMD0D_ServerAddMasterDeviceResult extends ServerCommand {
	public static final byte Command = 0x0D;
	public boolean result;
	public TranDevice status;

	public CMD0D_ServerAddMasterDeviceResult(){
		CMDByte=Command;
	}
	
	public CMD0D_ServerAddMasterDeviceResult(boolean result, TranDevice status){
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
		// A null frame has already returned null at this point, leaving the fields unchanged.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		DeviceResult obj=gson.fromJson(json, DeviceResult.class);
		result=obj.result;
		// The device travels in the wrapper's info field, which is copied into status here.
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
