/*
 * Covers a request made for another retailer on an activated device. It enters and checks the
 * retailer code and MSISDN, enters the NID, takes three captures with one skip, and submits.
 * Submission must queue a PDF named from the MSISDN, the other retailer, the device's own retailer
 * and the device. A shared helper also checks the submit screen with a missing picture and an
 * unwritable PDF.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class RetailerFlowTest {

	@Before
	public void setUp() {
		// Runs AsyncTasks inline so Submit's background work ends before the database is queried.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Seeds the device's own retailer R123456 and device1, both of which appear in the
		// expected PDF name.
		TestSupport.seedActivatedDevice("Y", 21);
	}

	/**
	 * Fills a field and its repeat, then presses Next.
	 */
	private static void next(Activity a, int first, String one, int second, String two) {
		((EditText) a.findViewById(first)).setText(one);
		((EditText) a.findViewById(second)).setText(two);
		a.findViewById(R.id.buttonNext).performClick();
	}

	@Test
	public void requestForAnotherRetailerQueuesThePdfUnderItsCode() throws Exception {
		OtherRetailerActivity other = Robolectric.setupActivity(OtherRetailerActivity.class);
		// The two entries differ only in letter case and still pass.
		next(other, R.id.editTextOtherRetailer, "r654321", R.id.editTextReOtherRetailer, "R654321");
		RetailerActivity msisdn = TestSupport.next(other, RetailerActivity.class);
		next(msisdn, R.id.editTextEnterMsisdn, "01966666666", R.id.editTextReEnterMsisdn, "01966666666");
		RetailerNext1Activity nid = TestSupport.next(msisdn, RetailerNext1Activity.class);
		((EditText) nid.findViewById(R.id.editTextNid)).setText("12345678901234567");
		nid.findViewById(R.id.buttonNext).performClick();
		Activity a = TestSupport.next(nid, RetailerCaptureSAFActivity.class);
		// SAF, first NID and photo are captured and the second NID page is skipped, which gives
		// the 3 pages checked below.
		a = TestSupport.capture(a, R.id.buttonCaptureSAF, RetailerCaptureNIdActivity.class);
		a = TestSupport.capture(a, R.id.buttonCaptureNid, RetailerCaptureNIdOneActivity.class);
		a.findViewById(R.id.buttonSkip).performClick();
		a = TestSupport.next(a, RetailerCapturePhotoActivity.class);
		a = TestSupport.capture(a, R.id.buttonCapturPhoto, RetailerSubmitActivity.class);
		// Expected name: MSISDN, other retailer, own retailer and device joined by underscores,
		// then ten digits and .pdf.
		assertEquals(3, TestSupport.submit(a, "01966666666", "01966666666_R654321_R123456_device1_\\d{10}\\.pdf"));
		TestSupport.next(a, MenuActivity.class);
		// No images row remains after a successful submission.
		assertEquals(0, TestSupport.db().rawQuery("SELECT * FROM images", null).getCount());
	}

	@Test
	public void submitShowsEachPreviewInPlaceAndQueuesNothingWithoutAPdf() throws Exception {
		Intent in = new Intent().putExtra("nidSring_", "1234567890123").putExtra("_getOtherRetailer", "R654321");
		// The other-retailer submit screen goes through the shared missing-file and no-room check
		// with its own MSISDN.
		TestSupport.submitWithAMissingFileAndNoRoomForThePdf(RetailerSubmitActivity.class, in, "01966666668");
	}

	@Test
	public void retailerCodeAndMsisdnChecks() {
		OtherRetailerActivity a = Robolectric.setupActivity(OtherRetailerActivity.class);
		// A six-character repeat is rejected as an incorrect code.
		next(a, R.id.editTextOtherRetailer, "R654321", R.id.editTextReOtherRetailer, "R65432");
		assertEquals("Please Enter Correct Retailer Code", ShadowToast.getTextOfLatestToast());
		// With the short entry first, the mismatch message comes instead.
		next(a, R.id.editTextOtherRetailer, "R65432", R.id.editTextReOtherRetailer, "R654321");
		assertEquals("Retailer code does not match", ShadowToast.getTextOfLatestToast());
		// Clears the recorded toasts, so the next assertion can't pass on the previous identical
		// toast.
		ShadowToast.reset();
		// Same length but one digit apart is still a mismatch, and no screen starts.
		next(a, R.id.editTextOtherRetailer, "R654320", R.id.editTextReOtherRetailer, "R654321");
		assertEquals("Retailer code does not match", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());

		// RetailerActivity must set up without the other-retailer extra.
		Robolectric.buildActivity(RetailerActivity.class, new Intent()).setup();
		RetailerActivity r = Robolectric.buildActivity(RetailerActivity.class,
				new Intent().putExtra("_getOtherRetailer", "R654321")).setup().get();
		// A too-short number gets the format toast before any comparison.
		next(r, R.id.editTextEnterMsisdn, "01", R.id.editTextReEnterMsisdn, "01");
		assertEquals("Please Enter Correct Garrobex MSISDN Number", ShadowToast.getTextOfLatestToast());
		// Two well-formed but different numbers get the mismatch toast.
		next(r, R.id.editTextEnterMsisdn, "01966666667", R.id.editTextReEnterMsisdn, "01966666666");
		assertEquals("MSISDN does not Match", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(r).getNextStartedActivity());
	}
}
