/*
 * Keeps the shared lamp list GlobalData.infos on screen through DeviceAdapter, and redraws it
 * through initView after a network callback, a CMD05 or CMDFC reply, a local rename or a new
 * picture. Provisioning starts in a dialog and hands over to SmartConfig, whose outcome comes back
 * to handler. Editing stores the new name locally in LAN mode and sends CMD12 otherwise, while a
 * chosen picture comes back through onActivityResult and is written to a file named after the
 * lamp's id.
 */
package com.hx.iproled;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.norsavan.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.norsavan.protocol.cmd.client.CMD12_ModifyDevice;
import com.norsavan.protocol.object.device.TranDevice;
import com.hx.iproled.adapter.DeviceAdapter;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.hx.iproled.popwindow.PhotoWindow;
import com.tordelin.tcl.bean.NetDevice;
import com.tordelin.tcl.bean.SmartConfig;
import com.tordelin.tcl.util.EditTextUtil;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The user's lamps from GlobalData.infos. In LAN mode the lamps are searched on the local network
 * while the screen is in front. A row opens MainActivity; its actions delete or edit the lamp, and
 * add_btn provisions a new one through SmartConfig.
 */
public class ListActivity extends ParActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, DeviceAdapter.DeviceEditListener {
	private ImageButton setB, addB;
	private ListView listView;
	private DeviceAdapter deviceAdapter;
	/**
	 * Replaced on each provisioning run; handler reads the MAC of the latest instance after
	 * success.
	 */
	private SmartConfig smartConfig;
	/**
	 * Kept so the click listener can dismiss it and tell which of its buttons was pressed.
	 */
	private PhotoWindow photoWindow;
	/** The lamp whose picture is being chosen. */
	private TranDevice photoDevice;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SmartConfig.CONFIGSUCCESSED:
				// Both outcomes close the progress dialog that showConfigDialog opened before
				// starting.
				Util.cancelProgressDialog();
				Util.showToast(context, getRes(R.string.configsuccess));
				// In LAN mode the search finds the new lamp; otherwise it is added to the account.
				if (!GlobalData.isLAN) {
					String mac = smartConfig.getMac();
					// The name keeps the MAC from its seventh character on, so 001122AABBCC gives
					// iProLED_AABBCC; substring(6) needs at least six characters.
					PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("", mac, "iProLED_" + mac.substring(6), ""));
				}
				break;
			case SmartConfig.CONFIGFAILED:
				Util.cancelProgressDialog();
				Util.showToast(context, getRes(R.string.configfailed));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		// Registered here and removed in onDestroy, so the shared activity list holds this screen
		// only while it exists.
		GlobalData.activities.add(this);
		setB = (ImageButton) findViewById(R.id.set_btn);
		addB = (ImageButton) findViewById(R.id.add_btn);
		listView = (ListView) findViewById(R.id.listv);
		// The adapter starts on the shared list, and initView hands that same list back after each
		// change.
		deviceAdapter = new DeviceAdapter(this, GlobalData.infos);
		deviceAdapter.setEditListener(this);
		listView.setAdapter(deviceAdapter);
		listView.setOnItemClickListener(this);
		setB.setOnClickListener(this);
		addB.setOnClickListener(this);
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				// arg1 names the reply; any value not listed below leaves the list as it is.
				switch (msg.arg1) {
				case MessageElementSet.BROADCAST_SUCCESS:
					// A lamp found again keeps the name given to it on this phone.
					for (int i = 0; i < GlobalData.infos.size(); i++) {
						TranDevice device = GlobalData.infos.get(i);
						// The lamp's id is the key of the local record, the same key that edit
						// saves under.
						NetDevice saved = dbHelper.getDevicesByMac(device.id);
						if (saved != null) {
							device.name = saved.name;
						}
					}
					initView();
					break;
				case MessageElementSet.ARG1_9:
				case MessageElementSet.ARG1_11:
				case MessageElementSet.ARG1_13:
					initView();
					break;
				}
			}
		});
	}

	@Override
	protected void initView() {
		deviceAdapter.updateAdapter(GlobalData.infos);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (GlobalData.isLAN) {
			// The search sends its first probe on the calling thread, which must not be the main one.
			new Thread(new Runnable() {
				@Override
				public void run() {
					udpSocket.startUdp();
				}
			}).start();
		}
	}

	@Override
	protected void onPause() {
		// Stopped before the base pause runs, so each start in onResume is paired with a stop.
		udpSocket.stopUdp();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		GlobalData.activities.remove(this);
		super.onDestroy();
	}

	@Override
	void receiveCMD05(Message msg) {
		// Base handling runs first, so the redraw sees whatever it changed.
		super.receiveCMD05(msg);
		initView();
	}

	@Override
	void receiveCMDFC() {
		super.receiveCMDFC();
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the shared list the adapter shows; the lamp reaches MainActivity
		// through GlobalData.device, not through the intent.
		GlobalData.device = GlobalData.infos.get(position);
		startActivity(new Intent(this, MainActivity.class));
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_btn:
			startActivity(new Intent(this, SetActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.add_btn:
			showConfigDialog();
			break;
		}
	}

	/**
	 * Both fields must be non-empty before the dialog closes; then a progress dialog opens and a
	 * fresh SmartConfig starts with the Wi-Fi name, the password and getIP(), reporting back to
	 * handler.
	 */
	private void showConfigDialog() {
		final Dialog dialog = new Dialog(this, R.style.dialog1);
		dialog.setContentView(R.layout.config_activity);
		final EditText wifiTF = (EditText) dialog.findViewById(R.id.cwifiTF);
		final EditText passTF = (EditText) dialog.findViewById(R.id.cpassword);
		((CheckBox) dialog.findViewById(R.id.cshowPass)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				passTF.setInputType(isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});
		dialog.findViewById(R.id.configB).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each failed check shows a toast and leaves the dialog open.
				if (EditTextUtil.isEditEmpty(wifiTF)) {
					Util.showToast(context, getRes(R.string.wifinamenotnull));
					return;
				}
				if (EditTextUtil.isEditEmpty(passTF)) {
					Util.showToast(context, getRes(R.string.wifipassnotnull));
					return;
				}
				dialog.dismiss();
				Util.showProgressDialog(context, null, "Config..");
				smartConfig = new SmartConfig(context, handler);
				smartConfig.startConfig(et2String(wifiTF), et2String(passTF), getIP());
			}
		});
		dialog.show();
	}

	@Override
	public void edit(int index) {
		final TranDevice device = GlobalData.infos.get(index);
		final Dialog dialog = new Dialog(this, R.style.dialog1);
		dialog.setContentView(R.layout.mydialog);
		final EditText nameNT = (EditText) dialog.findViewById(R.id.nameNT);
		nameNT.setText(device.name);
		dialog.findViewById(R.id.headIM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembered for onActivityResult, which saves the picture under this lamp's id;
				// the edit dialog stays open meanwhile.
				photoDevice = device;
				showPhotoWindow();
			}
		});
		dialog.findViewById(R.id.cancelT).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.okT).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (EditTextUtil.isEditEmpty(nameNT)) {
					Util.showToast(context, getRes(R.string.devicenamenotnull));
					return;
				}
				String name = et2String(nameNT).trim();
				if (GlobalData.isLAN) {
					NetDevice saved = dbHelper.getDevicesByMac(device.id);
					// With no record yet for this id, a new one gets Id -1 and the lamp's id
					// before it is saved.
					if (saved == null) {
						saved = new NetDevice();
						saved.Id = -1;
						saved.id = device.id;
					}
					saved.name = name;
					// The address is copied from the lamp on every save, so the record follows its
					// latest IP.
					saved.ip = device.netinfo.devip;
					dbHelper.saveDevice(saved);
					device.name = name;
					initView();
				} else {
					// The list changes when the server answers with CMD13.
					TranDevice changed = new TranDevice(device.id, device.pid, name, device.place, device.online, device.devdata);
					PublicCmdHelper.getInstance().sendCmd(new CMD12_ModifyDevice(changed));
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showPhotoWindow() {
		photoWindow = new PhotoWindow(this);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoWindow.dismiss();
				// Camera and gallery both use request code 1; cancel matches neither branch and
				// only dismisses.
				if (v == photoWindow.cameraB) {
					startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
				} else if (v == photoWindow.photoB) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
				}
			}
		};
		photoWindow.cameraB.setOnClickListener(listener);
		photoWindow.photoB.setOnClickListener(listener);
		photoWindow.cancelB.setOnClickListener(listener);
		photoWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The camera hands back a bitmap, the gallery a picture's Uri. Either is saved as the file
	 * DeviceAdapter shows for the lamp.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, an empty result or no chosen lamp leaves the files untouched.
		if (resultCode != RESULT_OK || data == null || photoDevice == null) {
			return;
		}
		try {
			Bitmap bitmap = data.getData() != null
					? BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()))
					: (Bitmap) data.getExtras().get("data");
			// The file is the lamp id plus .jpg in the external storage root, overwritten on each
			// save and written at JPEG quality 90.
			FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), photoDevice.id + ".jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
