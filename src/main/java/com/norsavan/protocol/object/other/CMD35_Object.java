/*
 * Command that pairs the converted command byte with a list of SceneMode entries, which is stored
 * by reference rather than copied.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.SceneMode;
import com.norsavan.protocol.other.ProtocolUtil;

import java.util.List;

public class CMD35_Object extends CommandObject {

	private static final long serialVersionUID = 5819667638429924505L;
	
	public List<SceneMode> sceneList;
	
	public CMD35_Object(byte CMDByte, List<SceneMode> sceneList) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
		this.sceneList = sceneList;
	}
	
}
