package com.hx.iproled.deletelistview;

/**
 * ListView单机事件接口
 * 
 */
public interface ListViewonSingleTapUpListenner {
	/**
	 * 单机事件
	 */
	void onSingleTapUp();
}
