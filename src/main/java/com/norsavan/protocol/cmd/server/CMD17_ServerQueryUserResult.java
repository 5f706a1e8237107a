/*
 * Carries the result of a user query: one UserInfo is serialized directly as the JSON body behind
 * the 0x17 byte and parsed back from the bytes after the tag.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Server_用户信息查询结果
 * Command=0x17
 */
public class CMD17_ServerQueryUserResult extends ServerCommand{
	public static final byte Command=0x17;
	public UserInfo userInfo;
	
	public CMD17_ServerQueryUserResult(){
		CMDByte=Command;
	}
	
	public CMD17_ServerQueryUserResult(UserInfo userInfo){
		CMDByte=Command;
		this.userInfo=userInfo;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json=gson.toJson(userInfo);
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
		// The whole body maps to UserInfo, so the parsed object replaces any earlier userInfo on
		// this instance.
		userInfo=gson.fromJson(json, UserInfo.class);
		return this;
	}
	@Override
	public String toString() {
		// No separator is placed between the label and the value, so a null userInfo prints as
		// userInfonull.
		return "userInfo"+userInfo;
	}
	
}
