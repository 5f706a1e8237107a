package com.norsavan.protocol.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Server-side sink: each line gets a time and its level, and errors (level 4) go to stderr.
 */
public class ServerLoggerImpl implements Logger {

	@Override
	public void log(String msg, int level) {
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + level + "] " + msg;
		if (level >= 4) {
			System.err.println(line);
		} else {
			System.out.println(line);
		}
	}
}
