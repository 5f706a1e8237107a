/*
 * Holds app-wide static state: fixed server and protocol constants, the signed-in user's details,
 * the list of devices found by network search, fixed byte arrays and TCP connections kept by key.
 * All fields are public and static, so any class reads and replaces them directly.
 */
package com.tordelin.tcl.util;

import android.app.Activity;

import com.norsavan.protocol.object.AppEnv;
import com.norsavan.protocol.object.UserInfo;
import com.norsavan.protocol.object.device.TranDevice;
import com.tordelin.tcl.netinfo.ControlTcpSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GlobalData {

	public static final int PORT = 220;
	public static String HOST = System.getProperty("server.host", "www.lamp-server.example"); // 公网
	public static final String URL_SHOP = "http://shop.lamp-store.example/";

	public static final int type = 10007;
	public static final String FACTORY_ID = "%10007";
	public static final int APP_VERSION = 10000;

	public static final int MAX_FILTER_TIME = 2000;
	public static final int MAX_FILTER_LIGHT = 10000;

	public static UserInfo userInfo;
	public static String username;
	public static String pwd;// 当前账号密码

	public static boolean isLAN = false;// 是否局域网
	public static String deviceMac;// 保存局域网登录成功的设备mac
	public static AppEnv appEnv = new AppEnv("Android" + APP_VERSION, "" + APP_VERSION,
			APP_VERSION, null, "en", null, null);

	public static String macAddress;
	
	//存储网络搜索结果
	public static List<TranDevice> infos= new ArrayList<TranDevice>();
	
	/**
	 * Returns the shared list itself, so the lock does not cover what the caller then does with
	 * it.
	 */
	public static List<TranDevice> getInfos(){
		synchronized (infos) {return infos;}
	}
	
	public static void addInfo(TranDevice deviceInfo){
		synchronized (infos) {infos.add(deviceInfo);}
	}
	
	public static void clearDeviceInfos(){
		synchronized (infos) {infos.clear();}
	}
	
	public static void removeInfos(TranDevice deviceInfo){
		synchronized (infos) {infos.remove(deviceInfo);}
	}
	/**
	 * This overload removes by position and throws for an index out of range. The object overload
	 * removes the first equal element.
	 */
	public static void removeInfos(int index){
		synchronized (infos) {infos.remove(index);}
	}

	public static byte[] sendByte = new byte[] { (byte) 0xA5, 0x01, 0x00, 0x00,
			0x5A };
	/**
	 * timeONByte and timeOffByte copy sendByte[1] when the class loads, so a later change to
	 * sendByte[1] does not reach them.
	 */
	public static byte[] timeONByte = new byte[] { (byte) 0xA5, sendByte[1],
			0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x5A }; // 开启Timer
	public static byte[] timeOffByte = new byte[] { (byte) 0xA5, sendByte[1],
			0x09, 0x00, 0x00, 0x00, 0x00, 0x00, 0x5A }; // 关闭Timer

	public static TranDevice device;
	public static HashMap<String, ControlTcpSocket> tcpMap = new HashMap<String, ControlTcpSocket>();

	public static List<Activity> activities = new ArrayList<Activity>();
}
