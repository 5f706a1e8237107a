/*
 * Command that pairs the converted command byte with a list of SceneDeviceInfo entries. The list
 * is stored by reference, so edits to the caller's list remain visible here.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.SceneDeviceInfo;
import com.norsavan.protocol.other.ProtocolUtil;

import java.util.List;

public class CMD3D_Object extends CommandObject {

	private static final long serialVersionUID = 685856621627718019L;
	
	public List<SceneDeviceInfo> sceneDeviceList;
	
	public CMD3D_Object(byte CMDByte, List<SceneDeviceInfo> sceneDeviceList) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
		this.sceneDeviceList = sceneDeviceList;
	}
}
