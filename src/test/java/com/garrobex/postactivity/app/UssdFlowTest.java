/*
 * Walks the USSD request flow screen by screen. The steps are: MSISDN typed twice, NID entry, a
 * dial of *887*1*<msisdn>*<nid># that records a Pending request, four image captures stored in the
 * images table, and a submit. The submit queues a PDF, marks the request Yes and empties images.
 * Other tests check the MSISDN and NID rules and skip duplicate requests. They also show that
 * skipping captures changes the page layout.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UssdFlowTest {

	private static final String NID = "1234567890123";

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestSupport.seedActivatedDevice("Y", 21);
	}

	@Test
	public void requestWithUssdRunsFromMsisdnToQueuedPdf() throws Exception {
		String m = "1955500001";
		Activity a = Robolectric.setupActivity(NewRequestWithUssdActivity.class);
		// type returns its activity, so the two entries and the Next click chain.
		type(type(a, R.id.editTextEnterMsisdn, m), R.id.editTextReEnterMsisdn, m).findViewById(R.id.buttonNext).performClick();
		a = TestSupport.next(a, NewRequestWithUssdNext1Activity.class);
		type(a, R.id.editTextNid, NID).findViewById(R.id.buttonNext).performClick();
		a = TestSupport.next(a, SendUssdActivity.class);
		a.findViewById(R.id.buttonSendUssd).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialed code carries the MSISDN as typed and the NID, with "#" sent as %23.
		assertEquals("tel:*887*1*" + m + "*" + NID + "%23", call.getDataString());
		assertEquals("Pending", request(m));
		a.findViewById(R.id.buttonNext).performClick();
		a = TestSupport.capture(TestSupport.next(a, CaptureSAFActivity.class), R.id.buttonCaptureSAF, CaptureNIdActivity.class);
		a = TestSupport.capture(a, R.id.buttonCaptureNid, CaptureNIdOneActivity.class);
		a = TestSupport.capture(a, R.id.buttonCaptureNIdOne, CapturePhotoActivity.class);
		a = TestSupport.capture(a, R.id.buttonCapturPhoto, UssdPdfSubmitActivity.class);
		// In SQLite, concatenating any NULL gives NULL. So this counts only a row in which all
		// four image columns are filled.
		Cursor c = TestSupport.db().rawQuery("SELECT * FROM images WHERE msisdn=? AND saf||nid||nid2||photo NOT NULL", new String[] {m});
		assertEquals(1, c.getCount());
		// SAF and NID a page each; NID part 2 and the photo share the third
		assertEquals(3, TestSupport.submit(a, m, m + "_R123456_device1_\\d{10}\\.pdf"));
		assertEquals(MenuActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Yes", request(m));
		// A finished submit removes every images row.
		assertEquals(0, TestSupport.db().rawQuery("SELECT * FROM images", null).getCount());
	}

	@Test
	public void msisdnMustBeAGarrobexNumberTypedTwice() {
		Activity a = Robolectric.setupActivity(NewRequestWithUssdActivity.class);
		String wrong = "Please Enter Correct Garrobex MSISDN Number";
		// Each case is first entry, second entry, expected result. The expected result is the
		// MSISDN passed on as getMsisdn, or the toast text. A 10-digit 19 number passes with or
		// without a leading 0. An 18 prefix, 9 digits, or 0 plus 9 digits is refused.
		String[][] cases = {{"1912345678", "1912345678", "1912345678"}, {"01912345678", "01912345678", "01912345678"},
				{"1912345678", "1912345679", "MSISDN does not Match"}, {"01912345678", "01912345679", "MSISDN does not Match"},
				{"1812345678", "1812345678", wrong}, {"191234567", "191234567", wrong}, {"0191234567", "0191234567", wrong}};
		for (String[] t : cases) {
			assertEquals(t[2], press(type(type(a, R.id.editTextEnterMsisdn, t[0]), R.id.editTextReEnterMsisdn, t[1]), "getMsisdn"));
		}
	}

	@Test
	public void nidMustHave13Or17Characters() {
		// Built once without the getMsisdn extra, so the test fails if the screen cannot start
		// without it.
		Robolectric.buildActivity(NewRequestWithUssdNext1Activity.class, new Intent()).setup();
		Activity a = Robolectric.buildActivity(NewRequestWithUssdNext1Activity.class, new Intent().putExtra("getMsisdn", "1955500002")).setup().get();
		for (int n = 12; n <= 18; n++) {
			// NIDs of 12 to 18 characters, all prefixes of one digit string.
			String nid = "12345678901234567890".substring(0, n);
			String shown = press(type(a, R.id.editTextNid, nid), "_getNid");
			// Only lengths 13 and 17 are passed on as _getNid; every other length shows the toast.
			assertEquals(n == 13 || n == 17 ? nid : "Please Enter Correct National Id (13 or 17)", shown);
		}
	}

	@Test
	public void sendingAgainForAStoredNumberAddsNoSecondRequest() {
		Activity a = Robolectric.buildActivity(SendUssdActivity.class, new Intent().putExtra("_getMsisdn", "1955500007").putExtra("_getNid", NID)).setup().get();
		for (String m : new String[] {"1955500007", "1955500008"}) {
			// Rows are inserted after setup and before the press. The press must not add a second
			// row for a number already stored.
			TestSupport.db().execSQL("INSERT INTO others_retailer_request VALUES (null,?,?,'-','Pending','null')", new Object[] {m, NID});
		}
		a.findViewById(R.id.buttonSendUssd).performClick();
		assertEquals(1, TestSupport.db().rawQuery("SELECT * FROM others_retailer_request WHERE msisdn='1955500007'", null).getCount());
	}

	@Test
	public void cancelledCaptureLeavesNextOff() {
		Activity a = Robolectric.buildActivity(CaptureNIdActivity.class, new Intent().putExtra("msisdn_", "1955500009").putExtra("nidSring_", NID)).setup().get();
		a.findViewById(R.id.buttonCaptureNid).performClick();
		// A cancelled camera result must keep Next disabled.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(a.findViewById(R.id.buttonNext).isEnabled());
	}

	@Test
	public void submitShowsEachPreviewInPlaceAndQueuesNothingWithoutAPdf() throws Exception {
		TestSupport.submitWithAMissingFileAndNoRoomForThePdf(UssdPdfSubmitActivity.class, new Intent().putExtra("nidSring_", NID), "1955500010");
	}

	@Test
	public void skippedStepsPickTheLayoutOfTheImagesPresent() throws Exception {
		// Pages when the later captures are skipped: 2 with only SAF and NID, 3 when NID part 2 or
		// the photo is present.
		assertEquals(2, skipToSubmit("1955500003", false, false));
		assertEquals(3, skipToSubmit("1955500004", true, false));
		assertEquals(3, skipToSubmit("1955500005", false, true));
	}

	@Test
	public void backFromSafHandsTheNidToSendUssd() {
		Intent in = new Intent().putExtra("msisdn_", "1955500006").putExtra("nidSring_", NID);
		Activity saf = Robolectric.buildActivity(CaptureSAFActivity.class, in).setup().get();
		saf.findViewById(R.id.buttonBack).performClick();
		assertEquals(NID, TestSupport.next(saf, SendUssdActivity.class).NidStr);
	}

	private static Activity type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
		return a;
	}

	/** Presses Next: the extra handed to the next screen, else the toast shown. */
	private static String press(Activity a, String extra) {
		// Clears the last toast so a stale message is not mistaken for this press's result.
		ShadowToast.reset();
		a.findViewById(R.id.buttonNext).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// A started screen means the input passed; otherwise the toast holds the reason it was
		// refused.
		return next != null ? next.getStringExtra(extra) : ShadowToast.getTextOfLatestToast();
	}


	private static String request(String msisdn) {
		Cursor c = TestSupport.db().rawQuery("SELECT pending_status FROM others_retailer_request WHERE msisdn=?", new String[] {msisdn});
		// Fails at once if no request row exists for the number.
		assertTrue(c.moveToFirst());
		return c.getString(0);
	}


	private static int skipToSubmit(String msisdn, boolean nid2, boolean photo) throws Exception {
		String[] jpg = new String[4];
		for (int i = 0; i < 4; i++) {
			// Each path is stored in jpg while its 640×480 JPEG is written.
			TestSupport.writeJpeg(jpg[i] = "/mnt/sdcard/ussdflow" + i + ".jpg", 640, 480);
		}
		TestSupport.db().execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
		// The nid2 and photo columns stay null unless their flags are set. Skipping both capture
		// screens leaves the stored row to decide the layout.
		TestSupport.db().execSQL("INSERT INTO images VALUES (null,?,?,?,?,?)", new Object[] {msisdn, jpg[0], jpg[1], nid2 ? jpg[2] : null, photo ? jpg[3] : null});
		Activity a = Robolectric.buildActivity(CaptureNIdOneActivity.class, new Intent().putExtra("msisdn_", msisdn).putExtra("nidSring_", NID)).setup().get();
		a.findViewById(R.id.buttonSkip).performClick();
		a = TestSupport.next(a, CapturePhotoActivity.class);
		a.findViewById(R.id.buttonSkip).performClick();
		return TestSupport.submit(TestSupport.next(a, UssdPdfSubmitActivity.class), msisdn, msisdn + "_R123456_device1_\\d{10}\\.pdf");
	}
}
