package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tordelin.tcl.util.GlobalData;
import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

	@Test
	public void loginListsTheLamps() throws Exception {
		final LoginActivity login = login("PASSWORD");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(LAMP, GlobalData.infos.get(0).id);
		assertEquals(2, GlobalData.infos.size());
	}

	@Test
	public void emptyAccountShowsToast() throws Exception {
		LoginActivity login = login("");
		assertEquals(login.getString(R.string.passnotnull), ShadowToast.getTextOfLatestToast());
	}
}
