/*
 * Command object carrying only its code: the constructor passes the raw byte through
 * ProtocolUtil.byte2Int and stores the int in CMDByte.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.other.ProtocolUtil;

public class CMD04_Object extends CommandObject {

	private static final long serialVersionUID = 4330290345655471755L;
	
	public CMD04_Object(byte CMDByte) {
		this.CMDByte = ProtocolUtil.byte2Int(CMDByte);
	}
	
}
