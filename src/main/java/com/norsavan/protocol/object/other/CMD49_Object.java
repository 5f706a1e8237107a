/*
 * Payload that wraps a Query together with a token string; the constructor takes the token first,
 * then the query.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;
import com.norsavan.protocol.object.device.Query;

public class CMD49_Object extends JSONObject{

	private static final long serialVersionUID = 1L;
	
	public Query query;
	public String token;
	
	public CMD49_Object(String token, Query query) {
		this.token = token;
		this.query = query;
	}
	
}
