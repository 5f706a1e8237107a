/*
 * Shows and edits four on/off timer pairs of the current device, using the 40-byte hex state
 * string held in GlobalData.device.devdata. A fixed list of eight entries is built once, and
 * setList rewrites their fields in place from that state whenever it changes. The triggers are
 * handler messages, onResume and receiveCMDFC. Toggling an entry writes its values into the shared
 * GlobalData.timeONByte or timeOffByte frame. That frame is sent over controlTcpSocket when
 * checkIsNet() is true or in LAN mode, and otherwise as a CMD08_ControlDevice command through
 * PublicCmdHelper. Tapping a row opens the white or RGB timer editor with that entry.
 */
package com.hx.iproled;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD08_ControlDevice;
import com.hx.iproled.adapter.TimerAdapter;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.bean.TimerInfo;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import java.util.ArrayList;
import java.util.List;

public class TimerActivity extends ParActivity implements View.OnClickListener,
		TimerAdapter.OnTimerItemClick, AdapterView.OnItemClickListener {
	private Context context;
	private ImageButton backB;
	private ListView listView;
	private TextView title;
	private TimerAdapter timerAdapter;
	List<TimerInfo> list;
	/**
	 * Read from the "isWhite" extra, default false; it chooses how sendByte[1] is derived and
	 * which editor a row click opens.
	 */
	private boolean isWhite;
	private Button editB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_activity);
		context = this;
		checkIsNet();
		isWhite = getIntent().getBooleanExtra("isWhite", false);
		findViews();
		// Each case below refreshes the adapter with entries parsed again from the device state.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// The current device is looked up again by id in GlobalData.getInfos(); if no id
				// matches, the old device object is kept and re-parsed.
				case MessageElementSet.ARG1_9:
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).id
								.equals(GlobalData.device.id)) {
							GlobalData.device = GlobalData.getInfos().get(i);
							break;
						}
					}
					timerAdapter.updateAdapter(setList(GlobalData.device.devdata));
					break;
				case MessageElementSet.CONTROL_SUCCESS:
					// msg.obj is taken as the new hex state string and replaces the device's
					// devdata before parsing.
					GlobalData.device.devdata = (String) msg.obj;
					timerAdapter.updateAdapter(setList(GlobalData.device.devdata));
					break;
				default:
					break;
				}
			}
		});
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.timerList);
		backB = (ImageButton) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		editB = (Button) findViewById(R.id.t_edit);
		editB.setVisibility(View.GONE);
		title.setText("Timer");
		// Only a 40-byte state starting with 0xA5 sets sendByte[1] from byte 2. In white mode
		// values below 128 become 128; otherwise values of 128 or more become 1. Example: byte 2
		// of 64 gives 128 when white and 64 when not; 200 gives 200 when white and 1 when not.
		byte[] byteImp = Util.hexStringToBytes(GlobalData.device.devdata);
		if (byteImp.length == 40 && (byteImp[0] & 0xff) == 0xA5) {
			int color = byteImp[2] & 0xff;
			GlobalData.sendByte[1] = (byte) (isWhite ? (color < 128 ? 128
					: color) : (color >= 128 ? 1 : color));
		}
		backB.setOnClickListener(this);
		// Eight placeholders in the order index 1 to 4, each as an on entry (mark 1) followed by
		// an off entry (mark 0); setList and onTimerItemClick rely on this order and these marks.
		list = new ArrayList<TimerInfo>();
		TimerInfo timerInfo1 = new TimerInfo();
		timerInfo1.Id = 1;
		timerInfo1.index = 1;
		timerInfo1.mark = 1;
		list.add(timerInfo1);
		TimerInfo timerInfo2 = new TimerInfo();
		timerInfo2.Id = 2;
		timerInfo2.index = 1;
		timerInfo2.mark = 0;
		list.add(timerInfo2);
		TimerInfo timerInfo3 = new TimerInfo();
		timerInfo3.index = 2;
		timerInfo3.Id = 1;
		timerInfo3.mark = 1;
		list.add(timerInfo3);
		TimerInfo timerInfo4 = new TimerInfo();
		timerInfo4.index = 2;
		timerInfo4.Id = 2;
		timerInfo4.mark = 0;
		list.add(timerInfo4);
		TimerInfo timerInfo5 = new TimerInfo();
		timerInfo5.index = 3;
		timerInfo5.Id = 1;
		timerInfo5.mark = 1;
		list.add(timerInfo5);
		TimerInfo timerInfo6 = new TimerInfo();
		timerInfo6.index = 3;
		timerInfo6.Id = 2;
		timerInfo6.mark = 0;
		list.add(timerInfo6);
		TimerInfo timerInfo7 = new TimerInfo();
		timerInfo7.index = 4;
		timerInfo7.Id = 1;
		timerInfo7.mark = 1;
		list.add(timerInfo7);
		TimerInfo timerInfo8 = new TimerInfo();
		timerInfo8.index = 4;
		timerInfo8.Id = 2;
		timerInfo8.mark = 0;
		list.add(timerInfo8);

		// setList fills and returns the same list object, so the adapter, onItemClick and later
		// refreshes all share these eight entries.
		list = setList(GlobalData.device.devdata);
		timerAdapter = new TimerAdapter(context, list);
		listView.setAdapter(timerAdapter);
		listView.setOnItemClickListener(this);
		timerAdapter.setOnTimerItemClick(this);

	}

	@Override
	protected void onResume() {
		// Both branches refresh the list; only when checkIsNet() is false and not in LAN mode is
		// the device first re-read by id from GlobalData.getInfos().
		if (checkIsNet() || GlobalData.isLAN) {
			timerAdapter.updateAdapter(setList(GlobalData.device.devdata));
		} else {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).id.equals(GlobalData.device.id)) {
					GlobalData.device = GlobalData.getInfos().get(i);
					break;
				}
			}
			timerAdapter.updateAdapter(setList(GlobalData.device.devdata));
		}
		super.onResume();
	}

	@Override
	void receiveCMDFC() {
		// Swaps in the device with the matching id from GlobalData.getInfos(), refreshes the list,
		// then runs the parent handling.
		for (int i = 0; i < GlobalData.getInfos().size(); i++) {
			if (GlobalData.getInfos().get(i).id.equals(GlobalData.device.id)) {
				GlobalData.device = GlobalData.getInfos().get(i);
				break;
			}
		}
		timerAdapter.updateAdapter(setList(GlobalData.device.devdata));
		super.receiveCMDFC();
	}

	/**
	 * Unless the decoded state has 40 bytes and starts with 0xA5, the entries are left as they
	 * were.
	 */
	private List<TimerInfo> setList(String devata) {
		byte[] byteList = Util.hexStringToBytes(devata);
		if (byteList.length == 40 && (byteList[0] & 0xff) == 0xA5) {
			// If byte 2 differs from sendByte[1], the state is ignored; for example, in white mode
			// with byte 2 of 64, sendByte[1] is 128, so the entries keep their earlier values.
			if ((GlobalData.sendByte[1] & 0xff) != (byteList[2] & 0xff)) {
				return list;
			}
			// The byte layout is not in list order. On entries take status, hour, minute, light
			// and colour from 7-11, 12-16, 23-27 and 28-32. Off entries take status, hour and
			// minute from 17-19, 20-22, 33-35 and 36-38.
			TimerInfo timerInfo1 = list.get(0);
			timerInfo1.status = byteList[7] & 0xff;
			timerInfo1.hour = byteList[8] & 0xff;
			timerInfo1.minute = byteList[9] & 0xff;
			timerInfo1.lightValue = byteList[10] & 0xff;
			timerInfo1.colorValue = byteList[11] & 0xff;
			TimerInfo timerInfo2 = list.get(1);
			timerInfo2.status = byteList[17] & 0xff;
			timerInfo2.hour = byteList[18] & 0xff;
			timerInfo2.minute = byteList[19] & 0xff;
			TimerInfo timerInfo3 = list.get(2);
			timerInfo3.status = byteList[12] & 0xff;
			timerInfo3.hour = byteList[13] & 0xff;
			timerInfo3.minute = byteList[14] & 0xff;
			timerInfo3.lightValue = byteList[15] & 0xff;
			timerInfo3.colorValue = byteList[16] & 0xff;
			TimerInfo timerInfo4 = list.get(3);
			timerInfo4.status = byteList[20] & 0xff;
			timerInfo4.hour = byteList[21] & 0xff;
			timerInfo4.minute = byteList[22] & 0xff;
			TimerInfo timerInfo5 = list.get(4);
			timerInfo5.status = byteList[23] & 0xff;
			timerInfo5.hour = byteList[24] & 0xff;
			timerInfo5.minute = byteList[25] & 0xff;
			timerInfo5.lightValue = byteList[26] & 0xff;
			timerInfo5.colorValue = byteList[27] & 0xff;
			TimerInfo timerInfo6 = list.get(5);
			timerInfo6.status = byteList[33] & 0xff;
			timerInfo6.hour = byteList[34] & 0xff;
			timerInfo6.minute = byteList[35] & 0xff;
			TimerInfo timerInfo7 = list.get(6);
			timerInfo7.status = byteList[28] & 0xff;
			timerInfo7.hour = byteList[29] & 0xff;
			timerInfo7.minute = byteList[30] & 0xff;
			timerInfo7.lightValue = byteList[31] & 0xff;
			timerInfo7.colorValue = byteList[32] & 0xff;
			TimerInfo timerInfo8 = list.get(7);
			timerInfo8.status = byteList[36] & 0xff;
			timerInfo8.hour = byteList[37] & 0xff;
			timerInfo8.minute = byteList[38] & 0xff;
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		// The row position indexes the shared list directly, so rows must stay in the list's
		// order; TimerInfo passes as Serializable to the editor.
		TimerInfo timerInfo = list.get(arg2);
		bundle.putSerializable("timerinfo", timerInfo);
		Intent intent;
		if (isWhite) {
			intent = new Intent(TimerActivity.this, TimerWhiteActivity.class);
		} else {
			intent = new Intent(TimerActivity.this, TimerRGBActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onTimerItemClick(TimerInfo info, boolean isChecked) {
		// Byte 3 holds the timer index, with 0x80 added when checked: index 3 checked gives 0x83,
		// unchecked 0x03. Any index other than 1 to 3 is encoded as 4.
		if (info.mark == 1) {
			if (info.index == 1) {
				if (isChecked) {
					GlobalData.timeONByte[3] = (byte) 0x81;
				} else {
					GlobalData.timeONByte[3] = 0x01;
				}
			} else if (info.index == 2) {
				if (isChecked) {
					GlobalData.timeONByte[3] = (byte) 0x82;
				} else {
					GlobalData.timeONByte[3] = 0x02;
				}
			} else if (info.index == 3) {
				if (isChecked) {
					GlobalData.timeONByte[3] = (byte) 0x83;
				} else {
					GlobalData.timeONByte[3] = 0x03;
				}
			} else {
				if (isChecked) {
					GlobalData.timeONByte[3] = (byte) 0x84;
				} else {
					GlobalData.timeONByte[3] = 0x04;
				}
			}
			// On frames carry hour, minute, light and colour in bytes 4-7; off frames set only
			// hour and minute in bytes 4-5, and their other bytes keep earlier values.
			GlobalData.timeONByte[4] = (byte) info.hour;
			GlobalData.timeONByte[5] = (byte) info.minute;
			GlobalData.timeONByte[6] = (byte) info.lightValue;
			GlobalData.timeONByte[7] = (byte) info.colorValue;
			GlobalData.timeONByte[1] = GlobalData.sendByte[1];
			// The device's devdata is overwritten with the outgoing frame as hex before sending,
			// so the CMD08 path below sends the new frame.
			GlobalData.device.devdata = Util
					.bytesToHexString(GlobalData.timeONByte);
			if (checkIsNet() || GlobalData.isLAN) {
				controlTcpSocket.sendMessage(GlobalData.timeONByte);
			}
		} else {
			if (info.index == 1) {
				if (isChecked) {
					GlobalData.timeOffByte[3] = (byte) 0x81;
				} else {
					GlobalData.timeOffByte[3] = 0x01;
				}
			} else if (info.index == 2) {
				if (isChecked) {
					GlobalData.timeOffByte[3] = (byte) 0x82;
				} else {
					GlobalData.timeOffByte[3] = 0x02;
				}
			} else if (info.index == 3) {
				if (isChecked) {
					GlobalData.timeOffByte[3] = (byte) 0x83;
				} else {
					GlobalData.timeOffByte[3] = 0x03;
				}
			} else {
				if (isChecked) {
					GlobalData.timeOffByte[3] = (byte) 0x84;
				} else {
					GlobalData.timeOffByte[3] = 0x04;
				}
			}
			GlobalData.timeOffByte[4] = (byte) info.hour;
			GlobalData.timeOffByte[5] = (byte) info.minute;
			GlobalData.timeOffByte[1] = GlobalData.sendByte[1];
			GlobalData.device.devdata = Util
					.bytesToHexString(GlobalData.timeOffByte);
			if (checkIsNet() || GlobalData.isLAN) {
				controlTcpSocket.sendMessage(GlobalData.timeOffByte);
			}
		}
		// Outside LAN mode and when checkIsNet() is false, the frame goes out wrapped in a
		// CMD08_ControlDevice command instead of over controlTcpSocket.
		if (!checkIsNet() && !GlobalData.isLAN) {
			CMD08_ControlDevice cd = new CMD08_ControlDevice(GlobalData.device);
			PublicCmdHelper.getInstance().sendCmd(cd);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
