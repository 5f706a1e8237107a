/*
 * Edits one timer entry for a white light with a brightness level and a colour-temperature level,
 * each kept in 1–11 and changed by the arrow buttons. A long press on the light icon switches
 * between the values 85 and 170. The TimerInfo arrives in the intent extra "timerinfo", and the
 * wheels set its hour and minute. The levels are held in fields and copied into the TimerInfo only
 * by sendData. Save builds the ON or OFF frame in GlobalData, stores its hex on GlobalData.device,
 * and sends it by TCP or by CMD08_ControlDevice. The screen finishes when the callback sees a
 * success or refresh while isSet is true.
 */
package com.hx.iproled;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.hx.iproled.adapter.MWheelAdapter;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.bean.TimerInfo;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TimerWhiteActivity extends ParActivity implements View.OnClickListener,
		OnWheelChangedListener, View.OnLongClickListener {
	
	private ImageButton backB;
	private Button saveB;
	private Context context;
	private TextView title;
	
	private Button lightB;
	private Button cwB;

	private ImageButton leftB;
	private ImageButton rightB;
	private ImageButton upB;
	private ImageButton downB;

	private ImageView lightIB;


	private WheelView first_wheel;
	private WheelView second_wheel;

	private TimerInfo timerInfo;
	/**
	 * Working brightness, which is either 1–11 or the long-press values 85 or 170. It reaches
	 * timerInfo only on Save.
	 */
	private int lightValue;
	/**
	 * Working colour level, kept in 1–11 by the clamps in findViews and onClick.
	 */
	private int colorValue;
	private boolean isLong;
	private boolean isNight;
	private boolean isSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_white_activity);
		context=this;
		checkIsNet();
		findViews();
		// When a Save is pending, a success reply or a device-list refresh that finds the current
		// device closes the screen.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case MessageElementSet.CONTROL_SUCCESS:
					if (GlobalData.device!=null) {
						GlobalData.device.devdata = (String) msg.obj;
					}
					if(isSet){      //点击保存时进行判断
						finish();
						isSet=false;
					}
					break;
				case MessageElementSet.ARG1_9:
					// Re-points GlobalData.device at the same-id entry in the refreshed list. The
					// screen is finished only when a match is found.
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).id
								.equals(GlobalData.device.id)) {
							GlobalData.device = GlobalData.getInfos().get(i);
							if(isSet){     //点击保存时进行判断
								finish();
								isSet=false;
							}
							break;
						}
					}
					break;
				}
			}
		
		});
	}

	private void findViews() {
		backB=(ImageButton) findViewById(R.id.back);
		title=(TextView) findViewById(R.id.title);
		title.setText("White");
		saveB=(Button) findViewById(R.id.t_edit);
		saveB.setText("Save");
		saveB.setVisibility(View.VISIBLE);

		first_wheel=(WheelView) findViewById(R.id.first);
		second_wheel=(WheelView) findViewById(R.id.second);
		
		upB=(ImageButton) findViewById(R.id.up);
		downB=(ImageButton) findViewById(R.id.down);
		leftB=(ImageButton) findViewById(R.id.left);
		rightB=(ImageButton) findViewById(R.id.right);
		
		lightIB = (ImageView) findViewById(R.id.light_b);
		lightB = (Button) findViewById(R.id.w_light_b);
		cwB = (Button) findViewById(R.id.w_cw_b);
		
		setWheel(first_wheel);
		setWheel(second_wheel);
		first_wheel.setViewAdapter(new MWheelAdapter(context));
		second_wheel.setViewAdapter(new MWheelAdapter(context,1));
		
		backB.setOnClickListener(this);
		leftB.setOnClickListener(this);
		rightB.setOnClickListener(this);
		upB.setOnClickListener(this);
		downB.setOnClickListener(this);
		saveB.setOnClickListener(this);
		lightIB.setOnLongClickListener(this);
		
		timerInfo = (TimerInfo) getIntent().getSerializableExtra("timerinfo");
		// A stored colour outside 1–11 is pulled to the nearest end, so 0 becomes 1 and 15 becomes
		// 11.
		lightValue = timerInfo.lightValue;
		colorValue = timerInfo.colorValue;
		if(colorValue>=12)
			colorValue=11;
		if(colorValue<1)
			colorValue=1;
		if(timerInfo.hour>=24)
			timerInfo.hour=0;
		if(timerInfo.minute>=60)
			timerInfo.minute=0;
		first_wheel.setCurrentItem(timerInfo.hour);
		second_wheel.setCurrentItem(timerInfo.minute);
		// The values 85 and 170 only change the icon. Any other brightness is raised to at least 1
		// and shown as a number.
		if (timerInfo.lightValue == 85) {
			isNight = true;
			lightIB.setBackgroundResource(R.drawable.light_longpress);
		} else if (timerInfo.lightValue == 170) {
			isNight = false;
			lightIB.setBackgroundResource(R.drawable.light_press);
		} else {
			isNight = false;
			lightIB.setBackgroundResource(R.drawable.light_normal);
			if (lightValue < 1)
				lightValue = 1;
			lightB.setText("" + lightValue );
		}
		cwB.setText("" + colorValue);
		
	}
	
	/**
	 * Both wheels share one appearance and report changes to onChanged.
	 */
	private void setWheel(WheelView wheelView){
		wheelView.setVisibleItems(5);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(0x00ffffff, 0x00ffffff, 0x00ffffff);
		wheelView.addChangingListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.light_b:
			if (isLong) {
				isLong = false;
				return;
			}
			break;
		case R.id.up:
			// Values of 12 or more, such as 85 or 170 after a long press, restart at 1 before the
			// step. So 170 becomes 2, and 11 stays capped at 11.
			if (lightValue >= 12) {
				lightValue = 1;
			}
			lightValue++;
			if (lightValue >= 11) {
				lightValue = 11;
			}
			isNight = false;
			lightB.setText("" + lightValue);
			lightIB.setBackgroundResource(R.drawable.light_normal);
			break;
		case R.id.left:
			// Left raises and right lowers the colour level. Each press moves it by one, within
			// 1–11.
			colorValue++;
			if (colorValue >= 12) {
				colorValue = 11;
			}
			isNight = false;
			cwB.setText("" + colorValue);
			lightIB.setBackgroundResource(R.drawable.light_normal);
			break;
		case R.id.right:
			colorValue--;
			if (colorValue < 1) {
				colorValue = 1;
			}
			isNight = false;
			cwB.setText("" + colorValue);
			lightIB.setBackgroundResource(R.drawable.light_normal);
			break;
		case R.id.down:
			// Stepping down from 85 or 170 restarts at 1, goes to 0, and is clamped back to 1.
			if (lightValue >= 12) {
				lightValue = 1;
			}
			lightValue--;
			if (lightValue < 1) {
				lightValue = 1;
			}
			isNight = false;
			lightIB.setBackgroundResource(R.drawable.light_normal);
			lightB.setText("" + lightValue);
			break;
		case R.id.back:
			onBackPressed();
			break;
		// Save marks isSet, so the next success reply closes the screen.
		case R.id.t_edit:
			isSet = true;
			sendData();
			break;
		}
	}

	@Override
	void receiveCMDFC() {
		for (int i = 0; i < GlobalData.getInfos().size(); i++) {
			if (GlobalData.getInfos().get(i).id.equals(GlobalData.device.id)) {
				GlobalData.device = GlobalData.getInfos().get(i);
				checkIsNet();
				break;
			}
		}
		super.receiveCMDFC();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index is mapped through the adapter's strings back to an hour or minute.
		if(wheel==first_wheel){
			timerInfo.hour=Integer.parseInt(MWheelAdapter.hour_str[newValue]);
		}
		if(wheel==second_wheel){
			timerInfo.minute=Integer.parseInt(MWheelAdapter.minute_str[newValue]);
		}
	}

	private void sendData() {
		// The working levels are committed to timerInfo here, so cancelling leaves the passed-in
		// TimerInfo's levels untouched.
		timerInfo.lightValue = lightValue;
		timerInfo.colorValue = colorValue;
		timerInfo.status = timerInfo.index + 128;
		
		Calendar nowTime = Calendar.getInstance();
		int hour=nowTime.get(Calendar.HOUR_OF_DAY);
		int minute=nowTime.get(Calendar.MINUTE);
		
		// An ON frame carries status, time, light, colour and the current time in bytes 3–9. An
		// OFF frame carries status, time and the current time in bytes 3–7.
		if (timerInfo.mark == 1) {
			GlobalData.timeONByte[3] = (byte) timerInfo.status;
			GlobalData.timeONByte[4] = (byte) timerInfo.hour;
			GlobalData.timeONByte[5] = (byte) timerInfo.minute;
			GlobalData.timeONByte[6] = (byte) timerInfo.lightValue;
			GlobalData.timeONByte[7] = (byte) timerInfo.colorValue;
			
			GlobalData.timeONByte[8] = (byte) hour;
			GlobalData.timeONByte[9] = (byte) minute;
			// Forces the top bit of sendByte[1] on by replacing 0x00–0x7F with 0x80 (-128). Byte 1
			// of the frame copies the result.
			if ((GlobalData.sendByte[1] & 0xff) < 128) {
				GlobalData.sendByte[1] = -128;
			}
			GlobalData.timeONByte[1] = GlobalData.sendByte[1];
			GlobalData.device.devdata = Util
					.bytesToHexString(GlobalData.timeONByte);
			if(checkIsNet() || GlobalData.isLAN){
				controlTcpSocket.sendMessage(GlobalData.timeONByte);
			}
		} else {
			GlobalData.timeOffByte[3] = (byte) timerInfo.status;
			GlobalData.timeOffByte[4] = (byte) timerInfo.hour;
			GlobalData.timeOffByte[5] = (byte) timerInfo.minute;
			
			GlobalData.timeOffByte[6] = (byte) hour;
			GlobalData.timeOffByte[7] = (byte) minute;
			if ((GlobalData.sendByte[1] & 0xff) < 128) {
				GlobalData.sendByte[1] = -128;
			}
			GlobalData.timeOffByte[1] = GlobalData.sendByte[1];
			GlobalData.device.devdata = Util
					.bytesToHexString(GlobalData.timeOffByte);
			if(checkIsNet() || GlobalData.isLAN){
				controlTcpSocket.sendMessage(GlobalData.timeOffByte);
			}
		}
		// When neither TCP condition holds, the device with its new devdata is sent as a
		// CMD08_ControlDevice.
		if(!checkIsNet() && !GlobalData.isLAN){
			CMD08_ControlDevice cmd=new CMD08_ControlDevice(GlobalData.device);
			PublicCmdHelper.getInstance().sendCmd(cmd);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Toggles between 85 and 170, clears the numeric brightness label, and swaps the icon. The
		// arrow buttons later restart from 1.
		isNight = !isNight;
		isLong = true;
		if (isNight) {
			lightValue = 85;
			lightB.setText("");
			lightIB.setBackgroundResource(R.drawable.light_longpress);
		} else {
			lightValue = 170;
			lightB.setText("");
			lightIB.setBackgroundResource(R.drawable.light_press);
		}
		isLong = false;
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
