/*
 * Drives LoginActivity and ListActivity under Robolectric through helpers inherited from
 * AppTestBase. It checks where a login leads: on to the lamp list, to a toast for an empty
 * password or a server error, and to a reconnect dialog once PublicCmdHelper's shared socket is
 * closed.
 */
package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.hx.iproled.network.PublicCmdHelper;
import com.tordelin.tcl.util.GlobalData;
import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

	@Test
	public void loginListsTheLamps() throws Exception {
		final LoginActivity login = login("PASSWORD");
		waitForFinish(login);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		// The lamp list lands in the static GlobalData.infos, so its first entry must carry the id
		// that AppTestBase names LAMP.
		assertEquals(LAMP, GlobalData.infos.get(0).id);
	}

	@Test
	public void emptyPasswordShowsToast() {
		LoginActivity login = login("");
		// There is no wait here: the empty-password toast is expected as soon as login returns.
		assertEquals(login.getString(R.string.passnotnull), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverErrorShowsItsToast() throws Exception {
		final LoginActivity login = login("WRONG");
		final String wrongPassword = login.getString(R.string.er2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return wrongPassword.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void lostConnectionOffersToReconnect() throws Exception {
		loggedIn();
		Robolectric.buildActivity(ListActivity.class).setup();
		PublicCmdHelper.getInstance().closeSocket();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && shadowOf(dialog).getMessage().toString().equals("Wether to reconnect server?");
			}
		});
		// The shared list is emptied before the positive button is clicked, so the condition below
		// can only be met by devices loaded again after reconnecting.
		GlobalData.clearDeviceInfos();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GlobalData.infos.size() > 0;
			}
		});
	}
}
