package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.object.SceneMode;

/**
 * Same SceneMode body as CMD2E. Only the type byte differs.
 */
public class CMD32_ModifyScene extends CMD2E_AddScene {

	public static final byte Command = 0x32;

	public CMD32_ModifyScene() {
		CMDByte = Command;
	}

	public CMD32_ModifyScene(SceneMode scene) {
		CMDByte = Command;
		this.scene = scene;
	}
}
