/*
 * Login screen. It fills the account and, if remember was checked, the password from preferences.
 * On tap it checks the input, saves the credentials and opens a server connection. A CMD05 login
 * reply moves to ListActivity. Connect failures and server exceptions stop the command thread,
 * close the socket and dismiss dialogs. The LAN entry sets GlobalData.isLAN and goes to the list
 * with no login at all. onCreate installs a new command listener and turns off the wait flag and
 * the device-online timer.
 */
package com.hx.iproled;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavan.protocol.cmd.server.CMDFF_ServerException;
import com.hx.iproled.network.CMDReceiveListenerImpl;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.util.EditTextUtil;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.MyApplication;
import com.tordelin.tcl.util.SharePreferenceUtil;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

public class LoginActivity extends ParActivity implements View.OnClickListener {
	private CheckBox remember;
	private Button signB;
	private ImageButton loginB;
	private Button forgetB;
	private TextView lanT;
	private EditText accountTF, passTF;
	private MyApplication myApplication;
	private SharePreferenceUtil sPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		findViews();
		initData();
		// A new listener object is installed each time this screen is created, replacing whatever
		// the previous screen had set.
		PublicCmdHelper.getInstance().setCmdlistener(new CMDReceiveListenerImpl());
		PublicCmdHelper.getInstance().isWait3sToFreshView = false;
		PublicCmdHelper.getInstance().closeTimer2judgeDeviceOnline();
	}
	
	
	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this screen always leaves LAN mode until the LAN
		// entry is tapped again.
		GlobalData.isLAN = false;
		sPreferenceUtil.setName_EXIT(false);
		super.onResume();
	}
	
	private void findViews() {
		accountTF = (EditText) findViewById(R.id.accountTF);
		passTF = (EditText) findViewById(R.id.passTF);
		loginB = (ImageButton) findViewById(R.id.login);

		remember = (CheckBox) findViewById(R.id.rememberCheck);
		signB = (Button) findViewById(R.id.signUp);
		forgetB = (Button) findViewById(R.id.forget);
		lanT = (TextView) findViewById(R.id.lan);

		loginB.setOnClickListener(this);
		signB.setOnClickListener(this);
		forgetB.setOnClickListener(this);
		lanT.setOnClickListener(this);
	}

	protected void initData() {
		// The shared device list is emptied so entries from an earlier session don't carry over.
		if (GlobalData.infos != null) {
			GlobalData.infos.clear();
		}
		if (myApplication == null) {
			myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}
		String user_phone = sPreferenceUtil.getPhone();
		String user_pw = sPreferenceUtil.getPw();
		boolean isRemem = sPreferenceUtil.getIsRemember_pw();
		if (!TextUtils.isEmpty(user_phone)) {
			accountTF.setText(user_phone);
		}
		// The password field and checkbox are touched only when a password is stored. With none
		// stored, the checkbox keeps its layout default.
		if (!TextUtils.isEmpty(user_pw)) {
			if (isRemem) {
				passTF.setText(user_pw);
			} else {
				passTF.setText("");
			}
			remember.setChecked(isRemem);
		}

	}

	/**
	 * Dismisses both dialog kinds and the shared timer together. Both failure paths use it.
	 */
	private void cancelProgressDialog() {
		Util.cancelProgressDialog();
		Util.cancelAllDialog();
		TimerTaskHelper.getInstance().cancelTimer();
	}

	@Override
	void receiveCMD05(Message msg) {//正确收到登录回调
		cancelProgressDialog();
		startActivity(new Intent(this, ListActivity.class));
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		finish();
	}

	@Override
	void receiveCMDFF(Message msg) {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		cancelProgressDialog();
		// Only CMDFF_ServerException payloads go to the parent handler. Any other message just
		// tears the connection down and shows nothing.
		if (msg.obj != null && msg.obj instanceof CMDFF_ServerException) {
			super.receiveCMDFF(msg);
		}
		cancelProgressDialog();
	}

	@Override
	void receiveE1_connectFail() {//连接失败
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		cancelProgressDialog();
		// The no-network prompt appears only when Util.detect returns false. Otherwise the failure
		// ends silently.
		if(!Util.detect(this))
			notNetWork();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			if (EditTextUtil.isEditEmpty(accountTF)) {
				Util.showToast(context, getRes(R.string.usernamenotnull));
				return;
			}
			if (EditTextUtil.isEditEmpty(passTF)) {
				Util.showToast(context, getRes(R.string.passnotnull));
				return;
			}
			// Any exception from startLogin is only printed, and the user gets no message.
			try {
				startLogin(accountTF, passTF);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.signUp:
			startActivity(new Intent(this, RegisterActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.forget:
			startActivity(new Intent(this, ForgetActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.lan:
			GlobalData.isLAN  = true;
			startActivity(new Intent(this, ListActivity.class));
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			finish();
			break;
		}
	}

	/**
	 * Checks the trimmed values. Input made only of spaces gets the same toast here and no
	 * connection is opened.
	 */
	private void startLogin(EditText edt_name, EditText edt_pw) throws Exception {
		String str_name = edt_name.getText().toString().trim();
		String str_pw = edt_pw.getText().toString().trim();
		if (TextUtils.isEmpty(str_name)) {
			Util.showToast(context, getRes(R.string.usernamenotnull));
		} else if (TextUtils.isEmpty(str_pw)) {
			Util.showToast(context, getRes(R.string.passnotnull));
		} else {
			// Credentials are saved before connecting, so they stay stored even if the login then
			// fails.
			saveUserInfo(edt_name, edt_pw);
			initServerConnect();
		}

	}

	/**
	 * Stores the trimmed account and password and the current checkbox state. initData reads these
	 * back the next time this screen is created.
	 */
	private void saveUserInfo(EditText edt_name, EditText edt_pw) {
		String str_name = edt_name.getText().toString().trim();
		String str_pw = edt_pw.getText().toString().trim();
		if (!TextUtils.isEmpty(str_name) && !TextUtils.isEmpty(str_pw)) {
			sPreferenceUtil.setPhone(str_name);

			sPreferenceUtil.setIsRemember_pw(remember.isChecked());
			sPreferenceUtil.setPw(str_pw);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
