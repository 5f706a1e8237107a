/*
 * Carries the latest status of one device as a TranDevice, which is serialized directly as the
 * JSON body behind the command byte and parsed back the same way. CMD09_ServerControlResult reuses
 * this encoding by subclassing it and setting only a different command byte.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_Respond 设备最后状态
 * Command=0x07
 */
public class CMD07_ServerRespondDeviceStatus extends ServerCommand{
	public static final byte Command=0x07;
	public TranDevice status;
	
	public CMD07_ServerRespondDeviceStatus(){
		CMDByte=Command;
	}
	
	public CMD07_ServerRespondDeviceStatus(TranDevice status){
		CMDByte=Command;
		this.status=status;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// getBytes writes CMDByte rather than the Command constant, so a subclass that sets its
		// own tag in the constructor sends that tag with this body.
		String json=gson.toJson(status);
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
		status=gson.fromJson(json, TranDevice.class);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("status:");
		builder.append(status);
		return builder.toString();
	}
}
