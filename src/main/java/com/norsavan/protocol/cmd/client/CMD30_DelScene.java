/*
 * Builds and parses a delete-scene request whose JSON body is this object's own sceneid, written
 * after the 0x30 command byte.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class CMD30_DelScene extends ClientCommand {

	public static final byte Command = 0x30;

	@Expose
	public String sceneid;

	public CMD30_DelScene(){
		CMDByte = Command;
	}

	public CMD30_DelScene(String sceneid){
		CMDByte = Command;
		this.sceneid = sceneid;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getExcludeAnnotationGsonInstance();
		// Serializes the command object itself instead of a separate carrier, so renaming sceneid
		// changes the JSON key.
		String str = gson.toJson(this);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD30_DelScene result = this;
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

			// Gson builds a throwaway instance of this class and only its sceneid is copied, so
			// apart from sceneid and CMDByte this object is left untouched.
			CMD30_DelScene obj = gson.fromJson(str, CMD30_DelScene.class);
			this.sceneid = obj.sceneid;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:").append(sceneid);
		return sb.toString();
	}

}
