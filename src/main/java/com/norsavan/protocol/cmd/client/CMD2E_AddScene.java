/*
 * Carries one SceneMode for an add-scene request. The scene is serialized directly as the JSON
 * body behind the 0x2E command byte, and fromBytes rebuilds it from that body.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.SceneMode;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD2E_AddScene extends ClientCommand {

	public static final byte Command = 0x2E;

	public SceneMode  scene;

	public CMD2E_AddScene() {
		CMDByte = Command;
	}

	public CMD2E_AddScene(
			SceneMode scene) {
		CMDByte = Command;
		this.scene = scene;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The SceneMode itself is the payload with no wrapper, so its field names are the JSON
		// keys; a null scene still yields JSON text from Gson rather than an exception.
		String str = gson.toJson(scene);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD2E_AddScene result = this;
		if (bytes == null) {
			result = null;
		} else {
			CMDByte = bytes[0];
			String str = new String(bytes, 1, bytes.length - 1);
			if( LogUtil.debug(0) ){
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + str, 0);
			}
			Gson gson = ProtocolUtil.getGsonInstance();
			// Replaces the whole scene with a freshly built object instead of copying fields into
			// the old one.
			this.scene = gson.fromJson(str, SceneMode.class);
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("scene:").append(scene);
		return sb.toString();
	}

}
