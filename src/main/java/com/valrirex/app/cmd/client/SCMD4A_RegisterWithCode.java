/*
 * Carries a code, a UserInfo and a token as JSON to finish registration. getBytes packs the three
 * fields into a CMD4A_RegisterWithCode from the protocol library and serializes it with
 * ProtocolUtil's Gson. fromBytes parses the body into the same type and copies code, info and
 * token onto this instance. Unlike most commands here, both directions log only the JSON length,
 * not its text.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.cmd.client.CMD4A_RegisterWithCode;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD4A<br>
 * 注册第二步，提交注册码<br>
 * 用于结束注册<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD4A_RegisterWithCode extends ClientCommand {
	
	public static final byte Command = 0x4A;
	
	public String code;
	
	public UserInfo info;
	
	public String token;
	
	public SCMD4A_RegisterWithCode(){
		this.CMDByte = Command;
	}
	
	public SCMD4A_RegisterWithCode(String code, UserInfo info, String token){
		this.CMDByte = Command;
		this.code = code;
		this.info = info;
		this.token = token;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new CMD4A_RegisterWithCode(code, info, token));
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string, length: " + json.length(), 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD4A_RegisterWithCode cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string, length: " + json.length(), 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// An empty body gives null here, and reading obj.code then throws
			// NullPointerException.
			CMD4A_RegisterWithCode obj = gson.fromJson(json, CMD4A_RegisterWithCode.class);
			this.code = obj.code;
			this.info = obj.info;
			this.token = obj.token;
		}
		return cmd;
	}
}
