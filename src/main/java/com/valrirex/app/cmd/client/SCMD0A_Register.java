/*
 * The registration request. getBytes copies username, password, phone and email into a UserInfo,
 * adds an AppEnv, serialises the result with the shared Gson and frames it behind command byte 10.
 * fromBytes parses the text after byte 0 as a UserInfo and copies those four fields back.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD0A_Register extends ClientCommand {
	public final static byte Command = 10;
	public String username,password,phone,email;

	public SCMD0A_Register(){
		this.CMDByte = SCMD0A_Register.Command;
	}

	public SCMD0A_Register(String username,String password,String phone,String email){
		this.CMDByte = SCMD0A_Register.Command;
		this.username = username;
		this.password = password;
		this.phone = phone;
		this.email = email;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The environment is always built with "IOS" and 1, whatever the instance holds.
		AppEnv env = new AppEnv("IOS",null,1,null,null,null,null);
		// The offset argument is fixed at 0 and the third UserInfo argument is null; fromBytes
		// reads neither of them back.
		UserInfo temp = new UserInfo(this.username,this.password,null,this.phone,this.email,0,env);
		String jstr = gson.toJson(temp);
		// the JSON carries the password, so only its length is logged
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
		UserInfo temp = gson.fromJson(jstr, UserInfo.class);
		this.username = temp.name;
		this.password = temp.pass;
		this.phone = temp.phone;
		this.email = temp.email;
		return this;
	}
}
