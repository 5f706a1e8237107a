/*
 * Password recovery screen. It checks that an account and a well-formed email are entered, then
 * only opens a server connection. When the connection reports it is ready through
 * receive01_setLoginParam, it sends the forget-password request. viewListerner handles replies:
 * ARG1_47 shows success and leaves through onBackPressed. Leaving, and server exceptions, both
 * stop the command thread, close the socket, cancel the timer and dismiss the progress dialog.
 */
package com.hx.iproled;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD46_ForgetPass;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.util.EditTextUtil;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

public class ForgetActivity extends ParActivity implements View.OnClickListener {

	private ImageButton backB, okB;
	private TextView title;
	private EditText accountTF, emailTF;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_activity);
		findViews();
		context = this;
		setCallbackListerner(viewListerner);
	}
	
	private void findViews() {
		backB = (ImageButton) findViewById(R.id.back);
		okB = (ImageButton) findViewById(R.id.fokB);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("Find password");
		
		accountTF = (EditText) findViewById(R.id.faccountTF);
		emailTF = (EditText) findViewById(R.id.femailTF);
		
		backB.setOnClickListener(this);
		okB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fokB:
			if (EditTextUtil.isEditEmpty(accountTF)) {
				Util.showToast(context, "Please input account!");
				return;
			}
			if (EditTextUtil.isEditEmpty(emailTF)) {
				Util.showToast(context, getRes(R.string.emailnotnull));
				return;
			}
			
			if (!Util.isEmail(emailTF.getText().toString())) {
				Util.showToast(context, "Please input correct email!");
				return;
			}
			
			// No request is sent yet. The command goes out in receive01_setLoginParam once the
			// connection is up.
			initServerConnect();
			
			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}
	
	@Override
	void receiveE1_connectFail() {
		super.receiveE1_connectFail();
		Util.cancelProgressDialog();
	}
	
	@Override
	void receive01_setLoginParam() {
		// The fields are read when the connection becomes ready, not when the button is tapped.
		// The account has GlobalData.FACTORY_ID appended, and the language argument is fixed to
		// "en".
		CMD46_ForgetPass cmd = new CMD46_ForgetPass(accountTF.getText().toString()+GlobalData.FACTORY_ID, emailTF.getText().toString(), "en");
		PublicCmdHelper.getInstance().sendCmd(cmd);
		
	}
	
	/**
	 * Tear-down runs before the parent's handling, so the connection is already released when that
	 * code runs.
	 */
	@Override
	void receiveCMDFF(Message msg) {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		super.receiveCMDFF(msg);
	}
	
	OnHandlerCallbackListerner viewListerner = new OnHandlerCallbackListerner() {
		@Override
		public void viewOperator(Message msg) {
			// Every reply cancels the timer and every dialog, whatever its code, before the switch
			// looks at it.
			TimerTaskHelper.getInstance().cancelTimer();
			Util.cancelAllDialog();
			int code = msg.arg1;
			switch (code) {
			case MessageElementSet.ARG1_47:
				Util.showToast(context, "Email send success!");
				// Leaving through onBackPressed also releases the connection that was opened for
				// this one request.
				onBackPressed();
				break;
			
			}
		}

	};

	
	@Override
	public void onBackPressed() {
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		super.onBackPressed();
	}
}
