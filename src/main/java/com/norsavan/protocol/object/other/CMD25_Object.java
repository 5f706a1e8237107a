/*
 * Command that pairs the converted command byte with a list of TimerInfo entries, which is stored
 * by reference rather than copied.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.other.ProtocolUtil;

import java.util.List;

public class CMD25_Object extends CommandObject {

	private static final long serialVersionUID = 1121297484655327577L;
	
	public List<TimerInfo> timerList;
	
	public CMD25_Object(byte CMDByte, List<TimerInfo> timerList) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
		this.timerList = timerList;
	}
}
