/*
 * Command object carrying only its code, converted from the raw byte by ProtocolUtil.byte2Int into
 * CMDByte.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.other.ProtocolUtil;

public class CMD34_Object extends CommandObject {

	private static final long serialVersionUID = 8329372134130380542L;
	
	public CMD34_Object(byte CMDByte) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
	}
	
}
