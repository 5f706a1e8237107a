package com.norsavan.protocol.log;

/**
 * Sink for protocol log lines. LogUtil hands each line that passes its level check to the
 * installed logger.
 */
public interface Logger {
	void log(String msg, int level);
}
