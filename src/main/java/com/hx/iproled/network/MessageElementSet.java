/*
 * Codes that CMDReceiveListenerImpl places in Message.arg1 so handlers can tell which server reply
 * or local event a message reports. Positive codes equal the command byte they answer, negative
 * ones mark errors or local results, and a refused login arrives as -ARG1_3.
 */
package com.hx.iproled.network;

public class MessageElementSet {
	public static final int ARG1_UPLOAD_PHOTO_FAIL = -19;
	public static final int ARG1_UPLOAD_PHOTO_SUCCESS = -18;
	public static final int ARG1_LOAD_PHOTO_FAIL = -17;
	public static final int ARG1_LOAD_PHOTO_SUCCESS = -16;
	public static final int CONTROL_SUCCESS = -9;

	public static final int BROADCAST_SUCCESS = -8;

	public static final int ARG1_E1 = -1;
	public static final int ARG1_E2 = -2;
	public static final int ARG1_1 = 1;
	public static final int ARG1_3 = 3;
	public static final int ARG1_5 = 5;
	public static final int ARG1_7 = 7;
	public static final int ARG1_9 = 9;
	public static final int ARG1_0B = 0x0B;
	public static final int ARG1_0D = 0x0D;
	public static final int ARG1_0F = 0x0F;
	public static final int ARG1_11 = 0x11;
	public static final int ARG1_13 = 0x13;
	/**
	 * From here the names give the byte in hex while the values are written in decimal. For
	 * example, 21 equals 0x15 and 33 equals 0x21.
	 */
	public static final int ARG1_15 = 21;
	public static final int ARG1_19 = 25;
	public static final int ARG1_21 = 33;
	public static final int ARG1_23 = 35;
	public static final int ARG1_25 = 37;
	public static final int ARG1_FB = 0xFB;
	public static final int ARG1_FC = 0xFC;
	public static final int ARG1_FD = 0xFD;
	public static final int ARG1_FF = 0xFF;
	public static final int ARG1_47=0x47;

}
