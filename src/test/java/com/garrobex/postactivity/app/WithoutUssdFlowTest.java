/*
 * Follows the request flow without USSD, where NID entry leads straight to SAF capture and no dial
 * step exists. The flow's submit queues a 3-page PDF and empties the images table. Other tests
 * cover several cases. The NID capture screen must keep its pending file when it is recreated
 * while the camera runs. Scan buttons must show a toast when no scanner app exists. The MSISDN
 * checks must refuse short numbers and bad input before Next proceeds.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class WithoutUssdFlowTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		TestSupport.seedActivatedDevice("Y", 21);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void requestWithoutUssdQueuesThePdf() throws Exception {
		NewRequestWithoutUssdActivity start = Robolectric.setupActivity(NewRequestWithoutUssdActivity.class);
		type(start, R.id.editTextEnterMsisdn, "1955555555");
		type(start, R.id.editTextReEnterMsisdn, "1955555555");
		start.findViewById(R.id.buttonNext).performClick();
		WithoutUssdNext1Activity nid = TestSupport.next(start, WithoutUssdNext1Activity.class);
		type(nid, R.id.editTextNid, "1234567890123");
		nid.findViewById(R.id.buttonNext).performClick();
		Activity a = TestSupport.next(nid, WithoutCaptureSAFActivity.class);
		a = TestSupport.capture(a, R.id.buttonCaptureSAF, WithoutCaptureNIdActivity.class);
		a = TestSupport.capture(a, R.id.buttonCaptureNid, WithoutCaptureNIdOneActivity.class);
		a = TestSupport.capture(a, R.id.buttonCaptureNIdOne, WithoutCapturePhotoActivity.class);
		// Skips the photo. With NID part 2 captured, the PDF still has 3 pages.
		a.findViewById(R.id.buttonSkip).performClick();
		a = TestSupport.next(a, WithoutUssdPdfSubmitActivity.class);
		// The NID typed earlier reaches the submit screen and is shown there.
		assertEquals("1234567890123", ((TextView) a.findViewById(R.id.textViewNId)).getText().toString());
		assertEquals(3, TestSupport.submit(a, "1955555555", "1955555555_R123456_device1_\\d{10}\\.pdf"));
		TestSupport.next(a, MenuActivity.class);
		assertEquals(0, TestSupport.db().rawQuery("SELECT * FROM images", null).getCount());
	}

	@Test
	public void nidCaptureKeepsItsFileWhenRecreatedWhileTheCameraRuns() throws Exception {
		Intent in = new Intent().putExtra("msisdn_", "1955555556").putExtra("nidSring_", "1234567890123");
		ActivityController<WithoutCaptureNIdActivity> screen = Robolectric.buildActivity(WithoutCaptureNIdActivity.class, in).setup();
		screen.get().findViewById(R.id.buttonCaptureNid).performClick();
		// Lets over a second pass between starting the camera and recreating the screen. The path
		// answered to the camera must still be the one passed on as image-path.
		Thread.sleep(1100);
		String path = TestSupport.answerCamera(screen.recreate().get());
		assertEquals(path, shadowOf(screen.get()).getNextStartedActivity().getStringExtra("image-path"));
		// After the recreated screen receives the camera answer, Next must be enabled.
		assertTrue(screen.get().findViewById(R.id.buttonNext).isEnabled());
	}

	@Test
	public void scanWithoutAScannerAppShowsAToast() {
		// Makes starting an intent with no matching activity throw, as on a device without a
		// scanner app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (Class<? extends Activity> screen : List.of(NewRequestWithUssdActivity.class, NewRequestWithoutUssdActivity.class, RetailerActivity.class)) {
			ShadowToast.reset();
			Robolectric.setupActivity(screen).findViewById(R.id.buttonDetectMsisdn).performClick();
			assertEquals("Barcode Scanner Not Found", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void submitShowsEachPreviewInPlaceAndQueuesNothingWithoutAPdf() throws Exception {
		TestSupport.submitWithAMissingFileAndNoRoomForThePdf(WithoutUssdPdfSubmitActivity.class, new Intent().putExtra("nidSring_", "1234567890123"), "1955555557");
	}

	@Test
	public void msisdnChecksGuardShortAnd019Numbers() {
		NewRequestWithoutUssdActivity a = Robolectric.setupActivity(NewRequestWithoutUssdActivity.class);
		// Cases: "01" is too short, "0195555555" is a 0-prefixed number one digit short, and the
		// last pair differs in its final digit.
		String[][] cases = {{"01", "01", "Please Enter Correct Garrobex MSISDN Number"},
				{"0195555555", "0195555555", "Please Enter Correct Garrobex MSISDN Number"},
				{"01955555555", "01955555556", "MSISDN does not Match"}};
		for (String[] t : cases) {
			type(a, R.id.editTextEnterMsisdn, t[0]);
			type(a, R.id.editTextReEnterMsisdn, t[1]);
			a.findViewById(R.id.buttonNext).performClick();
			assertEquals(t[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs opened the next screen.
		assertNull(shadowOf(a).getNextStartedActivity());
		// Fixing the re-entry lets Next pass. The MSISDN reaches the NID screen with its leading 0
		// kept.
		type(a, R.id.editTextReEnterMsisdn, "01955555555");
		a.findViewById(R.id.buttonNext).performClick();
		assertEquals("01955555555", TestSupport.next(a, WithoutUssdNext1Activity.class).MsisdnStr);
	}
}
