/*
 * A registration screen that reuses ParActivity's connection flow. The form is checked locally,
 * and then initServerConnect opens the server connection. When the server sends code 1, the
 * overridden receive01_setLoginParam sends a CMD0A registration instead of a login. The success
 * code ARG1_0B has no case in the parent's switch, so it reaches viewListerner, which shows a
 * toast and goes back. A server error and leaving the screen both release the command thread and
 * the socket.
 */
package com.hx.iproled;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norsavan.protocol.cmd.client.CMD0A_Register;
import com.hx.iproled.network.MessageElementSet;
import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.util.EditTextUtil;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

public class RegisterActivity extends ParActivity implements View.OnClickListener{
	private ImageButton backB,okB;
	private EditText phoneTF,pasTF,emailTF;
	private CheckBox checkBox,orderCheck;
	private TextView title,orderT;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView takes effect, so it comes
		// first here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		findViews();
		// Lets the register reply, which the parent's switch does not handle, reach viewListerner.
		setCallbackListerner(viewListerner);
	}
	private void findViews(){
		backB=(ImageButton) findViewById(R.id.back);
		okB=(ImageButton) findViewById(R.id.okB);
		title=(TextView) findViewById(R.id.title);
		title.setText("Register");
		checkBox=(CheckBox) findViewById(R.id.showPass);
		phoneTF=(EditText) findViewById(R.id.phoneTF);
		emailTF=(EditText) findViewById(R.id.emailTF);
		pasTF=(EditText) findViewById(R.id.pasTF);
		orderCheck=(CheckBox) findViewById(R.id.orderCheck);
		orderT=(TextView) findViewById(R.id.orderT);
		orderT.setText(Html.fromHtml("<u>I agree to the user agreement</u>"));
		orderT.setOnClickListener(this);
		// Each toggle replaces the whole input type, switching between visible and masked password
		// text.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					pasTF.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}else {
					pasTF.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		backB.setOnClickListener(this);
		okB.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.orderT:
			startActivity(new Intent(this,UserOrderActivity.class));
			break;
		case R.id.okB:
			// The checks run in order, and the first failure shows a toast and returns, so a
			// connection is opened only when every field is valid and the agreement box is ticked.
			if(EditTextUtil.isEditEmpty(phoneTF)){
				Util.showToast(context, getRes(R.string.usernamenotnull));
				return;
			}
			if(EditTextUtil.isEditEmpty(pasTF)){
				Util.showToast(context, getRes(R.string.passnotnull));
				return;
			}
			if(EditTextUtil.isEditEmpty(emailTF)){
				Util.showToast(context, getRes(R.string.emailnotnull));
				return ;
			}else {
				if(!Util.isEmail(emailTF.getText().toString())){
					Util.showToast(context, "Please input correct email!");
					return;
				}
			}
			if(!orderCheck.isChecked()){
				Util.showToast(context, "Please abide the agreement!");
				return;
			}
			// Only the connection starts here. The registration is sent later, when the server's
			// code-1 message arrives.
			initServerConnect();
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
		
	}
	@Override
	void receiveE1_connectFail() {
		super.receiveE1_connectFail();
		Util.cancelProgressDialog();
	}
	/**
	 * Every forwarded message, whatever its code, cancels the timer and all dialogs before the
	 * code is checked. Only ARG1_0B is treated as success.
	 */
	OnHandlerCallbackListerner viewListerner=new OnHandlerCallbackListerner() {
		
		@Override
		public void viewOperator(Message msg) {
			TimerTaskHelper.getInstance().cancelTimer();	
			Util.cancelAllDialog();
			switch (msg.arg1) {
			case MessageElementSet.ARG1_0B:
				Util.showToast(context, "Register success!");
				RegisterActivity.this.onBackPressed();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * This replaces the parent's login on code 1, so registration goes over the same connection.
	 * The phone number gets the same GlobalData.FACTORY_ID suffix as the login and is also sent
	 * unsuffixed as the third field.
	 */
	@Override
	void receive01_setLoginParam() {
		// The fields are read when the server message arrives, not when OK was pressed, so any
		// edits made while connecting are what gets sent.
		CMD0A_Register cmd0a=new CMD0A_Register(phoneTF.getText()+GlobalData.FACTORY_ID, pasTF.getText().toString(), phoneTF.getText().toString(), emailTF.getText().toString(), GlobalData.appEnv);
		PublicCmdHelper.getInstance().sendCmd(cmd0a);
	}
	@Override
	void receiveCMDFF(Message msg) {
		// The connection is dropped before the parent shows the error toast, so a retry goes
		// through a fresh initServerConnect.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		super.receiveCMDFF(msg);
	}	
	@Override
	public void onBackPressed() {
		// Closes the connection and stops the timeout before leaving, so no late reply or timer
		// acts on this finished screen.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		Util.cancelProgressDialog();
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		super.onBackPressed();
	}
}
