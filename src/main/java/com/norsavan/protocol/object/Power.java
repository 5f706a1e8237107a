/*
 * One switch channel's state as a JSON body: the channel number way and its on flag.
 */
package com.norsavan.protocol.object;

/**
 * 一路开关状态
 */
public class Power extends JSONObject {
	private static final long serialVersionUID = 1L;

	public int way;
	public boolean on;

	public Power(int way, boolean on) {
		this.way = way;
		this.on = on;
	}

	@Override
	public String toString() {
		return "way:" + way + ", on:" + on;
	}
}
