/*
 * Encodes and decodes a delete-timer request. getBytes wraps schedid in a DelTimer object, turns
 * it into JSON with the shared Gson instance and hands the command byte and that text to
 * ProtocolUtil.getBytes. fromBytes reads the reverse layout: a command byte followed by JSON text.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.DelTimer;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD22_DelTimer extends ClientCommand {

	public static final byte Command = 0x22;

	/**
	 * <pre>
	 *    {
	 *       "schedid":scheduled ID,
	 *     }
	 * </pre>
	 */
	public String schedid ;

	public CMD22_DelTimer(){
		CMDByte = Command;
	}

	public CMD22_DelTimer(String schedid) {
		CMDByte = Command;
		this.schedid = schedid;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		DelTimer obj = new DelTimer(schedid);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD22_DelTimer result = this;
		if( bytes == null ){
			result = null;
		}
		else{
			// The first byte is stored as the command without comparing it to 0x22, and an empty
			// array throws ArrayIndexOutOfBoundsException here.
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + str, 0);
			}

			Gson gson = ProtocolUtil.getGsonInstance();
			DelTimer obj = gson.fromJson(str, DelTimer.class);
			this.schedid = obj.schedid;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("schedid:").append(schedid);
		return sb.toString();
	}

}
