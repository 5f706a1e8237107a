/*
 * Carries a scene device and its control Device as one JSON object. getBytes wraps scenedev and
 * ctrlinfo in a SceneDeviceInfo, serializes it with ProtocolUtil's Gson and passes the result with
 * CMDByte to ProtocolUtil.getBytes. fromBytes takes bytes[0] as the command, parses the rest back
 * into a SceneDeviceInfo and copies both fields onto this instance, which it returns.
 * SCMD3A_ModifySceneDevice reuses this codec with byte 0x3A.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.object.device.Device;
import com.norsavan.protocol.object.device.SceneDevice;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD36<br>
 * 添加场景联控<br>
 * 添加场景联控<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD36_AddSceneDevice  extends ClientCommand {
	
	public static final byte Command = 0x36;
	
	public SceneDevice scenedev;
	public Device ctrlinfo;
	public SCMD36_AddSceneDevice(){
		this.CMDByte = Command;
	}
	
	public SCMD36_AddSceneDevice(SceneDevice scenedev, Device ctrlinfo){
		this.CMDByte = Command;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new SceneDeviceInfo(scenedev, ctrlinfo));
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD36_AddSceneDevice cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// If the body after the command byte is empty, Gson returns null here, so the next
			// line throws NullPointerException.
			SceneDeviceInfo info = gson.fromJson(json, SceneDeviceInfo.class);
			this.scenedev = info.scenedev;
			this.ctrlinfo = info.ctrlinfo;
		}
		return cmd;
	}
}
