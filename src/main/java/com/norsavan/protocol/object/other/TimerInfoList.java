/*
 * Wraps a list of TimerInfo entries, which is stored by reference; the no-arg constructor leaves
 * the list null.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;
import com.norsavan.protocol.object.TimerInfo;

import java.util.List;

public class TimerInfoList extends JSONObject {

	private static final long serialVersionUID = 6874693611001541532L;
	
	public List<TimerInfo> timerList;
	
	public TimerInfoList() {}
	
	public TimerInfoList(List<TimerInfo> timerList) {
		this.timerList = timerList;
	}
}
