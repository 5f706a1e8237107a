/*
 * Command that pairs the byte2Int-converted command byte with one scene id string, both set in the
 * constructor.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.other.ProtocolUtil;

public class CMD3C_Object extends CommandObject {

	private static final long serialVersionUID = 1107632059877160882L;

	public String sceneid;
	
	public CMD3C_Object(byte CMDByte, String sceneid) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
		this.sceneid = sceneid;
	}

}
