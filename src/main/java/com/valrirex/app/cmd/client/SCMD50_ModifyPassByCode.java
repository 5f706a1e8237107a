/*
 * Sends token, name, code and a new password as JSON to change a password. getBytes packs the four
 * fields into a CMD50_Object in the order token, name, code, newpass and serializes it with
 * ProtocolUtil's Gson. fromBytes parses the body into a CMD50_Object and copies the four fields
 * back onto this instance. Both directions log only the JSON length, so these log lines never
 * contain the password text.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.CMD50_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD50<br>
 * 通过验证码修改密码<br>
 * 通过验证码修改密码<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD50_ModifyPassByCode extends ClientCommand {
	
	public static final byte Command = 0x50;
	
	public String token;

	public String name;
	
	public String code;
	
	public String newpass;
	
	public SCMD50_ModifyPassByCode(){
		this.CMDByte = Command;
	}
	
	public SCMD50_ModifyPassByCode(String token, String name, String code, String newpass){
		this.CMDByte = Command;
		this.token = token;
		this.name = name;
		this.code = code;
		this.newpass = newpass;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new CMD50_Object(token, name, code, newpass));
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string, length: " + json.length(), 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD50_ModifyPassByCode cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string, length: " + json.length(), 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// An empty body gives null here, and the copies below then throw NullPointerException.
			CMD50_Object obj = gson.fromJson(json, CMD50_Object.class);
			this.code = obj.code;
			this.token = obj.token;
			this.name = obj.name;
			this.newpass = obj.newpass;
		}
			
		return cmd;
	}
}
