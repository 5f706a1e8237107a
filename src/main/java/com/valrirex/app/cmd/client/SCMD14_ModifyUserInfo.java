/*
 * A user info update whose payload is a whole UserInfo. getBytes serialises the userInfo field
 * directly and frames it behind command byte 20. fromBytes replaces userInfo with a new object
 * parsed from the text after byte 0. Unlike the login and register commands, no fields are copied
 * one by one, so the object is sent and read back whole.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD14_ModifyUserInfo extends ClientCommand {
	public final static byte Command = 20;
	public UserInfo userInfo;
	
	public SCMD14_ModifyUserInfo(){
		this.CMDByte = SCMD14_ModifyUserInfo.Command;
	}
	public SCMD14_ModifyUserInfo(UserInfo userInfo){
		this.CMDByte = SCMD14_ModifyUserInfo.Command;
		this.userInfo = userInfo;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// A null userInfo becomes the JSON text null.
		String jstr = gson.toJson(this.userInfo);
		// the JSON may carry the password, so only its length is logged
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
		this.userInfo= gson.fromJson(jstr, UserInfo.class);
		return this;
	}
}
