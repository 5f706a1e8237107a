/*
 * Base result payload holding one boolean result flag, printed as result:value.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;

public class ServerResult extends JSONObject {
	
	private static final long serialVersionUID = 2124624475424898871L;
	
	public boolean result;
	
	
	@Override
	public String toString() {
		return "result:" + result;
	}
	
}
