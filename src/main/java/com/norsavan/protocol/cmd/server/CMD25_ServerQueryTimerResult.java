/*
 * Carries a list of TimerInfo behind the command byte; getBytes and fromBytes both go through
 * TimerInfoList, so each side sees an object holding the list rather than a bare array.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.TimerInfo;
import com.norsavan.protocol.object.other.TimerInfoList;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * CMD_Server_返回设备的定时列表
 * Command=0x25
 */
public class CMD25_ServerQueryTimerResult extends ServerCommand {
	public static final byte Command = 0x25;
	public List<TimerInfo> timerList;

	public CMD25_ServerQueryTimerResult() {
		CMDByte = Command;
		// The no-argument form starts with an empty list rather than null.
		timerList = new ArrayList<TimerInfo>();
	}

	public CMD25_ServerQueryTimerResult(List<TimerInfo> timerList) {
		CMDByte = Command;
		// The given list is stored by reference, so later changes to it show up in the encoded
		// bytes.
		this.timerList = timerList;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// The list goes wrapped in a TimerInfoList.
		String json = gson.toJson(new TimerInfoList(timerList));
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Needs at least one byte; the first is kept as CMDByte and the rest is read as JSON.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		// The decoded list replaces the old one, and fromBytes returns this same object.
		timerList = gson.fromJson(json, TimerInfoList.class).timerList;
		return this;
	}

	@Override
	public String toString() {
		return "timerList:" + timerList;
	}
}
