package com.hx.iproled;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.netinfo.ControlTcpSocket;
import com.tordelin.tcl.util.GlobalData;
import com.tordelin.tcl.util.TimerTaskHelper;
import com.tordelin.tcl.util.Util;
import com.xm.iproled.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.net.BindException;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import standin.CloudServer;
import standin.LedController;

/**
 * Starts the cloud server and LED controller stand-ins once per JVM (a copy started by another
 * class loader serves as well) and resets the app's shared state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	static final String LAMP = "00ACCF23000001";
	private static boolean started;

	@Before
	public void resetApp() throws Exception {
		if (!started) {
			try {
				new CloudServer(new FileReader("stubs/seed.json")).start(220);
			} catch (BindException e) {
			}
			try {
				new LedController("ACCF23A1B2C3").start(InetAddress.getLoopbackAddress());
			} catch (BindException e) {
			}
			started = true;
		}
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		TimerTaskHelper.getInstance().cancelTimer();
		ControlTcpSocket.getInstance().stopSocket();
		GlobalData.isLAN = false;
		GlobalData.device = null;
		GlobalData.clearDeviceInfos();
		GlobalData.activities.clear();
	}

	/** Runs the main looper until the condition holds, for up to 15 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Types the seeded account and this password on a new LoginActivity and presses login. */
	static LoginActivity login(String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.accountTF)).setText("13900000000");
		((EditText) login.findViewById(R.id.passTF)).setText(password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	/** Logs in and waits for the lamp list. */
	static void loggedIn() throws Exception {
		waitForFinish(login("PASSWORD"));
	}

	static void waitForFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	/** A byte of GlobalData.device's state frame, or -1 while it holds no 40-byte frame. */
	static int state(int offset) {
		byte[] state = Util.hexStringToBytes(GlobalData.device.devdata);
		return state.length == 40 ? state[offset] & 0xff : -1;
	}

	static void setWifi(WifiInfo info) {
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}
}
