/*
 * Robolectric tests of the lamp list: listing lamps, opening one, deleting, renaming with a
 * picture, adding through provisioning, and LAN search. Most tests first log in with the seeded
 * account and build ListActivity. They then click a row's action views and dialogs, and poll with
 * waitFor until GlobalData.infos and the ListView agree. The LAN test skips login and finds the
 * lamp by searching from a loopback Wi-Fi address.
 */
package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hx.iproled.adapter.DeviceAdapter;
import com.norsavan.protocol.object.device.TranDevice;
import com.tordelin.tcl.util.GlobalData;
import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class ListTest extends AppTestBase {

	private static ListView rows(ListActivity list) {
		ListView listView = (ListView) list.findViewById(R.id.listv);
		// populateItems makes the shadow lay out one child per item, so getChildAt can return row
		// views.
		shadowOf(listView).populateItems();
		return listView;
	}

	/**
	 * Waits until the lamp is in GlobalData.infos, or gone from it, and the list on the screen has
	 * been told of the change (the list is changed on a network thread and the screen after it).
	 */
	private static void waitForListed(ListActivity list, final String id, final boolean present) throws Exception {
		final ListView listView = (ListView) list.findViewById(R.id.listv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				boolean listed = false;
				for (int i = 0; i < GlobalData.infos.size(); i++) {
					listed |= GlobalData.infos.get(i).id.equals(id);
				}
				// Requiring the view's count to equal the data size waits for the adapter to be
				// notified, not only for the data to change.
				return listed == present && listView.getCount() == GlobalData.infos.size();
			}
		});
	}

	/** Points the phone's Wi-Fi at the loopback address, which the LED controller stand-in is on. */
	private static void wifiOnLoopback() throws Exception {
		android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
		// The address is set on a shadow WifiInfo, which setWifi installs as the current
		// connection.
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		setWifi(info);
	}

	@Test
	public void listShowsLampsAndOpensThem() throws Exception {
		loggedIn();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		ListView listView = rows(list);
		assertEquals(GlobalData.infos.size(), listView.getCount());
		ImageView online = (ImageView) listView.getChildAt(0).findViewById(R.id.onLineIM);
		assertEquals(R.drawable.online, shadowOf(online.getDrawable()).getCreatedFromResId());

		// Clicking the first row opens MainActivity and makes that lamp GlobalData.device.
		listView.performItemClick(listView.getChildAt(0), 0, 0);
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals(GlobalData.infos.get(0), GlobalData.device);
		list.findViewById(R.id.set_btn).performClick();
		assertEquals(SetActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deleteSendsCmd10AndDropsTheRow() throws Exception {
		loggedIn();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		final ListView listView = rows(list);
		final int count = listView.getCount();
		// The last lamp's id is saved before deletion so its absence can be awaited.
		String id = GlobalData.infos.get(count - 1).id;
		listView.getChildAt(count - 1).findViewById(R.id.delete_action).performClick();
		// Confirms the deletion dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitForListed(list, id, false);
		assertEquals(count - 1, listView.getCount());
	}

	@Test
	public void renameAndPicture() throws Exception {
		loggedIn();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		final ListView listView = rows(list);
		listView.getChildAt(0).findViewById(R.id.edit_action).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.nameNT);
		// A single space counts as an empty name, so it is refused with a toast.
		name.setText(" ");
		dialog.findViewById(R.id.okT).performClick();
		assertEquals(list.getString(R.string.devicenamenotnull), ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.headIM).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photoview_camera).performClick();
		Intent camera = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Returns an 8x8 bitmap as the camera's data extra; the screen then saves it as a JPEG
		// named after LAMP.
		shadowOf(list).receiveResult(camera, ListActivity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertTrue(new File(Environment.getExternalStorageDirectory(), LAMP + ".jpg").exists());
		// A row that showed this picture drops it when it is reused for a lamp that has none.
		DeviceAdapter adapter = new DeviceAdapter(list, Arrays.asList(GlobalData.infos.get(0), new TranDevice("00ACCF23000009", "", "Other", "", true, null)));
		View row = adapter.getView(0, null, listView);
		ImageView head = (ImageView) row.findViewById(R.id.head);
		assertNotNull(head.getDrawable());
		adapter.getView(1, row, listView);
		// The reused row must not keep the first lamp's picture.
		assertNull(head.getDrawable());

		name.setText("Kitchen");
		dialog.findViewById(R.id.okT).performClick();
		// Waits for the row to show the new name, then checks that the data matches.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) listView.getChildAt(0).findViewById(R.id.name)).getText().toString().equals("Kitchen");
			}
		});
		assertEquals("Kitchen", GlobalData.infos.get(0).name);
	}

	@Test
	public void addProvisionsTheLampAndAddsIt() throws Exception {
		loggedIn();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		list.findViewById(R.id.add_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Pressing configure with an empty network name is refused with a toast.
		dialog.findViewById(R.id.configB).performClick();
		assertEquals(list.getString(R.string.wifinamenotnull), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.cwifiTF)).setText("home");
		((EditText) dialog.findViewById(R.id.cpassword)).setText("secret");
		dialog.findViewById(R.id.configB).performClick();
		// Provisioning counts as done once the lamp 00ACCF23A1B2C3 appears in both the data and
		// the list.
		waitForListed(list, "00ACCF23A1B2C3", true);
		assertEquals(list.getString(R.string.configsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(GlobalData.infos.size(), rows(list).getCount());
	}

	@Test
	public void lanSearchListsTheLampKeepsItsNameAndDeletesLocally() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The LAN button sets isLAN and opens the list without logging in.
		login.findViewById(R.id.lan).performClick();
		assertTrue(GlobalData.isLAN);
		assertEquals(ListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// The search runs from the phone's Wi-Fi address, here loopback, where the LED controller
		// started in AppTestBase listens.
		wifiOnLoopback();
		// The controller is kept so the screen can be paused and resumed.
		ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
		ListActivity list = controller.get();
		waitForListed(list, "00ACCF23A1B2C3", true);
		ListView listView = rows(list);
		listView.getChildAt(0).findViewById(R.id.edit_action).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.nameNT)).setText("Desk");
		dialog.findViewById(R.id.okT).performClick();
		// Pausing, clearing GlobalData and resuming makes the screen list the lamp again from a
		// new search, and the name Desk must survive that search.
		controller.pause();

		GlobalData.clearDeviceInfos();
		controller.resume();
		waitForListed(list, "00ACCF23A1B2C3", true);
		// The found object is kept so the test can check that it is gone after deletion.
		TranDevice found = GlobalData.infos.get(0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalData.infos.get(0).name.equals("Desk");
			}
		});

		rows(list).getChildAt(0).findViewById(R.id.delete_action).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// One idle of the main looper is enough here, because deleting in LAN mode only changes
		// local data.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(GlobalData.infos.contains(found));
		controller.pause();
	}
}
