/*
 * Each menu button must start its own screen, the Garrobex link a VIEW intent, and Exit a HOME
 * intent while finishing the menu.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MenuActivityTest {

	@Test
	public void buttonsOpenTheirScreensTheLinkBrowsesAndExitGoesHome() {
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		// Paired by index: buttons[i] must open screens[i], so both arrays must keep the same
		// length and order.
		int[] buttons = {R.id.buttonNewRequest, R.id.buttonNewRequestWithoutUssd, R.id.buttonUploadStatus, R.id.buttonPendingList, R.id.btn_others, R.id.btn_help};
		Class<?>[] screens = {NewRequestWithUssdActivity.class, NewRequestWithoutUssdActivity.class, StatusActivity.class, PreviousRegiActivity.class, OtherRetailerActivity.class, FinishStatusActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each check sees only its
			// own click's start.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		menu.findViewById(R.id.TextViewGarrobexView).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
		menu.findViewById(R.id.ButtonExit).performClick();
		// Exit goes to the home screen and finishes the menu.
		Intent home = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(menu.isFinishing());
	}
}
