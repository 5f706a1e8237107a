/*
 * Sends a verification code and a token as JSON. getBytes wraps the two fields in a CMD4E_Object,
 * serializes it with ProtocolUtil's Gson and hands it with CMDByte to ProtocolUtil.getBytes.
 * fromBytes takes bytes[0] as the command, parses the rest into a CMD4E_Object and copies code and
 * token onto this instance, which it returns.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.CMD4E_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD4E<br>
 * 提交服务器返回的验证码<br>
 * 提交验证码及令牌<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD4E_SubmitServerResultCode extends ClientCommand {
	
	public static final byte Command = 0x4E;
	
	public String code;
	
	public String token;
	
	public SCMD4E_SubmitServerResultCode(){
		this.CMDByte = Command;
	}

	public SCMD4E_SubmitServerResultCode(String code, String token){
		this.CMDByte = Command;
		this.code = code;
		this.token = token;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new CMD4E_Object(code, token));
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD4E_SubmitServerResultCode cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// If the input holds only the command byte, it parses to null, and the copies below
			// throw NullPointerException.
			CMD4E_Object obj = gson.fromJson(json, CMD4E_Object.class);
			this.code = obj.code;
			this.token = obj.token;
		}
			
		return cmd;
	}

}
