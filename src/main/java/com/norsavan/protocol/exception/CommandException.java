package com.norsavan.protocol.exception;

/**
 * Thrown when a frame or a command cannot be encoded or parsed. code is one of ErrorCode's codes.
 */
public class CommandException extends Exception {

	private static final long serialVersionUID = 1L;

	public int code;

	public CommandException(int code, String msg) {
		super(msg);
		this.code = code;
	}
}
