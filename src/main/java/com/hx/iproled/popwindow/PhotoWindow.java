/*
 * Bottom popup with camera, photo and cancel buttons, built like POPWindow but closable from
 * outside. A touch listener on the inflated root dismisses the window when a finger lifts above
 * the photo_window panel, so taps on the transparent area close it.
 */
package com.hx.iproled.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.xm.iproled.R;

//自定义PopupWindow
public class PhotoWindow extends PopupWindow {
	private View layout;
	public Button cameraB, photoB, cancelB;
	private Context context;

	@SuppressWarnings("deprecation")
	public PhotoWindow(Context context) {
		this.context = context;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout = mLayoutInflater.inflate(R.layout.photo_window, null);
		setContentView(layout);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		findViews();
		// 触摸退出
		layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A lift at y 300 with the panel top at 600 dismisses; a lift at or below the top
				// keeps the window open, and returning true consumes every touch on the root.
				int height = layout.findViewById(R.id.photo_window).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	private void findViews() {
		cameraB = (Button) layout.findViewById(R.id.photoview_camera);
		cancelB = (Button) layout.findViewById(R.id.photoview_cancel);
		photoB = (Button) layout.findViewById(R.id.photoview_photo);
	}
}
