/*
 * Carries a list of SceneDeviceInfo as a bare JSON array behind the command byte; fromBytes
 * rebuilds the list and returns the same object.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * CMD_Server_返回场景联控列表
 * Command=0x3D
 */
public class CMD3D_ServerQuerySceneModeDevicesResult extends ServerCommand {
	public static final byte Command = 0x3D;
	public List<SceneDeviceInfo> sceneDeviceList;

	public CMD3D_ServerQuerySceneModeDevicesResult() {
		CMDByte = Command;
		// Empty rather than null until a list is set or decoded.
		sceneDeviceList = new ArrayList<SceneDeviceInfo>();
	}

	public CMD3D_ServerQuerySceneModeDevicesResult(List<SceneDeviceInfo> sceneDeviceList) {
		CMDByte = Command;
		this.sceneDeviceList = sceneDeviceList;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The body is the bare list, as in 0x05.
		String json = gson.toJson(sceneDeviceList);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// bytes[0] becomes CMDByte, so at least one byte is needed, and an empty array throws.
		CMDByte = bytes[0];
		// Everything after the first byte is the JSON text.
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		// Erasure hides the element type, so the TypeToken gives Gson List<SceneDeviceInfo> in
		// full and each element becomes a SceneDeviceInfo.
		sceneDeviceList = gson.fromJson(json, new TypeToken<List<SceneDeviceInfo>>(){}.getType());
		return this;
	}

	@Override
	public String toString() {
		return "sceneDeviceList:" + sceneDeviceList;
	}
}
