/*
 * Pairs a scene id with an enabled flag and prints them in parentheses; the no-arg constructor
 * leaves sceneid null and enabled false.
 */
package com.norsavan.protocol.object.device;

import com.norsavan.protocol.object.JSONObject;

public class SceneDevice extends JSONObject{
	private static final long serialVersionUID = -200491005926202277L;
	
	public String sceneid;
	public boolean enabled; // 是否启用
	
	public SceneDevice(){}
	
	public SceneDevice(String sceneid, boolean enabled) {
		this.sceneid = sceneid;
		this.enabled = enabled;
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append("sceneid:").append(sceneid);
		builder.append(", enabled:").append(enabled);
		builder.append(")");
		return builder.toString();
	}
	
}
