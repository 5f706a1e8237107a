/*
 * Command that pairs the converted command byte with a list of pass-through devices. The list is
 * kept by reference, so the caller's later changes show through.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.device.TranDevice;
import com.norsavan.protocol.other.ProtocolUtil;

import java.util.List;

public class CMD05_Object extends CommandObject {

	private static final long serialVersionUID = -7175870990107652097L;
	
	public List<TranDevice> deviceList;
	
	public CMD05_Object(byte CMDByte, List<TranDevice> deviceList) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
		this.deviceList = deviceList;
	}
}
