/*
 * Builds and parses the login request. getBytes packs username, password and offset into a
 * UserInfo, turns it into JSON with the shared Gson instance, and passes it with command byte 2 to
 * ProtocolUtil.getBytes. fromBytes does the reverse: it reads byte 0 as the command, parses the
 * remaining bytes as UserInfo JSON, and copies name, pass, offset and env into the public fields.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class SCMD02_Login extends ClientCommand {
	public final static byte Command = 2;
	public String username,password;
	public int offset;
	public AppEnv env;
	
	public SCMD02_Login(){
		this.CMDByte = SCMD02_Login.Command;
	}

	public SCMD02_Login(String username,String password,int offset,AppEnv env){
		this.CMDByte = SCMD02_Login.Command;
		this.username = username;
		this.password = password;
		this.offset = offset;
		this.env = env;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The environment sent is built here with "IOS" and 1 and is not taken from the env field.
		// After fromBytes, env holds whatever the peer sent.
		AppEnv env = new AppEnv("IOS",null,1,null,null,null,null);
		UserInfo temp = new UserInfo(this.username,this.password,null,null,null,this.offset,env);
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
		// Decodes from index 1 to the end with the platform default charset, so a one-byte frame
		// yields an empty string.
		String jstr = new String(data,1,data.length-1);
		if(LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string, length: "+jstr.length(), 0);
		Gson gson = ProtocolUtil.getGsonInstance();
		UserInfo temp = gson.fromJson(jstr, UserInfo.class);
		this.username = temp.name;
		this.password = temp.pass;
		this.offset = temp.offset;
		this.env = temp.env;
		return this;
	}
	
}
