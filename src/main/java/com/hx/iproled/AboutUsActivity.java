/*
 * Sets up a title bar, a back button and a WebView that loads an HTML string resource, and leaves
 * with a slide animation on either kind of back.
 */
package com.hx.iproled;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.xm.iproled.R;

/**
 * A page of text in a WebView, with back. UserOrderActivity shows the user agreement the same way.
 */
public class AboutUsActivity extends ParActivity implements View.OnClickListener {
	/**
	 * These are instance fields so that a subclass constructor can swap them before onCreate reads
	 * them.
	 */
	protected int layout = R.layout.about_activity;
	protected int webId = R.id.webView;
	protected int page = R.string.about;
	protected String titleText = "About us";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(layout);
		((TextView) findViewById(R.id.title)).setText(titleText);
		findViewById(R.id.back).setOnClickListener(this);
		((WebView) findViewById(webId)).loadDataWithBaseURL(null, getRes(page), "text/html", "utf-8", null);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		finish();
		// Called right after finish so the exit uses this slide pair instead of the default.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
