/*
 * Runs the settings screen, which shows the app version and rows for changing the password, the
 * about page and signing out. Taps on those views go to one click handler that opens the matching
 * screen, signs out or goes back. Signing out asks for confirmation first. On confirmation it
 * stops the shared network helpers when not in LAN mode, closes the tracked activities and starts
 * the login screen.
 */
package com.hx.iproled;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.MyApplication;
import com.tordelin.tcl.util.SharePreferenceUtil;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

public class SetActivity extends ParActivity implements View.OnClickListener {
	private ImageButton backB;
	private SharePreferenceUtil sPreferenceUtil;
	private MyApplication myApplication;
	private TextView title;
	private TextView version;
	private RelativeLayout changePassLayout;
	private Button signOut;
	private RelativeLayout aboutUsLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android only accepts window features requested before content is set, so this call must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_activity);
		context = this;
		findViews();
		// The application object and its preference helper are looked up only when not already
		// held, after the views are wired; findViews does not depend on them.
		if (myApplication == null) {
			myApplication = (MyApplication) this.getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}
	}

	private void findViews() {
		backB = (ImageButton) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("Settings");
		changePassLayout = (RelativeLayout) findViewById(R.id.changePass);
		aboutUsLayout = (RelativeLayout) findViewById(R.id.aboutUs);
		version = (TextView) findViewById(R.id.version);
		signOut = (Button) findViewById(R.id.signOut);
		// In LAN mode the change-password row is hidden, so its case in onClick cannot be reached
		// from this screen.
		if (GlobalData.isLAN) {
			changePassLayout.setVisibility(View.GONE);
		}
		// When the version lookup fails, getVersion returns its empty default and the label reads
		// just "V".
		version.setText("V" + getVersion());
		backB.setOnClickListener(this);
		changePassLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);
		signOut.setOnClickListener(this);
	}

	/**
	 * 获取当前版本
	 * 
	 * @return the version name, or an empty string if it cannot be read
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (Exception e) {
			// Any failure of the package lookup is printed and swallowed, so callers always get a
			// non-null string.
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changePass:
			Intent intent = new Intent(SetActivity.this,
					ChangePassActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutUs:
			startActivity(new Intent(SetActivity.this, AboutUsActivity.class));
			break;
		case R.id.signOut:
			signOut();
			break;
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void signOut() {
		new AlertDialog.Builder(context)
				.setTitle("Sure to exit?")
				.setPositiveButton("Sure",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(SetActivity.this,
										LoginActivity.class);
								// Only outside LAN mode are the command thread, socket, timer and
								// progress dialog shut down before the screens are reset.
								if (!GlobalData.isLAN) {
									PublicCmdHelper.getInstance()
											.releaseThread();
									PublicCmdHelper.getInstance().closeSocket();
									TimerTaskHelper.getInstance().cancelTimer();
									Util.cancelProgressDialog();
								}
								// get(0) needs at least one entry in GlobalData.activities; that
								// first activity is finished and the list emptied before this
								// screen finishes and the login screen slides in from the left.
								GlobalData.activities.get(0).finish();
								GlobalData.activities.clear();
								finish();
								startActivity(intent);
								overridePendingTransition(R.anim.left_in,
										R.anim.left_out);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public void onBackPressed() {
		// finish() runs first; super.onBackPressed() then applies the default back handling.
		finish();
		super.onBackPressed();
	}
}
