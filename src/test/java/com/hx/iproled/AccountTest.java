/*
 * Robolectric tests of signing up and recovering a password. Each click on the login screen is
 * checked against the next activity it starts. That activity is then built and driven on its own:
 * its fields are filled, and each outcome is read from the latest toast, after waitForFinish has
 * run the main looper until the screen finishes.
 */
package com.hx.iproled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xm.iproled.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	@Test
	public void registerAfterAgreeing() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.signUp).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// Robolectric only records the started intent, so the register screen has to be built
		// separately.
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.orderT).performClick();
		assertEquals(UserOrderActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		((EditText) register.findViewById(R.id.phoneTF)).setText("13911112222");
		((EditText) register.findViewById(R.id.emailTF)).setText("new@example.com");
		((EditText) register.findViewById(R.id.pasTF)).setText("secret");
		// The agreement box is still unchecked, so this first press must be refused.
		register.findViewById(R.id.okB).performClick();
		assertEquals("Please abide the agreement!", ShadowToast.getTextOfLatestToast());
		((CheckBox) register.findViewById(R.id.orderCheck)).setChecked(true);
		register.findViewById(R.id.okB).performClick();
		// The success toast is checked only once the screen is finishing.
		waitForFinish(register);
		assertEquals("Register success!", ShadowToast.getTextOfLatestToast());
		// The agreement screen is built directly so its title can be checked.
		UserOrderActivity order = Robolectric.buildActivity(UserOrderActivity.class).setup().get();
		assertEquals("User agreement", ((TextView) order.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void forgottenPasswordIsMailed() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget).performClick();
		assertEquals(ForgetActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		final ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.faccountTF)).setText("13900000000");
		((EditText) forget.findViewById(R.id.femailTF)).setText("user@example");
		forget.findViewById(R.id.fokB).performClick();
		// An address with no dot after the @ is refused.
		assertEquals("Please input correct email!", ShadowToast.getTextOfLatestToast());
		((EditText) forget.findViewById(R.id.femailTF)).setText("user@example.com");
		forget.findViewById(R.id.fokB).performClick();
		waitForFinish(forget);
		assertEquals("Email send success!", ShadowToast.getTextOfLatestToast());
	}
}
