/*
 * Edits one timer entry for a colour (RGBW) light. A TimerInfo arrives in the intent extra
 * "timerinfo"; two wheels set its hour and minute, the colour circle sets colorValue, and the
 * slider or a long press on the light icon sets lightValue. Save writes a frame into
 * GlobalData.timeONByte or timeOffByte, stores its hex form on GlobalData.device, and sends it. It
 * goes over controlTcpSocket, or as a CMD08_ControlDevice when neither checkIsNet() nor
 * GlobalData.isLAN holds. The screen closes only when the callback registered in onCreate sees a
 * control success or a device-list refresh while isSet is true.
 */
package com.hx.iproled;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.hx.iproled.adapter.MWheelAdapter;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.hx.iproled.widget.CircleImageView;
import com.tordelin.tcl.bean.TimerInfo;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class TimerRGBActivity extends ParActivity implements
		View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener,
		CircleImageView.OnCircleImageViewChangeListener,
		OnWheelChangedListener {
	
	private ImageButton backB;
	private SeekBar slider;
	private Button saveB;
	private Context context;
	private TextView title;
	
	public CircleImageView rgbCircleImageView;
	private ImageView smallCircle;

	private WheelView first_wheel;
	private WheelView second_wheel;
	private ImageView lightB;
	/**
	 * True while the light icon shows the long-press state with lightValue 85. A touch-up on the
	 * colour circle leaves lightValue alone only in that state.
	 */
	private boolean isNight;
	/**
	 * Set by Save and cleared once the activity finishes, so a reply that arrives without a prior
	 * Save does not close the screen.
	 */
	private boolean isSet;

	private TimerInfo timerInfo;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				rgbCircleImageView.setCurrentValue(timerInfo.colorValue);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_rgb_activity);
		context=this;
		checkIsNet();
		findViews();
		// Replies are routed here by arg1. Both handled cases refresh device state and then close
		// the screen if a Save is pending.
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
					// Swaps GlobalData.device for the list entry with the same id. If no entry
					// matches, nothing is replaced and the screen stays open even after Save.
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
		title.setText("RGBW");
		saveB=(Button) findViewById(R.id.t_edit);
		saveB.setText("Save");
		saveB.setVisibility(View.VISIBLE);

		slider = (SeekBar) findViewById(R.id.t_slider);
		first_wheel=(WheelView) findViewById(R.id.first);
		second_wheel=(WheelView) findViewById(R.id.second);
		
		smallCircle = (ImageView) findViewById(R.id.t_smallCircle);
		rgbCircleImageView = (CircleImageView) findViewById(R.id.t_rgb_circle);
		lightB = (ImageView) findViewById(R.id.t_light);
		
		lightB.setOnLongClickListener(this);
		rgbCircleImageView.setSmallCircleImageView(smallCircle);
		rgbCircleImageView.setOnCircleImageViewChange(this);
		
		setWheel(first_wheel);
		setWheel(second_wheel);
		first_wheel.setViewAdapter(new MWheelAdapter(context));
		second_wheel.setViewAdapter(new MWheelAdapter(context,1));
		
		slider.setOnSeekBarChangeListener(this);
		backB.setOnClickListener(this);
		saveB.setOnClickListener(this);

		// Out-of-range times are reset to 0 before they are used as wheel indexes, so a stored
		// hour of 25 shows as 0.
		timerInfo = (TimerInfo) getIntent().getSerializableExtra("timerinfo");
		if(timerInfo.hour>=24)
			timerInfo.hour=0;
		if(timerInfo.minute>=60)
			timerInfo.minute=0;
		first_wheel.setCurrentItem(timerInfo.hour);
		second_wheel.setCurrentItem(timerInfo.minute);
		// The values 85 and 170 select the long-press and press icons. Any other value is treated
		// as a slider level and loaded into the SeekBar.
		if (timerInfo.lightValue == 85) {
			isNight = true;
			lightB.setBackgroundResource(R.drawable.light_longpress);
		} else if (timerInfo.lightValue == 170) {
			isNight = false;
			lightB.setBackgroundResource(R.drawable.light_press);
		} else {
			isNight = false;
			slider.setProgress(timerInfo.lightValue);
			lightB.setBackgroundResource(R.drawable.light_normal);
		}
		
	}
	
	@Override
	protected void onResume() {
		// The 500 ms delay lets the circle view lay out before it is given a value.
		handler.sendEmptyMessageDelayed(1000, 500);
		super.onResume();
	}

	/**
	 * Both wheels get the same look and report changes to onChanged.
	 */
	private void setWheel(WheelView wheelView){
		wheelView.setVisibleItems(5);
		wheelView.setWheelBackground(R.drawable.wheel_bg_holo);
		wheelView.setWheelForeground(R.drawable.wheel_val_holo);
		wheelView.setShadowColor(0x00ffffff, 0x00ffffff, 0x00ffffff);
		wheelView.addChangingListener(this);
	}

	@Override
	void receiveCMDFC() {
		// Re-points GlobalData.device at the entry with the same id in the refreshed list before
		// the parent's handling runs.
		for (int i = 0; i < GlobalData.getInfos().size(); i++) {
			if (GlobalData.getInfos().get(i).id.equals(GlobalData.device.id)) {
				GlobalData.device = GlobalData.getInfos().get(i);
				break;
			}
		}
		super.receiveCMDFC();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.t_edit:
			isSet = true;
			sendData();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel reports an index, which is turned back into a number through the adapter's
		// string arrays.
		if(wheel==first_wheel){
			timerInfo.hour=Integer.parseInt(MWheelAdapter.hour_str[newValue]);
		}
		if(wheel==second_wheel){
			timerInfo.minute=Integer.parseInt(MWheelAdapter.minute_str[newValue]);
		}
	}

	@Override
	public void onTouchDown(CircleImageView sender) {
		timerInfo.colorValue = (sender).getByteValue();
	}

	@Override
	public void onTouchMove(CircleImageView sender) {
		timerInfo.colorValue = (sender).getByteValue();
	}

	/**
	 * Unless night mode is active, lifting a finger also takes the slider level as lightValue and
	 * resets the icon to normal.
	 */
	@Override
	public void onTouchUp(CircleImageView sender) {
		if (!isNight) {
			timerInfo.lightValue = slider.getProgress();
			lightB.setBackgroundResource(R.drawable.light_normal);
		}
		timerInfo.colorValue = (sender).getByteValue();
	}

	private void sendData() {
		// The top bit is added to the index, so index 2 gives 130, which is stored as the byte
		// 0x82.
		timerInfo.status = timerInfo.index + 128;
		
		Calendar nowTime = Calendar.getInstance();
		int hour=nowTime.get(Calendar.HOUR_OF_DAY);
		int minute=nowTime.get(Calendar.MINUTE);
		
		// An ON frame (mark 1) fills bytes 3–9 with status, timer hour, timer minute, light,
		// colour, and the current hour and minute. An OFF frame fills only bytes 3–7 and carries
		// no light or colour.
		if (timerInfo.mark == 1) {
			GlobalData.timeONByte[3] = (byte) timerInfo.status;
			GlobalData.timeONByte[4] = (byte) timerInfo.hour;
			GlobalData.timeONByte[5] = (byte) timerInfo.minute;
			GlobalData.timeONByte[6] = (byte) timerInfo.lightValue;
			GlobalData.timeONByte[7] = (byte) timerInfo.colorValue;
			
			GlobalData.timeONByte[8] = (byte) hour;
			GlobalData.timeONByte[9] = (byte) minute;
			// Leaves sendByte[1] with its top bit clear by replacing any value from 0x80 to 0xFF
			// with 0x01. Byte 1 of the frame then copies it.
			if ((GlobalData.sendByte[1] & 0xff) >= 128) {
				GlobalData.sendByte[1] = 0x01;
			}
			GlobalData.timeONByte[1] = GlobalData.sendByte[1];
			// devdata is updated before sending, whichever route is taken.
			GlobalData.device.devdata = Util.bytesToHexString(GlobalData.timeONByte);
			if(checkIsNet() || GlobalData.isLAN){
				controlTcpSocket.sendMessage(GlobalData.timeONByte);
			}
		} else {
			GlobalData.timeOffByte[3] = (byte) timerInfo.status;
			GlobalData.timeOffByte[4] = (byte) timerInfo.hour;
			GlobalData.timeOffByte[5] = (byte) timerInfo.minute;
			
			GlobalData.timeOffByte[6] = (byte) hour;
			GlobalData.timeOffByte[7] = (byte) minute;
			if ((GlobalData.sendByte[1] & 0xff) >= 128) {
				GlobalData.sendByte[1] = 0x01;
			}
			GlobalData.timeOffByte[1] = GlobalData.sendByte[1];
			GlobalData.device.devdata = Util
					.bytesToHexString(GlobalData.timeOffByte);
			if(checkIsNet() || GlobalData.isLAN){
				controlTcpSocket.sendMessage(GlobalData.timeOffByte);
			}
		}
		// When neither TCP condition holds, the updated device, carrying the new devdata, is sent
		// through the command helper instead.
		if(!checkIsNet() && !GlobalData.isLAN){
			CMD08_ControlDevice cmd=new CMD08_ControlDevice(GlobalData.device);
			PublicCmdHelper.getInstance().sendCmd(cmd);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Dragging the slider always leaves night mode and makes the slider level the light value.
		isNight = false;
		timerInfo.lightValue = slider.getProgress();
		lightB.setBackgroundResource(R.drawable.light_normal);
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Each long press toggles between 85 (night icon) and 170 (press icon), overwriting any
		// slider level.
		isNight = !isNight;
		if (isNight) {
			timerInfo.lightValue = 85;
			lightB.setBackgroundResource(R.drawable.light_longpress);
		} else {
			timerInfo.lightValue = 170;
			lightB.setBackgroundResource(R.drawable.light_press);
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

}
