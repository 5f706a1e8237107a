/*
 * Base for the command objects, which store a command code as an int in the public CMDByte field.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class CommandObject extends JSONObject {

	private static final long serialVersionUID = 8885413310584601885L;
	
	/**
	 * The subclasses fill this with ProtocolUtil.byte2Int of their raw command byte.
	 */
	public int CMDByte;
	
	public CommandObject() {}
	
	public CommandObject(int CMDByte) {
		this.CMDByte = CMDByte;
	}
	
}
