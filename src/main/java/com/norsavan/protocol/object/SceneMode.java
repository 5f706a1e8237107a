/*
 * A scene's id and name as text; the default constructor leaves both null until they are set.
 */
package com.norsavan.protocol.object;

/**
 * 场景
 */
public class SceneMode extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String sceneid;
	public String name;

	@Override
	public String toString() {
		return "sceneid:" + sceneid + ", name:" + name;
	}
}
