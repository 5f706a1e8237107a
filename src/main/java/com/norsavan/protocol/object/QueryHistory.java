/*
 * Carries a history query to the server as a JSON body: device id, start and end text, group, page
 * number and page size, func, the desc flag and tzone. The one constructor sets all nine fields,
 * and toString lists them in declaration order.
 */
package com.norsavan.protocol.object;

/**
 * 设备历史数据查询条件
 */
public class QueryHistory extends JSONObject {
	private static final long serialVersionUID = 1L;

	public String id;
	public String start;
	public String end;
	public String group;
	public int page;
	public int pagesize;
	public String func;
	public boolean desc;
	public int tzone;

	public QueryHistory(String id, String start, String end, String group, int page, int pagesize, String func, boolean desc, int tzone) {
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
	public String toString() {
		return "id:" + id + ", start:" + start + ", end:" + end + ", group:" + group + ", page:" + page + ", pagesize:" + pagesize
				+ ", func:" + func + ", desc:" + desc + ", tzone:" + tzone;
	}
}
