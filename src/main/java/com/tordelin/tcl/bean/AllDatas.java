/*
 * Shared constants for device setup: result codes 0x00 to 0x07 index ERRORS_CONFIG, whose messages
 * are in the same order, while the CONFIG_STATE values form a separate status set.
 */
package com.tordelin.tcl.bean;

public class AllDatas
{
	public final static int SUCCESS_CONFIG = 0x00;
	public final static int ERROR_NO_DEVICE = 0x01;
	public final static int ERROR_CONNECT_TO_DEVICE = 0x02;
	public final static int ERROR_CONNECT_DEVICE_TIMEOUT = 0x03;
	public final static int ERROR_READ_DEVICE_MAC = 0x04;
	public final static int ERROR_READ_DEVICE_STATU = 0x05;
	public final static int ERROR_UDPSERVICE_START = 0x06;
	public final static int ERROR_CONFIGTHREAD_BREAK = 0x07;
	// 状态码
	public static final int CONFIG_STATE_DEVICE_NO_RESPOND = 0; // 设备未响应
	public static final int CONFIG_STATE_CHECKSUM_ERROR = -2; // 校验和错误
	public static final int CONFIG_STATE_FAIL = -1; // 配置失败
	public static final int CONFIG_STATE_SUCC = 1; // 配置成功
	public static final String[] ERRORS_CONFIG = {"成功", "没有发现设备！", "无法与设备建立连接！ ", "与设备连接超时！", "读取设备的mac地址超时！",
			"读取设备配置状态超时！", "UDP服务端启动异常！","配置线程被中断！"};

	
	/**
	 * Mutable statics; ConfigHelper.startConfig overwrites deviceWifi on each run.
	 */
	public static String HOST = "203.0.113.10";
	public static int PORT = 326;
	// 设备热点包含的SSID
	public static String deviceWifi = "iPROLED";

}
