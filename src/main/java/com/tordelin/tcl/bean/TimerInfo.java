/*
 * Serializable timer record: slot index, database id, status, mark, hour, minute, light and colour
 * values.
 */
package com.tordelin.tcl.bean;

import java.io.Serializable;

public class TimerInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int index; //当前产品中的第几个定时器
	public int Id; //数据库id
	public int status;//开关定时器状态,开始时间
	public int mark;
	public int hour;
	public int minute;
	public int lightValue;
	public int colorValue;

}
