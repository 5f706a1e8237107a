package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

/**
 * Same SceneDeviceInfo body as CMD36. Only the type byte differs.
 */
public class CMD3A_ModifySceneDevice extends CMD36_AddSceneDevice {

	public static final byte Command = 0x3A;

	public CMD3A_ModifySceneDevice() {
		CMDByte = Command;
	}

	public CMD3A_ModifySceneDevice(SceneDevice scenedev, Device ctrlinfo) {
		CMDByte = Command;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
}
