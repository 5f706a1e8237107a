/*
 * Payload holding a single boolean result, fixed by its only constructor, with no command byte
 * field.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class CMD45_Object extends JSONObject {

	private static final long serialVersionUID = 259897290542303056L;
	
	public boolean result;
	
	public CMD45_Object(boolean result) {
		this.result = result;
	}
}
