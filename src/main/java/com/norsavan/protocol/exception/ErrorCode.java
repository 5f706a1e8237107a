/*
 * Turns the protocol's error codes -1 to -5 into English messages; any other code gives "Unknown
 * error" followed by the number.
 */
package com.norsavan.protocol.exception;

public class ErrorCode {

	public static String getErrMsg(int code) {
		switch (code) {
		case -1:
			return "Illegal frame";
		case -2:
			return "Unknown command";
		case -3:
			return "Parameter of wrong length";
		case -4:
			return "Data too short";
		case -5:
			return "Unsupported protocol version";
		default:
			return "Unknown error " + code;
		}
	}
}
