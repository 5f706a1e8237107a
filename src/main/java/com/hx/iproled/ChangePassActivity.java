/*
 * Lets a signed-in user set a new password. Both entries must be non-empty and identical before a
 * modify-user-info command goes to the server through the shared PublicCmdHelper. The server's
 * success reply arrives at the handler callback as a message with arg1 ARG1_15. That path stops
 * the command thread, socket and timer, clears the stored password and remember flag, and sends
 * the user back to LoginActivity. A server exception message also dismisses every open dialog.
 */
package com.hx.iproled;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD14_ModifyUserInfo;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.util.EditTextUtil;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.MyApplication;
import com.tordelin.tcl.util.SharePreferenceUtil;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

public class ChangePassActivity extends ParActivity implements
		View.OnClickListener {

	private ImageButton backB, okB;
	private TextView title;
	private EditText passTF, confirmPassTF;
	private MyApplication myApplication;
	private SharePreferenceUtil sPreferenceUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepass_activity);
		context = this;
		findViews();

		// The callback uses sPreferenceUtil, which findViews has already filled in on the line
		// above.
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				int code = msg.arg1;
				switch (code) {
				// Other codes are ignored here, so any dialog stays open until receiveCMDFF or
				// another handler dismisses it.
				case MessageElementSet.ARG1_15:
					Util.showToast(context, "Modify success");
					PublicCmdHelper.getInstance().releaseThread();
					PublicCmdHelper.getInstance().closeSocket();
					TimerTaskHelper.getInstance().cancelTimer();

					// the user must log in again with the new password
					sPreferenceUtil.setPw("");
					sPreferenceUtil.setIsRemember_pw(false);

					Util.cancelProgressDialog();
					startActivity(new Intent(ChangePassActivity.this,
							LoginActivity.class));
					finish();
					break;
				}
			}
		});
	}

	private void findViews() {
		backB = (ImageButton) findViewById(R.id.back);
		okB = (ImageButton) findViewById(R.id.cokB);

		title = (TextView) findViewById(R.id.title);
		title.setText("Change password");

		passTF = (EditText) findViewById(R.id.cpasTF);
		confirmPassTF = (EditText) findViewById(R.id.confirmpassTF);

		backB.setOnClickListener(this);
		okB.setOnClickListener(this);
		// Filled only once per activity. The callback and changePass both rely on sPreferenceUtil
		// being set here.
		if (myApplication == null) {
			myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}
	}

	@Override
	void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		Util.cancelAllDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cokB:
			changePass();
			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	private void changePass() {
		boolean isEmpty = EditTextUtil.isEditEmpty(passTF);
		if (isEmpty) {
			Util.showToast(context, getRes(R.string.passnotnull));
			return;
		}
		isEmpty = EditTextUtil.isEditEmpty(confirmPassTF);
		if (isEmpty) {
			Util.showToast(context, getRes(R.string.passnotnull));
			return;
		}
		// The raw texts are compared without trimming, so "abc" and "abc " count as different.
		if (!passTF.getText().toString()
				.equals(confirmPassTF.getText().toString())) {
			Util.showToast(context, "Pass must be same!");
			return;
		}
		// The new password is written into the shared GlobalData.userInfo before sending. The
		// password saved in preferences at login is passed next to it, so the two must not be
		// swapped.
		GlobalData.userInfo.pass = confirmPassTF.getText().toString();
		CMD14_ModifyUserInfo cmd14 = new CMD14_ModifyUserInfo(true, sPreferenceUtil.getPw(),GlobalData.userInfo);
		PublicCmdHelper.getInstance().sendCmd(cmd14);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
