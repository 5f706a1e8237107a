package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norsavan.protocol.object.NetInfo;
import com.norsavan.protocol.object.device.TranDevice;
import com.tordelin.tcl.util.GlobalData;
import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.BindException;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import standin.LedController;

public class ControlTest extends AppTestBase {

	/** Waits until the view is found and shows this drawable as its background. */
	private static void waitForBackground(final MainActivity main, final int id, final int drawable) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View view = main.findViewById(id);
				return view != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable;
			}
		});
	}

	@Test
	public void cloudControlShowsTheStateTheServerReturns() throws Exception {
		loggedIn();
		GlobalData.device = GlobalData.infos.get(0);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		main.findViewById(R.id.pop).performClick();
		final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.two).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) main.findViewById(R.id.rgbChoice)).getText().toString().equals("Group-2");
			}
		});

		main.findViewById(R.id.onB).performLongClick();
		waitForBackground(main, R.id.rlight, R.drawable.light_press);
		main.findViewById(R.id.rlight).performLongClick();
		waitForBackground(main, R.id.rlight, R.drawable.light_longpress);

		// The popup's label changes only once the screen has applied the white group's frame.
		main.findViewById(R.id.whiteR).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) popup.findViewById(R.id.popChoice)).getText().toString().equals("Group-1");
			}
		});
		main.findViewById(R.id.light_b).performLongClick();
		waitForBackground(main, R.id.light_b, R.drawable.light_longpress);
	}

	/**
	 * In LAN mode, and on the lamp's own access point, frames go straight to the lamp; the lamps here
	 * are unknown to the cloud server, which would refuse them.
	 */
	@Test
	public void directControlOnTheLanAndTheSameAccessPoint() throws Exception {
		// The lamp opened after Back is at another address, so the connection changes host; it is
		// outside 127.0.0.x, which the LAN search scans.
		try {
			new LedController("ACCF23A1B2C4").start(InetAddress.getByName("127.0.1.2"));
		} catch (BindException e) {
		}
		GlobalData.isLAN = true;
		GlobalData.device = new TranDevice("00ACCF23A1B2C3", "", "Desk", "", true,
				"A500010017000001000000000200000000010000020000030000000004000000000300000400005A");
		GlobalData.device.netinfo = new NetInfo("A4053CFFFFFF", "", "127.0.0.1", false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.offB).performLongClick();
		waitForBackground(main, R.id.rlight, R.drawable.light_longpress);
		// A held arrow steps the white light up until it is let go or the screen is left.
		main.findViewById(R.id.whiteR).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.up).performLongClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state(2) == 128 && state(6) >= 2;
			}
		});

		main.onBackPressed();

		GlobalData.isLAN = false;
		GlobalData.device = new TranDevice("00ACCF23A1B2C4", "", "Hall", "", true,
				"A500010017000001000000000200000000010000020000030000000004000000000300000400005A");
		GlobalData.device.netinfo = new NetInfo("A4053CFFFFFF", "", "127.0.1.2", false);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setBSSID("a4:05:3c:ff:ff:ff");
		setWifi(info);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.onB).performLongClick();
		waitForBackground(main, R.id.rlight, R.drawable.light_press);
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, state(6));
	}
}
