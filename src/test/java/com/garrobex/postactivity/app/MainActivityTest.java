/*
 * Tests where the Start button goes. With no stored rows it opens AuthenticationActivity. On an
 * activated device it opens MenuActivity, and with validatedyn set to N it only toasts. The arena
 * link starts a VIEW intent.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOnAFreshInstallOpensActivation() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((Button) activity.findViewById(R.id.buttonStart)).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void startOnAnActivatedDeviceOpensTheMenuElseToastsAndTheLinkBrowses() {
		// Seeds validatedyn "Y"; the 21 only fills the FTP port column.
		TestSupport.seedActivatedDevice("Y", 21);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.buttonStart).performClick();
		TestSupport.next(activity, MenuActivity.class);
		// Changing the stored flag between presses shows that the check runs on each press, not
		// once at creation.
		TestSupport.db().execSQL("UPDATE myftp_table SET validatedyn = 'N'");
		activity.findViewById(R.id.buttonStart).performClick();
		assertEquals("The Validation does not complete", ShadowToast.getTextOfLatestToast());
		// No screen started after the refused press; the earlier start was already consumed by
		// TestSupport.next.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.TextViewArenaView).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
