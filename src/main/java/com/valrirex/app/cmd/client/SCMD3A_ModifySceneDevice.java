/*
 * Modifies a scene device with the same SceneDeviceInfo JSON codec as SCMD36_AddSceneDevice. Each
 * constructor replaces the parent's command byte 0x36 with 0x3A after the parent constructor has
 * run.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;

/**
 * SCMD3A<br>
 * 修改场景联控<br>
 * 修改场景联控<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD3A_ModifySceneDevice extends SCMD36_AddSceneDevice {
	
	public static final byte Command = 0x3A;
	
	public SCMD3A_ModifySceneDevice(){
		this.CMDByte = Command;
	}
	
	public SCMD3A_ModifySceneDevice(SceneDevice scenedev, Device ctrlinfo){
		this.CMDByte = Command;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	
}
