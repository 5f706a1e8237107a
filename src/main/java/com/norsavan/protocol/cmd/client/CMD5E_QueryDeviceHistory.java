/*
 * Carries a client request for a device's history: a device id, start and end bounds, a group,
 * paging values, a func string, a sort flag and a time-zone integer. getBytes copies all nine
 * fields into a QueryHistory, serializes it with the shared Gson instance and frames it behind the
 * 0x5E command byte. fromBytes reads the tag from byte 0, parses the remaining bytes as
 * QueryHistory JSON and copies each field back into this instance.
 */
package com.norsavan.protocol.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.QueryHistory;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * CMD_Client_请求设备历史数据
 * Command=0x5E
 */
public class CMD5E_QueryDeviceHistory extends ClientCommand {
	public static final byte Command=0x5E;

	public String id;
	public String start;
	public String end;
	public String group;
	public int page;
	public int pagesize;
	public String func;
	public boolean desc;
	public int tzone;

	public CMD5E_QueryDeviceHistory() {
		CMDByte=Command;
	}

	public CMD5E_QueryDeviceHistory(String id, String start, String end,
			String group, int page, int pagesize, String func, boolean desc,
			int tzone) {
		CMDByte=Command;
		this.id = id;
		this.start = start;
		this.end = end;
		this.group = group;
		this.page = page;
		this.pagesize = pagesize;
		this.func = func;
		this.desc = desc;
		this.tzone = tzone;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		// Arguments are passed by position, so swapping two String or two int values here would
		// still compile but put the values in the wrong JSON fields.
		String json = gson.toJson(new QueryHistory(id, start, end, group, page,
				pagesize, func, desc, tzone));
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		}
		return ProtocolUtil.getBytes(CMDByte, json);
	}
	
	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// fromBytes keeps whatever tag the frame carries, and the debug log prints the full JSON
		// body.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		QueryHistory obj = gson.fromJson(json, QueryHistory.class);
		id = obj.id;
		start = obj.start;
		end = obj.end;
		group = obj.group;
		page = obj.page;
		pagesize = obj.pagesize;
		func = obj.func;
		desc = obj.desc;
		tzone = obj.tzone;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("id:");
		builder.append(id);
		builder.append(", start:");
		builder.append(start);
		builder.append(", end:");
		builder.append(end);
		builder.append(", group:");
		builder.append(group);
		builder.append(", page:");
		builder.append(page);
		builder.append(", pagesize:");
		builder.append(pagesize);
		builder.append(", func:");
		builder.append(func);
		builder.append(", desc:");
		builder.append(desc);
		builder.append(", tzone:");
		builder.append(tzone);
		return builder.toString();
	}
}
