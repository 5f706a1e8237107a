/*
 * Carries a verification code, a UserInfo and a token for completing registration. These are
 * serialized as this class's own fields in JSON after the 0x4A command byte and parsed back by
 * fromBytes.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD4A_RegisterWithCode extends ClientCommand {

	public static final byte Command = 0x4A;

	public String code;
	public UserInfo  info;
	public String token;

	public CMD4A_RegisterWithCode(){
		CMDByte = Command;
	}

	public CMD4A_RegisterWithCode(String code , UserInfo info, String token){
		CMDByte = Command;
		this.code = code;
		this.info = info;
		this.token = token;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// Serializes a fresh instance built from the three fields rather than this one.
		CMD4A_RegisterWithCode obj = new CMD4A_RegisterWithCode(code, info, token);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			// Logs only the JSON length, so the code, user details and token are not written to
			// the debug log.
			LogUtil.log(getClass().getName() + "Generate JSON string, length: " + str.length(), 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD4A_RegisterWithCode result = this;
		if (bytes == null) {
			result = null;
		} else {
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string, length: " + str.length(), 0);
			}

			Gson gson = ProtocolUtil.getGsonInstance();

			// Gson builds a separate instance of this class, and only code, info and token are
			// copied; info is the object Gson created, not a copy of it.
			CMD4A_RegisterWithCode obj = gson.fromJson(str, CMD4A_RegisterWithCode.class);
			this.code = obj.code;
			this.info = obj.info;
			this.token= obj.token;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("code:").append(code);
		sb.append(", info:").append(info);
		sb.append(", token:").append(token);
		return sb.toString();
	}

}
