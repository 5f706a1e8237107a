/*
 * Supplies two-digit labels to a wheel: 24 hour labels, or 60 minute labels when built with type
 * 1.
 */
package com.hx.iproled.adapter;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel items for the timer screens: hours 00-23, or minutes 00-59 with type 1.
 */
public class MWheelAdapter extends AbstractWheelTextAdapter {
	public static final String[] hour_str = new String[24];
	public static final String[] minute_str = new String[60];

	static {
		// One pass fills both tables: i = 7 gives "07" in minute_str and, being under 24, in
		// hour_str too.
		for (int i = 0; i < minute_str.length; i++) {
			minute_str[i] = String.format("%02d", i);
			if (i < hour_str.length) {
				hour_str[i] = minute_str[i];
			}
		}
	}

	private String[] items;

	public MWheelAdapter(Context context) {
		super(context);
		items = hour_str;
	}

	public MWheelAdapter(Context context, int type) {
		super(context);
		// Any type other than 1 gives hours.
		items = type == 1 ? minute_str : hour_str;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index];
	}
}
