/*
 * A schedule's id, time text and enabled flag; the default constructor leaves enabled false.
 */
package com.norsavan.protocol.object;

/**
 * 定时任务的时间安排
 */
public class TimerTask extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String schedid;
	public String time;
	public boolean enabled;

	@Override
	public String toString() {
		return "schedid:" + schedid + ", time:" + time + ", enabled:" + enabled;
	}
}
