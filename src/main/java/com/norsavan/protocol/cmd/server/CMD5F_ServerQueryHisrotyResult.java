/*
 * Carries a history query, a total and a list of rows behind the command byte, all three packed
 * into a CMD5E_Object for JSON and copied back out of it when decoding.
 */
package com.norsavan.protocol.cmd.server;

import com.norsavan.protocol.cmd.ServerCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.QueryHistory;
import com.norsavan.protocol.object.Row;
import com.norsavan.protocol.object.other.CMD5E_Object;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * CMD_Server_返回设备历史数据: the query, the total and one page of rows.
 * Command=0x5F
 */
public class CMD5F_ServerQueryHisrotyResult extends ServerCommand {
	public static final byte Command = 0x5F;
	public QueryHistory query;
	public int total;
	public List<Row> rows;

	public CMD5F_ServerQueryHisrotyResult() {
		// Without arguments, total is 0 and the other two fields are null.
		CMDByte = Command;
	}

	public CMD5F_ServerQueryHisrotyResult(QueryHistory query, int total, List<Row> rows) {
		CMDByte = Command;
		this.query = query;
		this.total = total;
		this.rows = rows;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ProtocolUtil.getGsonInstance();
		String json = gson.toJson(new CMD5E_Object(query, total, rows));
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
		// Needs at least one byte; the first becomes CMDByte and the rest is JSON in the default
		// charset.
		CMDByte = bytes[0];
		String json = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ProtocolUtil.getGsonInstance();
		// All three fields are replaced from the decoded wrapper, and fromBytes returns this same
		// object.
		CMD5E_Object obj = gson.fromJson(json, CMD5E_Object.class);
		query = obj.query;
		total = obj.total;
		rows = obj.rows;
		return this;
	}

	@Override
	public String toString() {
		return "query:" + query + ", total:" + total + ", rows:" + rows;
	}
}
