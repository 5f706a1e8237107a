/*
 * Builds and parses the timer-query request for one device. getBytes puts devid into a QueryDevice
 * object, serializes it with the shared Gson and passes the command byte plus the JSON to
 * ProtocolUtil.getBytes. fromBytes expects byte 0 to be the command and the rest to be JSON text,
 * then copies devid back.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.other.QueryDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD24_QueryTimer extends ClientCommand {

	public static final byte Command = 0x24;

	/**
	 * JSON format package :
	 * <pre>
	 *    {
	 *       "devid":Device ID,
	 *    }
	 * </pre>
	 */
	public String devid ;

	public CMD24_QueryTimer(){
		CMDByte = Command;
	}

	public CMD24_QueryTimer(String devid) {
		CMDByte = Command;
		this.devid = devid;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		QueryDevice obj = new QueryDevice(devid);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		// Decoding fills this instance and returns it; a null array returns null and leaves devid
		// and CMDByte as they were.
		CMD24_QueryTimer result = this;
		if( bytes == null ){
			result = null;
		}
		else{
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + str, 0);
			}

			Gson gson = ProtocolUtil.getGsonInstance();
			QueryDevice obj = gson.fromJson(str, QueryDevice.class);
			this.devid = obj.devid;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("devid:").append(devid);
		return sb.toString();
	}

}
