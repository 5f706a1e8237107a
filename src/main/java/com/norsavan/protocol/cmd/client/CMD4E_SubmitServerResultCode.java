/*
 * Returns a result code and token to the server. getBytes copies both into a CMD4E_Object,
 * serializes it with the shared Gson and hands it with the 0x4E command byte to
 * ProtocolUtil.getBytes. fromBytes parses the JSON after byte 0 into a CMD4E_Object and copies the
 * two strings back.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.CMD4E_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD4E_SubmitServerResultCode extends ClientCommand {

	public static final byte Command = 0x4E;

	/* result code returned by the server */
	public String code;
	public String token;	 //token received from the server

	public CMD4E_SubmitServerResultCode(){
		CMDByte = Command;
	}

	public CMD4E_SubmitServerResultCode(String code, String token){
		CMDByte = Command;
		this.code = code;
		this.token = token;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		CMD4E_Object obj = new CMD4E_Object(code, token);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD4E_SubmitServerResultCode result = this;
		if( bytes == null ){
			result = null;
		}
		else{
			// The command byte is stored as read, without a check that it equals 0x4E, and an
			// empty array throws ArrayIndexOutOfBoundsException here.
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + str, 0);
			}

			Gson gson = ProtocolUtil.getGsonInstance();

			CMD4E_Object obj = gson.fromJson(str, CMD4E_Object.class);
			this.code = obj.code;
			this.token= obj.token;
		}

		return result;
	}

	/**
	 * Both the code and the token appear in plain text in the returned string.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("code:").append(code);
		sb.append(", token:").append(token);
		return sb.toString();
	}

}
