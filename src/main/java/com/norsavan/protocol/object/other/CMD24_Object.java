/*
 * Command that pairs the byte2Int-converted command byte with one device id string, both set once
 * in the constructor.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.other.ProtocolUtil;

public class CMD24_Object extends CommandObject {

	private static final long serialVersionUID = 3409439706020514442L;
	
	public String devid;
	
	public CMD24_Object(byte CMDByte, String devid) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
		this.devid = devid;
	}
	
}
