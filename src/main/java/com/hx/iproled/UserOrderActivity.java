package com.hx.iproled;

import com.xm.iproled.R;

/**
 * The user agreement that RegisterActivity links to.
 */
public class UserOrderActivity extends AboutUsActivity {

	public UserOrderActivity() {
		layout = R.layout.userorder_activity;
		webId = R.id.orderWeb;
		page = R.string.userorder;
		titleText = "User agreement";
	}
}
