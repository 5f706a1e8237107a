/*
 * Integer codes written into Device.type and Device.subtype; TYPE_DEVICE (0) is the value the
 * DeviceStatus constructors assign. Subtype codes 1 and 2 reuse numbers of type codes but belong
 * only to the separate subtype field.
 */
package com.norsavan.protocol.object.device;

public class DeviceTypeConst {

	/** 设备 */
	public static final int TYPE_DEVICE = 0;
	/** 电量计量插座 */
	public static final int TYPE_POWER_SOCKET = 1;
	/** LED */
	public static final int TYPE_LED_DEVICE = 4;
	/** 空调 */
	public static final int TYPE_AIRCONDITION = 5;
	/** 空调 */
	public static final int TYPE_NUODE = 20;
	/** 红外学习控制设备 */
	public static final int TYPE_IR = 21;
	/** 小风机 */
	public static final int TYPE_FAN = 22;
	/** 一体机 */
	public static final int TYPE_YSL = 23;
	/** 空气净化器 */
	public static final int TYPE_AIR_PURIFIER = 24;
	
	
	/** 插座 */
	public static final int SUB_TYPE_SOCKET = 1;
	/** 开关 */
	public static final int SUB_TYPE_SWITCH = 2;
	
}
