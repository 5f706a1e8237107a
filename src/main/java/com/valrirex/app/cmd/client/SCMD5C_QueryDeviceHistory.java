/*
 * Carries a history query as JSON: an id, a start and an end, a group, page and page size, a func,
 * a desc flag and a time zone value. getBytes passes all nine fields by position to a QueryHistory
 * and serializes it with ProtocolUtil's Gson. fromBytes parses the body into a QueryHistory and
 * copies the nine fields back onto this instance, which it returns.
 */
package com.valrirex.app.cmd.client;

import com.norsavan.protocol.cmd.ClientCommand;
import com.norsavan.protocol.log.LogUtil;
import com.norsavan.protocol.object.QueryHistory;
import com.norsavan.protocol.other.ProtocolUtil;
import com.google.gson.Gson;

/**
 * SCMD5C<br>
 * 查询历史数据<br>
 * 查询历史数据<br>
 * 数据类型为JSON<br>
 *
 */
public class SCMD5C_QueryDeviceHistory extends ClientCommand {
	
	public static final byte Command = 0x5C;
	
	public String id;
	
	public String start;
	
	public String end;
	
	public String group;
	
	public int page;
	
	public int pagesize;
	
	public String func;
	
	public boolean desc;
	
	public int tzone;
	
	public SCMD5C_QueryDeviceHistory(){
		this.CMDByte = Command;
	}
	
	public SCMD5C_QueryDeviceHistory(String id, String start, String end,
			String group, int page, int pagesize, String func, boolean desc, int tzone){
		this.CMDByte = Command;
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
		// QueryHistory takes its arguments by position, so this order must match its constructor.
		// Swapping two Strings, or two ints such as page and pagesize, still compiles but sends
		// the wrong values.
		String json = gson.toJson(new QueryHistory(id, start, end, group, page, pagesize, func, desc, tzone));
		if(LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + json, 0);
		
		return ProtocolUtil.getBytes(CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		SCMD5C_QueryDeviceHistory cmd = null;
		if (bytes == null) {
			cmd = null;
		} else {
			cmd = this;
			cmd.CMDByte = bytes[0];
			String json = new String(bytes, 1, bytes.length - 1);//去掉协议头的字节数
			if(LogUtil.debug(0))
				LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
			Gson gson = ProtocolUtil.getGsonInstance();
			// An empty body makes obj null, and the copies below then throw NullPointerException.
			QueryHistory obj = gson.fromJson(json, QueryHistory.class);
			this.id = obj.id;
			this.start = obj.start;
			this.end = obj.end;
			this.group = obj.group;
			this.page = obj.page;
			this.pagesize = obj.pagesize;
			this.func = obj.func;
			this.desc = obj.desc;
			this.tzone = obj.tzone;
		}
			
		return cmd;
	}
}
