package com.norsavan.protocol.object;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

/**
 * 场景联控: a device of a scene and the control it gets.
 */
public class SceneDeviceInfo extends JSONObject {
	private static final long serialVersionUID = 1L;

	public SceneDevice scenedev;
	public Device ctrlinfo;

	public SceneDeviceInfo(SceneDevice scenedev, Device ctrlinfo) {
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		return "scenedev:" + scenedev + ", ctrlinfo:" + ctrlinfo;
	}
}
