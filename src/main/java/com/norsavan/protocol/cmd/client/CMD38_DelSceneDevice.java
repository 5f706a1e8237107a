/*
 * Encodes a request to remove one device from a scene. The sceneid and devid of this object are
 * written as JSON after the 0x38 command byte and read back the same way.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD38_DelSceneDevice extends ClientCommand {

	public static final byte Command = 0x38;

	@Expose
	public String sceneid;

	@Expose
	public String devid;

	public CMD38_DelSceneDevice(){
		CMDByte = Command;
	}

	public CMD38_DelSceneDevice(String sceneid, String devid) {
		CMDByte = Command;
		this.sceneid = sceneid;
		this.devid = devid;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
		// The object itself is the payload, so these two field names are the JSON keys.
		String str = gson.toJson(this);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD38_DelSceneDevice result = this;
		if( bytes == null ){
			result = null;
		}
		else{
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + str, 0);
			}

			Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();

			// Gson creates a separate instance of this class, and only its two identifiers are
			// copied into this one.
			CMD38_DelSceneDevice obj = gson.fromJson(str, CMD38_DelSceneDevice.class);
			this.sceneid = obj.sceneid;
			this.devid = obj.devid;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:").append(sceneid);
		sb.append(", devid:").append(devid);
		return sb.toString();
	}

}
