/*
 * Robolectric tests for two screens that the main flows do not reach. SubmitActivity turns image
 * paths passed as extras into a PDF and records it in pdfs_table. WithoutUssdActivity dials the
 * USSD code, records the request, and only then lets Next open the SAF capture screen. Each test
 * that uses AsyncTask first makes its work run inline. Because of that, a click followed by
 * TestSupport.idle leaves the PDF file and the database row ready to check.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(AppTestRunner.class)
public class UnlinkedScreensTest {

	@Test
	public void submitWritesThePdfOfTheImageExtrasAndQueuesIt() throws Exception {
		// Runs AsyncTask background work on the calling thread, so the PDF and its row exist by
		// the time idle returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestSupport.seedActivatedDevice("Y", 21);
		Intent intent = new Intent().putExtra("msisdn_", "01911111111").putExtra("nidSring_", "1234567890123");
		// Extra item3 is left out on purpose. The page later holds exactly 3 images, which shows
		// that an absent key is skipped rather than failing the build.
		for (String item : new String[] {"item1", "item2", "item4"}) {
			String path = "/mnt/sdcard/submit_" + item + ".jpg";
			TestSupport.writeJpeg(path, 200, 150);
			intent.putExtra(item, path);
		}
		SubmitActivity screen = Robolectric.buildActivity(SubmitActivity.class, intent).setup().get();
		screen.findViewById(R.id.buttonSubmit).performClick();
		TestSupport.idle();
		Cursor row = TestSupport.db().rawQuery("SELECT path, format, pending_status, msisdn FROM pdfs_table", null);
		assertTrue(row.moveToFirst());
		// The stored path is "/mnt/sdcard" followed by the format column, so format holds the part
		// of the path below the card root.
		assertEquals("/mnt/sdcard" + row.getString(1), row.getString(0));
		// "Not Upload" is the status a fresh submit gives the queued row.
		assertEquals("Not Upload", row.getString(2));
		assertEquals("01911111111", row.getString(3));
		PdfReader pdf = new PdfReader(row.getString(0));
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).startsWith("Garrobex Mobile Base Post Activition Application"));
		assertEquals(3, TestSupport.imagesIn(pdf));
	}

	@Test
	public void submitSkipsAMissingImageAndQueuesNothingWithoutAPdf() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestSupport.seedActivatedDevice("Y", 21);
		TestSupport.writeJpeg("/mnt/sdcard/submit_first.jpg", 200, 150);
		Intent intent = new Intent().putExtra("msisdn_", "01933333333").putExtra("item1", "/mnt/sdcard/submit_first.jpg").putExtra("item2", "/mnt/sdcard/gone.jpg");
		SubmitActivity screen = Robolectric.buildActivity(SubmitActivity.class, intent).setup().get();
		// The first press happens with no room to write the PDF. Without a PDF file, no row may be
		// queued.
		TestSupport.pressWithNoRoomForThePdf(screen, R.id.buttonSubmit, screen.pdfPath);
		assertEquals(0, TestSupport.db().rawQuery("SELECT * FROM pdfs_table", null).getCount());
		// The second press has room, so it writes the PDF and inserts exactly one row.
		screen.findViewById(R.id.buttonSubmit).performClick();
		TestSupport.idle();
		assertEquals(1, TestSupport.imagesIn(new PdfReader(screen.pdfPath)));
		assertEquals(1, TestSupport.db().rawQuery("SELECT * FROM pdfs_table", null).getCount());
		// The delete fails, and so does the assertion, if no file was written at pdfPath. It also
		// clears the card for later tests.
		assertTrue(new File(screen.pdfPath).delete());
	}

	@Test
	public void withoutUssdDialsRecordsTheRequestThenOpensSafCapture() {
		// This screen reads _getMsisdn and _getNid, but it hands the values on as msisdn_ and
		// nidSring_ (see the last two assertions).
		Intent intent = new Intent().putExtra("_getMsisdn", "01911111111").putExtra("_getNid", "1234567890123");
		WithoutUssdActivity screen = Robolectric.buildActivity(WithoutUssdActivity.class, intent).setup().get();
		screen.findViewById(R.id.buttonNext).performClick();
		// Next does nothing until the USSD has been sent.
		assertNull(shadowOf(screen).getNextStartedActivity());
		screen.findViewById(R.id.buttonSendUssd).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		// The "#" ending the USSD code appears percent-encoded as %23 in the tel URI.
		assertEquals("tel:*124%23", dial.getDataString());
		// Dialing also writes one request_with_ussd row holding the MSISDN and NID.
		Cursor row = TestSupport.db().rawQuery("SELECT msisdn, nid FROM request_with_ussd", null);
		assertTrue(row.moveToFirst());
		assertEquals("01911111111", row.getString(0));
		assertEquals("1234567890123", row.getString(1));
		screen.findViewById(R.id.buttonNext).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(CaptureSAFActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("01911111111", next.getStringExtra("msisdn_"));
		assertEquals("1234567890123", next.getStringExtra("nidSring_"));
	}
}
