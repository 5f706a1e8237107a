/*
 * Packs a scene device and its control settings into one request. getBytes wraps scenedev and
 * ctrlinfo in a SceneDeviceInfo, turns it into JSON with the shared Gson and passes it with the
 * 0x36 byte to ProtocolUtil.getBytes. fromBytes does the reverse: it takes byte 0 as the command,
 * parses the remaining bytes as a SceneDeviceInfo and copies both fields back.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

public class CMD36_AddSceneDevice extends ClientCommand {

	public static final byte Command = 0x36;

	/**
	 * Device in a scene.
	 */
	public SceneDevice scenedev;

	/**
	 * Control information of the device.
	 */
	public Device ctrlinfo;

	public CMD36_AddSceneDevice(){
		CMDByte = Command;
	}

	public CMD36_AddSceneDevice(SceneDevice scenedev, Device ctrlinfo) {
		CMDByte = Command;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}

	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// Both fields go into one JSON object, so a receiver must parse them together; a null
		// field is passed to the carrier as null.
		SceneDeviceInfo obj = new SceneDeviceInfo(scenedev, ctrlinfo);
		String str = gson.toJson(obj);
		if( LogUtil.debug(0) ){
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + str, 0);
		}

		return ProtocolUtil.getBytes(CMDByte, str);
	}

	public ClientCommand fromBytes(byte[] bytes) {
		CMD36_AddSceneDevice result = this;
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
			// Parsing into the carrier type is what lets one JSON body fill two fields.
			SceneDeviceInfo obj = gson.fromJson(str, SceneDeviceInfo.class);
			this.scenedev = obj.scenedev;
			this.ctrlinfo = obj.ctrlinfo;
		}

		return result;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("scenedev:").append(scenedev);
		sb.append(", ctrlinfo:").append(ctrlinfo);
		return sb.toString();
	}

}
