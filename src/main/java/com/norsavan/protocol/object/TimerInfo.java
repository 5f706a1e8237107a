/*
 * Pairs a schedule, a TimerTask, with the device control, a TranDevice, that it carries, all in
 * one JSON body; toString joins the two objects' own text.
 */
package com.norsavan.protocol.object;

import com.norsavan.protocol.object.device.TranDevice;

/**
 * 定时: the schedule and the control it runs.
 */
public class TimerInfo extends JSONObject {
	private static final long serialVersionUID = 1L;

	public TimerTask schedinfo;
	public TranDevice ctrlinfo;

	public TimerInfo(TimerTask schedinfo, TranDevice ctrlinfo) {
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public String toString() {
		return "schedinfo:" + schedinfo + ", ctrlinfo:" + ctrlinfo;
	}
}
