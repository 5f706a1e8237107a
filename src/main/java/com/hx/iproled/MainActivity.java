/*
 * Drives the lamp-control screen, switching between a color fragment and a white fragment and
 * turning taps, long presses and slider drags into command bytes. Every control writes into the
 * shared `GlobalData.sendByte` array: index 1 holds the selected group, index 2 a command code and
 * index 3 its value. `sendData` then ships the array either as a CMD08 command or raw over the TCP
 * socket. Device state returned as a hex string flows back through `updateViews`, which refreshes
 * the group, mode, brightness and color. A single `Timer` resends a command every 300 ms while a
 * control is held.
 */
package com.hx.iproled;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.hx.iproled.fragment.RGBFragment;
import com.hx.iproled.fragment.WhiteFragment;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.hx.iproled.popwindow.POPWindow;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class MainActivity extends ParActivity implements
		View.OnClickListener, View.OnLongClickListener, RGBFragment.RGBClickListener,
		WhiteFragment.WhiteOnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Both fragments are created once in `findViews` and swapped into the same container, so their
	 * views exist only while attached.
	 */
	private RGBFragment rgbFragment;
	private WhiteFragment whiteFragment;
	// 白灯，彩灯
	private TextView rgbB, whiteB;
	private ImageButton backB, timerB;
	private ImageButton offB, onB;
	private LinearLayout segment;

	/**
	 * Last color byte, either reported by the device or taken from the wheel while dragging; it is
	 * also reapplied to the wheel after resume.
	 */
	private byte colorValue;
	/**
	 * Brightness byte, kept current by the slider so the repeating task always sends the latest
	 * position.
	 */
	private byte lightValue;
	/**
	 * Group code: 1–4 or 127 on the color screen, 128–131 or 255 on the white screen, as mapped in
	 * `setRGBWindow`.
	 */
	private int pSelected;
	/**
	 * Set by `onLongClick` so that the click Android delivers after a long press that returned
	 * false sends nothing.
	 */
	private boolean isLong;

	private boolean isWhite;
	/**
	 * Mode byte from the device state; while it equals 1, most adjusting controls return without
	 * sending.
	 */
	private int mode;

	private POPWindow rgbWindow;

	private Timer repeatTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before `setContentView`, because Android rejects window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViews();
		setCallbackListerner(viewListerner);

	}

	@Override
	protected void onResume() {
		checkIsNet();
		// The popup is built only on the first resume; `onRGBClick` and `onWhiteClick` call
		// `showAtLocation` on it without a null check, so they rely on this having run.
		if (rgbWindow == null) {
			rgbWindow = new POPWindow(this);
			rgbWindow.oneB.setOnClickListener(this);
			rgbWindow.twoB.setOnClickListener(this);
			rgbWindow.threeB.setOnClickListener(this);
			rgbWindow.fourB.setOnClickListener(this);
			rgbWindow.cB.setOnClickListener(this);
			rgbWindow.allB.setOnClickListener(this);
			rgbWindow.text.setOnClickListener(this);
		}
		rgbFragment.slider.setOnSeekBarChangeListener(this);

		if (GlobalData.device != null) {
			updateViews(GlobalData.device.devdata);

		}

		// Half a second later, the handler reapplies `colorValue` to the wheel, giving the color
		// fragment time to lay out.
		handler.sendEmptyMessageDelayed(1000, 500);
		super.onResume();
	}

	ParActivity.OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {

		@Override
		public void viewOperator(Message msg) {
			// Any callback first stops the pending `TimerTaskHelper` timer and closes open
			// dialogs, whatever its `arg1`.
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelAllDialog();
			switch (msg.arg1) {

			case MessageElementSet.CONTROL_SUCCESS:
				if (GlobalData.device != null) {
					// The reply object is the device's new state string; it is stored before
					// redrawing, so `GlobalData.device` and the screen stay in step.
					GlobalData.device.devdata = (String) msg.obj;
					updateViews(GlobalData.device.devdata);
				}
				break;
			case MessageElementSet.ARG1_9:
				// Swaps in the fresh device entry whose id matches the current one, so the redraw
				// uses the latest `devdata`.
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).id
							.equals(GlobalData.device.id)) {
						GlobalData.device = GlobalData.getInfos().get(i);
						break;
					}
				}
				updateViews(GlobalData.device.devdata);
				break;

			default:
				break;
			}

		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1000:
				if (!isWhite)
					rgbFragment.rgbCircleImageView.setCurrentValue(colorValue & 0xff);
				break;

			default:
				break;
			}
		}
	};

	private void findViews() {
		backB = (ImageButton) findViewById(R.id.mback);
		timerB = (ImageButton) findViewById(R.id.timerB);
		onB = (ImageButton) findViewById(R.id.onB);
		offB = (ImageButton) findViewById(R.id.offB);

		segment = (LinearLayout) findViewById(R.id.radioGroup);
		rgbB = (TextView) findViewById(R.id.rgbR);
		whiteB = (TextView) findViewById(R.id.whiteR);

		// Only the color fragment is attached at start, so `isWhite` starting false matches what
		// is shown.
		rgbFragment = new RGBFragment();

		FragmentManager fManager = getFragmentManager();
		FragmentTransaction transaction = fManager.beginTransaction();
		transaction.replace(R.id.frag, rgbFragment);
		transaction.commit();

		whiteFragment = new WhiteFragment();

		rgbFragment.setrGBClickListener(this);

		whiteFragment.setWhiteOnClickListener(this);

		backB.setOnClickListener(this);
		rgbB.setOnClickListener(this);
		whiteB.setOnClickListener(this);
		timerB.setOnClickListener(this);

		onB.setOnClickListener(this);
		offB.setOnClickListener(this);

		onB.setOnLongClickListener(this);
		offB.setOnLongClickListener(this);

	}

	@Override
	void receiveCMDFC() {
		// Same id lookup as in `viewListerner`: refreshes the current device from the info list
		// before redrawing.
		for (int i = 0; i < GlobalData.getInfos().size(); i++) {
			if (GlobalData.getInfos().get(i).id.equals(GlobalData.device.id)) {
				GlobalData.device = GlobalData.getInfos().get(i);
				break;
			}
		}
		updateViews(GlobalData.device.devdata);
		super.receiveCMDFC();
	}

	private void updateViews(String state) {
		// Accepts only 40-byte frames whose first byte is 0xA5; anything else leaves the screen
		// untouched.
		byte[] stateByte = Util.hexStringToBytes(state);
		if (stateByte.length == 40 && (stateByte[0] & 0xff) == 0xA5) {
			int selected = stateByte[2] & 0xff;
			// Frames for the other screen's group range are ignored. For example, byte 2 = 0x81
			// (129) is dropped on the color screen but accepted on the white screen.
			if (isWhite) {
				if (selected < 128)
					return;
			} else {
				if (selected >= 128)
					return;
			}
			pSelected = stateByte[2] & 0xff;
			GlobalData.sendByte[1] = (byte) pSelected;
			// The mode byte selects the lamp icon: 0 gives normal, 1 gives long-press, and any
			// other value gives pressed.
			mode = stateByte[5];
			if (mode == 0) {
				if (isWhite)
					whiteFragment.lightI
							.setBackgroundResource(R.drawable.light_normal);
				else
					rgbFragment.lightI
							.setBackgroundResource(R.drawable.light_normal);
			} else if (mode == 1) {
				if (isWhite)
					whiteFragment.lightI
							.setBackgroundResource(R.drawable.light_longpress);
				else
					rgbFragment.lightI
							.setBackgroundResource(R.drawable.light_longpress);
			} else {
				if (isWhite)
					whiteFragment.lightI
							.setBackgroundResource(R.drawable.light_press);
				else
					rgbFragment.lightI
							.setBackgroundResource(R.drawable.light_press);
			}
			setRGBWindow();

			// Both values are stored even on the white screen, but only the color screen pushes
			// them to the slider and wheel; `& 0xff` turns a stored -56 back into 200.
			lightValue = stateByte[6];
			colorValue = stateByte[4];
			if (!isWhite) {
				rgbFragment.slider.setProgress(lightValue & 0xff);
				rgbFragment.rgbCircleImageView.setCurrentValue(colorValue & 0xff);
			}

		}
	}

	@Override
	public void onClick(View v) {
		FragmentTransaction transaction = null;
		Bundle bundle = null;
		Intent intent = null;
		switch (v.getId()) {
		// 返回
		case R.id.mback:
			onBackPressed();
			break;
		// 彩灯
		case R.id.rgbR:

			if (rgbWindow != null && rgbWindow.isShowing())
				rgbWindow.dismiss();
			isWhite = false;
			// Any value of 5 or more is forced back to group 1, including the color "all" code 127
			// and every white code. For example, leaving white group 130 sends group 1.
			if (pSelected >= 5) {
				pSelected = 1;
			}
			// Code 2 with value 0 is sent on every switch to the color screen, before the fragment
			// change is committed.
			GlobalData.sendByte[1] = (byte) pSelected;
			GlobalData.sendByte[2] = 2;
			GlobalData.sendByte[3] = 0;
			sendData();
			transaction = getFragmentManager().beginTransaction();
			rgbB.setTextColor(Color.WHITE);
			whiteB.setTextColor(Color.BLACK);
			segment.setBackgroundResource(R.drawable.rgb);
			transaction.replace(R.id.frag, rgbFragment);
			transaction.commit();
			break;
		// 白灯
		case R.id.whiteR:
			if (rgbWindow != null && rgbWindow.isShowing())
				rgbWindow.dismiss();
			isWhite = true;
			// White groups start at 128, so any color group is lifted to the first white group.
			if (pSelected < 128) {
				pSelected = 128;
			}
			GlobalData.sendByte[1] = (byte) pSelected;
			GlobalData.sendByte[2] = 2;
			GlobalData.sendByte[3] = 0;
			transaction = getFragmentManager().beginTransaction();
			whiteB.setTextColor(Color.WHITE);
			rgbB.setTextColor(Color.BLACK);
			segment.setBackgroundResource(R.drawable.white);
			transaction.replace(R.id.frag, whiteFragment);
			transaction.commit();
			// Sent after the commit, so the white screen's views exist when the lamp's answer
			// is shown.
			sendData();
			break;
		// 跳转到定时页面
		case R.id.timerB:
			bundle = new Bundle();
			intent = new Intent(MainActivity.this, TimerActivity.class);
			// Aligns the group with the current screen before opening the timer page, which
			// receives only the `isWhite` flag.
			if (isWhite) {
				if (pSelected < 128) {
					pSelected = 128;
					GlobalData.sendByte[1] = (byte) pSelected;
				}
			} else {
				if (pSelected >= 128) {
					pSelected = 1;
					GlobalData.sendByte[1] = (byte) pSelected;
				}
			}
			intent.putExtra("isWhite", isWhite);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.onB:
			// A long press already sent its own command, so this click only clears the flag.
			if (isLong) {
				isLong = false;
			} else {
				GlobalData.sendByte[2] = 1;
				GlobalData.sendByte[1] = (byte) pSelected;
				GlobalData.sendByte[3] = 1;
				sendData();
			}
			break;
		case R.id.offB:
			if (isLong) {
				isLong = false;
			} else {
				GlobalData.sendByte[2] = 1;
				GlobalData.sendByte[1] = (byte) pSelected;
				GlobalData.sendByte[3] = 0;
				sendData();
			}
			break;
		case R.id.popChoice:
			if (rgbWindow != null && rgbWindow.isShowing())
				rgbWindow.dismiss();
			break;
		case R.id.one:
			if (isWhite)
				pSelected = 128;
			else
				pSelected = 1;

			sendComData();
			break;
		case R.id.two:
			if (isWhite)
				pSelected = 129;
			else
				pSelected = 2;
			sendComData();
			break;
		case R.id.three:
			if (isWhite)
				pSelected = 130;
			else
				pSelected = 3;
			sendComData();
			break;
		case R.id.four:
			if (isWhite)
				pSelected = 131;
			else
				pSelected = 4;
			sendComData();
			break;
		case R.id.c:
			// Uses the current group unchanged with code 7 and value 0x55.
			GlobalData.sendByte[1] = (byte) pSelected;
			GlobalData.sendByte[2] = 7;
			GlobalData.sendByte[3] = 0X55;
			sendData();

			break;
		case R.id.all:
			// "All" is 255 for white and 127 for color; `setRGBWindow` maps both codes to
			// "Group-ALL".
			if (isWhite)
				pSelected = 255;
			else
				pSelected = 127;
			sendComData();

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {

		// A held control's repeat stops before the device it sends to is cleared.
		cancelTimer();
		// The device is cleared only when a socket exists; with no socket, `GlobalData.device` is
		// left as it was.
		if (controlTcpSocket != null) {
			controlTcpSocket.stopSocket();
			GlobalData.device = null;
		}

		if (rgbWindow != null && rgbWindow.isShowing())
			rgbWindow.dismiss();
		finish();
		super.onBackPressed();
	}

	@Override
	public void onRGBClick(View v) {
		if (v == rgbFragment.rpop) {
			if (rgbWindow != null && rgbWindow.isShowing()) {
				rgbWindow.dismiss();
			} else {
				rgbWindow.showAtLocation(rgbFragment.rpop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
		// The group is written before any branch, so each command below carries the current
		// selection.
		GlobalData.sendByte[1] = (byte) pSelected;
		if (v == rgbFragment.speed_addB) {

			if (mode == 1)
				return;
			GlobalData.sendByte[2] = 4;
			GlobalData.sendByte[3] = 1;
			sendData();
		}
		if (v == rgbFragment.speed_deB) {
			if (mode == 1)
				return;
			GlobalData.sendByte[2] = 4;
			GlobalData.sendByte[3] = 2;
			sendData();
		}
		if (v == rgbFragment.modelB) {
			if (mode == 1)
				return;
			GlobalData.sendByte[2] = 4;
			GlobalData.sendByte[3] = 3;
			sendData();
		}

		if (v == rgbFragment.rgbCircleImageView) {
			if (mode == 1)
				return;

			// A tap on the wheel ends any repeat started by `onRGBTouch` before sending the single
			// code-5 value.
			cancelTimer();

			GlobalData.sendByte[2] = 5;
			GlobalData.sendByte[3] = rgbFragment.rgbValue;
			sendData();
		}
	}

	@Override
	public void onLongRGBClick() {
		// Mode 0 or 2 sends code 2 with value 1; any other mode sends value 2. The group byte is
		// whatever an earlier call last wrote.
		if (mode == 0 || mode == 2) {
			GlobalData.sendByte[2] = 2;
			GlobalData.sendByte[3] = 1;
		} else {
			GlobalData.sendByte[2] = 2;
			GlobalData.sendByte[3] = 2;
		}
		sendData();
	}

	@Override
	public void onWhiteClick(View v, boolean longEnd) {
		GlobalData.sendByte[1] = (byte) pSelected;
		// Each direction stops the repeat started by its long press; when `longEnd` is true, the
		// press is only ending, so nothing more is sent.
		if (v == whiteFragment.left) {
			if (mode == 1)
				return;
			cancelTimer();
			if (!longEnd) {
				GlobalData.sendByte[2] = 4;
				GlobalData.sendByte[3] = 6;
				sendData();
			}

		}
		if (v == whiteFragment.right) {
			if (mode == 1)
				return;

			cancelTimer();
			if (!longEnd) {
				GlobalData.sendByte[2] = 4;
				GlobalData.sendByte[3] = 7;
				sendData();
			}

		}
		if (v == whiteFragment.up) {
			if (mode == 1)
				return;
			cancelTimer();
			if (!longEnd) {
				GlobalData.sendByte[2] = 4;
				GlobalData.sendByte[3] = 4;
				sendData();
			}

		}
		if (v == whiteFragment.down) {
			if (mode == 1)
				return;

			cancelTimer();
			if (!longEnd) {
				GlobalData.sendByte[2] = 4;
				GlobalData.sendByte[3] = 5;
				sendData();
			}

		}

		if (v == whiteFragment.pop) {
			if (rgbWindow != null && rgbWindow.isShowing()) {
				rgbWindow.dismiss();
			} else {
				rgbWindow.showAtLocation(whiteFragment.pop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}

	}

	private void setRGBWindow() {
		// Each group code and its color or white counterpart (0x01/0x80 … 0x04/0x83, 0x7f/0xff)
		// highlight one popup button and label both screens. A code outside these pairs changes
		// nothing.
		if (pSelected == 0x80 || pSelected == 0x01) {
			if (isWhite)
				whiteFragment.wtext.setText("Group-1");
			else
				rgbFragment.rtext.setText("Group-1");
			rgbWindow.text.setText("Group-1");
			rgbWindow.oneB.setImageResource(R.drawable.one_select);
			rgbWindow.twoB.setImageResource(R.drawable.two_normal);
			rgbWindow.threeB.setImageResource(R.drawable.three_normal);
			rgbWindow.fourB.setImageResource(R.drawable.four_normal);
			rgbWindow.allB.setImageResource(R.drawable.all_normal);
		}

		if (pSelected == 0x81 || pSelected == 0x02) {
			if (isWhite)
				whiteFragment.wtext.setText("Group-2");
			else
				rgbFragment.rtext.setText("Group-2");
			rgbWindow.text.setText("Group-2");
			rgbWindow.oneB.setImageResource(R.drawable.one_normal);
			rgbWindow.twoB.setImageResource(R.drawable.two_select);
			rgbWindow.threeB.setImageResource(R.drawable.three_normal);
			rgbWindow.fourB.setImageResource(R.drawable.four_normal);
			rgbWindow.allB.setImageResource(R.drawable.all_normal);
		}

		if (pSelected == 0x82 || pSelected == 0x03) {
			if (isWhite)
				whiteFragment.wtext.setText("Group-3");
			else
				rgbFragment.rtext.setText("Group-3");
			rgbWindow.text.setText("Group-3");
			rgbWindow.oneB.setImageResource(R.drawable.one_normal);
			rgbWindow.twoB.setImageResource(R.drawable.two_normal);
			rgbWindow.threeB.setImageResource(R.drawable.three_select);
			rgbWindow.fourB.setImageResource(R.drawable.four_normal);
			rgbWindow.allB.setImageResource(R.drawable.all_normal);
		}

		if (pSelected == 0x83 || pSelected == 0x04) {
			if (isWhite)
				whiteFragment.wtext.setText("Group-4");
			else
				rgbFragment.rtext.setText("Group-4");
			rgbWindow.text.setText("Group-4");
			rgbWindow.oneB.setImageResource(R.drawable.one_normal);
			rgbWindow.twoB.setImageResource(R.drawable.two_normal);
			rgbWindow.threeB.setImageResource(R.drawable.three_normal);
			rgbWindow.fourB.setImageResource(R.drawable.four_select);
			rgbWindow.allB.setImageResource(R.drawable.all_normal);
		}

		if (pSelected == 0xff || pSelected == 0x7f) {
			if (isWhite)
				whiteFragment.wtext.setText("Group-ALL");
			else
				rgbFragment.rtext.setText("Group-ALL");
			rgbWindow.text.setText("Group-ALL");
			rgbWindow.oneB.setImageResource(R.drawable.one_normal);
			rgbWindow.twoB.setImageResource(R.drawable.two_normal);
			rgbWindow.threeB.setImageResource(R.drawable.three_normal);
			rgbWindow.fourB.setImageResource(R.drawable.four_normal);
			rgbWindow.allB.setImageResource(R.drawable.all_select);
		}

	}

	/**
	 * Group choices in the popup all send code 6 with value 0xAA, which carries the new group in
	 * byte 1.
	 */
	private void sendComData() {
		GlobalData.sendByte[1] = (byte) pSelected;
		GlobalData.sendByte[2] = 6;
		GlobalData.sendByte[3] = (byte) 0xAA;
		sendData();
	}

	private void sendData() {
		// Without a direct link (`checkIsNet()` false) and off LAN, the bytes go as hex in the
		// device's `devdata` through a CMD08 command. Otherwise they are written raw to
		// `controlTcpSocket`.
		if (!checkIsNet() && !GlobalData.isLAN) {
			GlobalData.device.devdata = Util.bytesToHexString(GlobalData.sendByte);
			CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(
					GlobalData.device);
			PublicCmdHelper.getInstance().sendCmd(cmd08);
		} else {
			controlTcpSocket.sendMessage(GlobalData.sendByte);
		}
	}

	@Override
	public void onLongWhiteClick(View v) {

		// Any long press on the white screen first stops a running repeat.
		cancelTimer();
		if (v == whiteFragment.lightI) {
			if (mode == 0 || mode == 2) {
				GlobalData.sendByte[2] = 2;
				GlobalData.sendByte[3] = 1;
			} else {
				GlobalData.sendByte[2] = 2;
				GlobalData.sendByte[3] = 2;
			}
			sendData();
		}
		if (v == whiteFragment.up) {
			// Repeating is started only when the socket path is in use; otherwise a long press on
			// a direction sends nothing.
			if (checkIsNet() || GlobalData.isLAN) {
				cancelTimer();
				startTimer(4, 4);
			}
		}
		if (v == whiteFragment.down) {
			if (checkIsNet() || GlobalData.isLAN) {
				cancelTimer();
				startTimer(4, 5);
			}
		}
		if (v == whiteFragment.left) {
			if (checkIsNet() || GlobalData.isLAN) {
				cancelTimer();
				startTimer(4, 6);
			}
		}
		if (v == whiteFragment.right) {
			if (checkIsNet() || GlobalData.isLAN) {
				cancelTimer();
				startTimer(4, 7);
			}
		}

	}

	/**
	 * Does nothing if a timer already runs, so every caller cancels first. The task fires at once
	 * and then every 300 ms on the timer's own thread.
	 */
	private void startTimer(final int controlID, final int value) {
		if (repeatTimer == null) {
			repeatTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					GlobalData.sendByte[2] = (byte) controlID;
					// Values 0 and 1 are selectors, not literals. For example, `startTimer(3, 1)`
					// repeats code 3 with the live `lightValue`, and `startTimer(4, 6)` sends the
					// literal 6.
					if (value == 0)
						GlobalData.sendByte[3] = rgbFragment.rgbValue;
					else if (value == 1)
						GlobalData.sendByte[3] = lightValue;
					else
						GlobalData.sendByte[3] = (byte) value;
					sendData();
				}
			};

			repeatTimer.schedule(task, 0, 300);
		}
	}

	private void cancelTimer() {
		if (repeatTimer != null) {
			// A cancelled `Timer` cannot be rescheduled, so the field is nulled to let
			// `startTimer` build a new one.
			repeatTimer.cancel();
			repeatTimer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Stops the repeat so its thread does not keep sending after the activity is gone.
		cancelTimer();
		super.onDestroy();
	}

	@Override
	public void onRGBTouch() {

		if (mode == 1)
			return;
		if (!checkIsNet() && !GlobalData.isLAN)
			return;
		// Seeds `colorValue` from the wheel, then repeats code 5, whose task reads
		// `rgbFragment.rgbValue` on each tick while the finger moves.
		colorValue = rgbFragment.rgbValue;

		cancelTimer();
		startTimer(5, 0);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A progress of 200 is stored as byte -56, which is still sent as 0xC8.
		lightValue = (byte) seekBar.getProgress();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (mode == 1)
			return;
		if (!checkIsNet() && !GlobalData.isLAN)
			return;
		lightValue = (byte) seekBar.getProgress();
		cancelTimer();
		startTimer(3, 1);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The repeat is cancelled before the mode check, so it stops even when mode 1 blocks the
		// final send.
		cancelTimer();
		if (mode == 1)
			return;
		GlobalData.sendByte[2] = 3;
		GlobalData.sendByte[3] = (byte) rgbFragment.slider.getProgress();
		sendData();
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning false lets the click fire afterwards; this flag makes `onClick` skip it.
		isLong = true;
		cancelTimer();
		switch (v.getId()) {
		case R.id.onB:
			// A long press on "on" sends code 2 with value 2, and a long press on "off" sends
			// value 1, using the group byte left by earlier calls.
			GlobalData.sendByte[2] = 2;
			GlobalData.sendByte[3] = 2;
			sendData();

			break;
		case R.id.offB:
			GlobalData.sendByte[2] = 2;
			GlobalData.sendByte[3] = 1;
			sendData();

			break;
		}

		return false;
	}
}
