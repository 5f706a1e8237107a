package com.norsavan.protocol.log;

/**
 * Levels run from 0 (JSON dumps) to 4 (errors). A line is written when its level is at least
 * Default_LogLevel.
 */
public class LogUtil {

	public static int Default_LogLevel = 1;

	private static Logger logger = new Logger() {
		@Override
		public void log(String msg, int level) {
			System.out.println(msg);
		}
	};

	public static void setLogger(Logger logger) {
		LogUtil.logger = logger;
	}

	public static boolean debug(int level) {
		return level >= Default_LogLevel;
	}

	public static void log(String msg, int level) {
		if (debug(level)) {
			logger.log(msg, level);
		}
	}
}
