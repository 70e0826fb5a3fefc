package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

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
}
