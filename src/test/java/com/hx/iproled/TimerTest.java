/*
 * Exercises the timer screens through helpers from AppTestBase, reading the saved lamp state back
 * with state(n). The tests toggle a timer's switch in TimerActivity's list, once after login and
 * once with a local-network device built in place, and save timers from the RGB and white editors,
 * whose wheel positions must appear in that state. One test checks TimerAdapter on its own,
 * rebinding a row without firing the switch callback.
 */
package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.hx.iproled.adapter.TimerAdapter;
import com.norsavan.protocol.object.NetInfo;
import com.norsavan.protocol.object.device.TranDevice;
import com.tordelin.tcl.bean.TimerInfo;
import com.tordelin.tcl.util.GlobalData;
import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.Callable;

import kankan.wheel.widget.WheelView;

public class TimerTest extends AppTestBase {

	/**
	 * Builds the TimerInfo handed to the editors and the adapter. lightValue and colorValue are
	 * both fixed at 5, which is why a 5 turns up in the saved state.
	 */
	private static TimerInfo timer(int index, int mark) {
		TimerInfo timer = new TimerInfo();
		timer.index = index;
		timer.mark = mark;
		timer.lightValue = 5;
		timer.colorValue = 5;
		return timer;
	}

	@Test
	public void switchingATimerSetsItOnTheLamp() throws Exception {
		loggedIn();
		GlobalData.device = GlobalData.infos.get(0);
		TimerActivity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
		final ListView rows = (ListView) activity.findViewById(R.id.timerList);
		// A ListView has no child rows until Robolectric populates it, so this must run before the
		// first row's switch is fetched.
		shadowOf(rows).populateItems();
		Switch onTimer = (Switch) rows.getChildAt(0).findViewById(R.id.t_switch);
		final boolean on = !onTimer.isChecked();
		onTimer.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The rows are populated again on every check, so the switch that is read reflects
				// the adapter's current data rather than the row built before the click.
				shadowOf(rows).populateItems();
				// The expected value depends on where the switch ended: 0x81 if it is now on, 0x01
				// if it is now off.
				return ((Switch) rows.getChildAt(0).findViewById(R.id.t_switch)).isChecked() == on
						&& state(2) == 1 && state(7) == (on ? 0x81 : 0x01);
			}
		});
	}

	@Test
	public void timersOverTheLocalNetwork() throws Exception {
		// This test never calls loggedIn(). Instead isLAN is set by hand, together with a device
		// whose netinfo address is 127.0.0.1.
		GlobalData.isLAN = true;
		GlobalData.device = new TranDevice("00ACCF23A1B2C3", "", "Desk", "", true,
				"A500010017000001000000000200000000010000020000030000000004000000000300000400005A");
		GlobalData.device.netinfo = new NetInfo("", "", "127.0.0.1", false);
		TimerActivity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
		final ListView rows = (ListView) activity.findViewById(R.id.timerList);
		shadowOf(rows).populateItems();
		Switch offTimer = (Switch) rows.getChildAt(1).findViewById(R.id.t_switch);
		final boolean on = !offTimer.isChecked();
		offTimer.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state(17) == (on ? 0x81 : 0x01);
			}
		});

		final TimerRGBActivity editor = Robolectric.buildActivity(TimerRGBActivity.class,
				new Intent().putExtra("timerinfo", timer(4, 1))).setup().get();
		((WheelView) editor.findViewById(R.id.first)).setCurrentItem(6);
		editor.findViewById(R.id.t_edit).performClick();
		waitForFinish(editor);
		// Following the numbers of the other editor tests, the first saved byte is 0x80 plus the
		// timer index, so index 4 gives 0x84. The next byte is the first wheel's item 6.
		assertEquals(0x84, state(28));
		assertEquals(6, state(29));
	}

	@Test
	public void aRecycledRowDoesNotSwitchTheTimerItShowedBefore() {
		final int[] switched = { 0 };
		TimerInfo on = timer(1, 1);
		// Only the first timer has status 0x81. getView(1, row, ...) rebinds that same row to the
		// second timer, and the callback count must stay at 0, so redrawing a switch is not
		// counted as a user toggle.
		on.status = 0x81;
		TimerAdapter adapter = new TimerAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(on, timer(1, 0)));
		adapter.setOnTimerItemClick(new TimerAdapter.OnTimerItemClick() {
			public void onTimerItemClick(TimerInfo timerInfo, boolean isON) {
				switched[0]++;
			}
		});
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View row = adapter.getView(0, null, parent);
		adapter.getView(1, row, parent);
		assertEquals(0, switched[0]);
	}

	@Test
	public void rgbEditorSavesAnOnTimer() throws Exception {
		loggedIn();
		GlobalData.device = GlobalData.infos.get(0);
		final TimerRGBActivity editor = Robolectric.buildActivity(TimerRGBActivity.class,
				new Intent().putExtra("timerinfo", timer(2, 1))).setup().get();
		((WheelView) editor.findViewById(R.id.first)).setCurrentItem(7);
		((WheelView) editor.findViewById(R.id.second)).setCurrentItem(30);
		editor.findViewById(R.id.t_edit).performClick();
		waitForFinish(editor);
		// Index 2 saves as 0x82. It is followed by the first wheel's 7, the second wheel's 30 and
		// the 5 set by timer().
		assertEquals(0x82, state(12));
		assertEquals(7, state(13));
		assertEquals(30, state(14));
		assertEquals(5, state(15));
	}

	@Test
	public void whiteEditorSavesAnOffTimer() throws Exception {
		loggedIn();
		GlobalData.device = GlobalData.infos.get(0);
		final TimerWhiteActivity editor = Robolectric.buildActivity(TimerWhiteActivity.class,
				new Intent().putExtra("timerinfo", timer(3, 0))).setup().get();
		((WheelView) editor.findViewById(R.id.first)).setCurrentItem(22);
		((WheelView) editor.findViewById(R.id.second)).setCurrentItem(15);
		editor.findViewById(R.id.t_edit).performClick();
		waitForFinish(editor);
		// Here state(2) is expected to be 0x80. The off timer with index 3 saves as 0x83, followed
		// by the wheel values 22 and 15.
		assertEquals(0x80, state(2));
		assertEquals(0x83, state(33));
		assertEquals(22, state(34));
		assertEquals(15, state(35));
	}
}
