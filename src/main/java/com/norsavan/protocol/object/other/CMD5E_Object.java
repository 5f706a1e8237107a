/*
 * History result payload that holds the QueryHistory it answers, a total count and a list of Row
 * entries. The list is stored by reference.
 */
package com.norsavan.protocol.object.other;

import com.norsavan.protocol.object.JSONObject;
import com.norsavan.protocol.object.QueryHistory;
import com.norsavan.protocol.object.Row;

import java.util.List;

public class CMD5E_Object extends JSONObject {

	private static final long serialVersionUID = 1L;
	
	public QueryHistory query;
	public int total;
	public List<Row> rows;
	
	public CMD5E_Object(QueryHistory query, int total, List<Row> rows) {
		this.query = query;
		this.total = total;
		this.rows = rows;
	}
	
}
