/*
 * Pending requests written by SendUssdActivity appear in PreviousRegiActivity newest first. A tap
 * resumes at WithoutCaptureSAFActivity with the row's MSISDN and NID. A long press asks before
 * deleting, and only Yes removes the row and reopens the list.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class PreviousRegiActivityTest {

	private static void sendUssd(String msisdn, String nid) {
		Intent intent = new Intent().putExtra("_getMsisdn", msisdn).putExtra("_getNid", nid);
		// Pressing Send USSD for a number and NID is what stores the pending row this list reads.
		Robolectric.buildActivity(SendUssdActivity.class, intent).setup().get().findViewById(R.id.buttonSendUssd).performClick();
	}

	private static String msisdn(ListView list, int position) {
		Cursor row = (Cursor) list.getItemAtPosition(position);
		// List items are Cursor rows, read here by the msisdn column name.
		return row.getString(row.getColumnIndex("msisdn"));
	}

	private static void longPressAndAnswer(ListView list, int button) {
		// Calls the listener directly for position 0, the newest row; true means it took the press
		// and showed the dialog.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0)));
		// Clicks the chosen answer on the latest dialog, then idles so its posted work runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		TestSupport.idle();
	}

	@Test
	public void listsPendingRequestsNewestFirstResumesOnTapAndDeletesAfterYes() {
		sendUssd("01911111111", "1234567890123");
		sendUssd("01922222222", "12345678901234567");
		PreviousRegiActivity screen = Robolectric.setupActivity(PreviousRegiActivity.class);
		ListView list = screen.findViewById(R.id.ListView01);
		assertEquals(2, list.getCount());
		assertEquals("01922222222", msisdn(list, 0));
		assertEquals("01911111111", msisdn(list, 1));

		shadowOf(list).populateItems();
		shadowOf(list).performItemClick(1);
		Intent resume = shadowOf(screen).getNextStartedActivity();
		assertEquals(WithoutCaptureSAFActivity.class.getName(), resume.getComponent().getClassName());
		assertEquals("01911111111", resume.getStringExtra("_getMsisdn"));
		assertEquals("1234567890123", resume.getStringExtra("_getNid"));

		screen = Robolectric.setupActivity(PreviousRegiActivity.class);
		list = screen.findViewById(R.id.ListView01);
		longPressAndAnswer(list, DialogInterface.BUTTON_NEGATIVE);
		// A fresh screen still lists 2 after No, so nothing was deleted.
		assertEquals(2, Robolectric.setupActivity(PreviousRegiActivity.class).<ListView>findViewById(R.id.ListView01).getCount());
		longPressAndAnswer(list, DialogInterface.BUTTON_POSITIVE);
		// After Yes the screen starts a new PreviousRegiActivity, which lists only the older
		// request.
		list = TestSupport.next(screen, PreviousRegiActivity.class).findViewById(R.id.ListView01);
		assertEquals(1, list.getCount());
		assertEquals("01911111111", msisdn(list, 0));
	}
}
