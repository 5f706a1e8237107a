package com.hx.iproled.deletelistview;

/**
 * 删除/单机事件的监听
 * 
 */
public interface OnDeleteListioner {
	/**
	 * 单机事件
	 */
	void onBack();

	/**
	 * 删除某一项
	 *
	 * @param deleteItem  点击的item
	 * @param deleteIndex item's index in listview
	 */
	void onDelete(int deleteItem, int deleteIndex);

	/**
	 * 某些项不响应点击删除事件
	 */
	boolean isCandelete(int index);
}
