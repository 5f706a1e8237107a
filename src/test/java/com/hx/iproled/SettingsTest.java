/*
 * Checks the settings screens: SetActivity's version label and its links to the password and about
 * screens, a password change the server must accept before the app returns to login, and sign-out,
 * which asks in a dialog and then leaves the lamp list finishing.
 */
package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {

	/**
	 * Returns the class name of the oldest activity the given one started that has not been
	 * checked yet. Robolectric removes it from its queue, so successive calls see successive
	 * launches.
	 */
	private static String next(android.app.Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void versionAboutAndChangePasswordEntries() {
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertEquals("V1.0", ((TextView) settings.findViewById(R.id.version)).getText().toString());
		settings.findViewById(R.id.changePass).performClick();
		assertEquals(ChangePassActivity.class.getName(), next(settings));
		settings.findViewById(R.id.aboutUs).performClick();
		assertEquals(AboutUsActivity.class.getName(), next(settings));
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("About us", ((TextView) about.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void changePasswordAsksTheServerAndLogsOut() throws Exception {
		loggedIn();
		final ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
		((EditText) change.findViewById(R.id.cpasTF)).setText("PASSWORD");
		((EditText) change.findViewById(R.id.confirmpassTF)).setText("PASS");
		// The fields differ ("PASSWORD" against "PASS"), so the first click must stop at a local
		// toast.
		change.findViewById(R.id.cokB).performClick();
		assertEquals("Pass must be same!", ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.confirmpassTF)).setText("PASSWORD");
		change.findViewById(R.id.cokB).performClick();
		// After the matching retry the screen must finish, and only then are the success toast and
		// the start of LoginActivity checked.
		waitForFinish(change);
		assertEquals("Modify success", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(change));
	}

	@Test
	public void signOutFinishesTheListAndShowsLogin() throws Exception {
		loggedIn();
		ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
		SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
		settings.findViewById(R.id.signOut).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the dialog click posted to the main thread before the asserts below look
		// at ListActivity.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(true, list.isFinishing());
		assertEquals(LoginActivity.class.getName(), next(settings));
	}
}
