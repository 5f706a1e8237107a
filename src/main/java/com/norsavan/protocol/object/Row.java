/*
 * A time and a value, both as text; with no constructor of its own, both start null.
 */
package com.norsavan.protocol.object;

/**
 * 一条历史数据
 */
public class Row extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String time;
	public String value;

	@Override
	public String toString() {
		return "time:" + time + ", value:" + value;
	}
}
