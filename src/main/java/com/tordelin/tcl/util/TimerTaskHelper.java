/*
 * Keeps one process-wide Timer and runs one task on it at a time.
 */
package com.tordelin.tcl.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskHelper {
	private static TimerTaskHelper instance;

	private Timer timer;

	private TimerTaskHelper() {
	}

	public synchronized static TimerTaskHelper getInstance() {
		if (instance == null) {
			instance = new TimerTaskHelper();
		}

		return instance;
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
	}

	/**
	 * The old timer is cancelled first. A negative period runs the task once. A zero period takes
	 * the repeating branch, where Timer rejects it with IllegalArgumentException.
	 */
	public void startTimer(java.util.TimerTask task, long delay, long period) {
		this.cancelTimer();
		timer = new Timer();
		if (period < 0) {
			timer.schedule(task, delay);
		} else {
			timer.schedule(task, delay, period);
		}
	}

}
