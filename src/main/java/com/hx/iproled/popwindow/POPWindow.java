/*
 * Bottom-anchored popup that inflates the popwindow layout once in the constructor and exposes its
 * six image buttons and choice text as public fields for the caller to wire up. The window spans
 * the full width, wraps its height, ignores outside touches and has a transparent background and
 * the AnimBottom animation.
 */
package com.hx.iproled.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xm.iproled.R;

public class POPWindow extends PopupWindow {
	public  ImageButton oneB,threeB,twoB,fourB,cB,allB;
	public  TextView text;
	private  View layout;

	@SuppressWarnings("deprecation")
	public POPWindow(Activity context) {
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = mLayoutInflater.inflate(R.layout.popwindow, null);
		setContentView(layout);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(false);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		 findViews();
	}
	/**
	 * Needs layout to be inflated first, so it runs at the end of the constructor; an id absent
	 * from the layout leaves its field null.
	 */
	private void findViews(){
		oneB = (ImageButton)layout.findViewById(R.id.one);
		threeB = (ImageButton)layout.findViewById(R.id.three);
		twoB = (ImageButton)layout.findViewById(R.id.two);
		fourB = (ImageButton)layout.findViewById(R.id.four);
		cB = (ImageButton)layout.findViewById(R.id.c);
		allB = (ImageButton)layout.findViewById(R.id.all);
		text = (TextView)layout.findViewById(R.id.popChoice);
	}
}
