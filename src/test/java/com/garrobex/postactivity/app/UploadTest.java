package com.garrobex.postactivity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class UploadTest {

	/**
	 * Subscriber numbers without the leading 0. B's rows are always inserted after A's.
	 */
	private static final String A = "1911111111", B = "1922222222";
	private final UnixFakeFileSystem files = new UnixFakeFileSystem();
	private final FakeFtpServer server = new FakeFtpServer();
	private ServiceController<MyService> service;

	@Before
	public void setUp() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Clears earlier SMS state, so lastSms returns null unless this test sends one.
		sms().clearLastSentTextMessageParams();
		files.add(new DirectoryEntry("/Submit/D0042"));
		server.setFileSystem(files);
		server.addUserAccount(new UserAccount("user", "pass", "/"));
		// Port 0 lets the server pick a free port; it is read back below for the device seed.
		server.setServerControlPort(0);
		server.start();
		TestSupport.seedActivatedDevice("Y", server.getServerControlPort());
	}

	@After
	public void tearDown() {
		// The service exists only if startService ran. Destroying it before the server stops ends
		// its work first.
		if (service != null) {
			service.destroy();
		}
		server.stop();
	}

	/** Two PDFs of two subscribers, B's queued last, their files on the SD card. */
	private void queue(String status) throws Exception {
		SQLiteDatabase db = TestSupport.db();
		// IF NOT EXISTS lets this run whether or not the app has already made the table. The
		// column order must match the positional INSERT below.
		db.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table (_id INTEGER PRIMARY KEY, path TEXT, format TEXT, pending_status TEXT, msisdn TEXT, time TEXT);");
		for (String m : new String[] {A, B}) {
			// Each file's body ends with its own number, so assertServed can tell A's upload from
			// B's.
			Files.write(Paths.get("/mnt/sdcard/up" + m + ".pdf"), ("%PDF-1.4 " + m).getBytes());
			// Rows point at /sdcard while the bytes are written under /mnt/sdcard. The time is
			// "-", so row() shows whether an upload restamped it.
			db.execSQL("INSERT INTO pdfs_table VALUES (null,?,?,?,?,?)", new Object[] {"/sdcard/up" + m + ".pdf", "up" + m + ".pdf", status, m, "-"});
		}
	}

	/** Another PDF of B's, not the one the test uploads. */
	private static void queueAnother(String status) {
		// A second PDF for B with its own format name. Tests check it stays untouched, which
		// proves updates are made per file, not per subscriber.
		TestSupport.db().execSQL("INSERT INTO pdfs_table VALUES (null,'/sdcard/another.pdf','another.pdf',?,?,'-')", new Object[] {status, B});
	}

	private static String another() {
		Cursor c = TestSupport.db().rawQuery("SELECT pending_status FROM pdfs_table WHERE format = 'another.pdf'", null);
		c.moveToFirst();
		String status = c.getString(0);
		c.close();
		return status;
	}

	private static String row(String msisdn) {
		// Joins status and time. An untouched row reads "On Process -" and a stamped one reads
		// "Finish 14:05". A deleted row gives null.
		Cursor c = TestSupport.db().rawQuery("SELECT pending_status || ' ' || time FROM pdfs_table WHERE msisdn = ?", new String[] {msisdn});
		String row = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return row;
	}

	private void assertServed(String msisdn) throws Exception {
		FileEntry entry = (FileEntry) files.getEntry("/Submit/D0042/up" + msisdn + ".pdf");
		// The cast entry is null if nothing was uploaded, so the call on it throws and the test
		// fails. Otherwise the served bytes must equal the local file.
		assertArrayEquals(Files.readAllBytes(Paths.get("/mnt/sdcard/up" + msisdn + ".pdf")), entry.createInputStream().readAllBytes());
	}

	private static ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	private static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = sms().getLastSentTextMessageParams();
		// For example "886 SF up1922222222.pdf" after B's upload.
		return sms == null ? null : sms.getDestinationAddress() + " " + sms.getText();
	}

	private static void answer(int button) {
		// Clicks a button on the newest dialog, then idles so the work it starts finishes before
		// the next assertion.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		TestSupport.idle();
	}

	private static ListView list(Activity activity) {
		ListView list = activity.findViewById(R.id.ListView01);
		// Builds the adapter's item views so that clicks, long presses and getCount work on the
		// list.
		shadowOf(list).populateItems();
		return list;
	}

	private static void longPress(ListView list, int position) {
		// Calls the listener directly and requires it to return true, meaning the long press was
		// handled.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position)));
	}

	private void startService() {
		// The Start button must ask for MyService. The service is then built from that captured
		// intent and given its first start command.
		SubmitpdfActivity activity = Robolectric.setupActivity(SubmitpdfActivity.class);
		activity.findViewById(R.id.btnStart).performClick();
		Intent start = shadowOf(activity).getNextStartedService();
		assertEquals(MyService.class.getName(), start.getComponent().getClassName());
		service = Robolectric.buildService(MyService.class, start).create().startCommand(0, 1);
	}

	@Test
	public void statusTapHandsThePdfToAndFtpAndCompletedMarksItFinished() throws Exception {
		queue("On Process");
		queueAnother("On Process");
		StatusActivity activity = Robolectric.setupActivity(StatusActivity.class);
		ListView list = list(activity);
		// Three rows: A's, B's, and B's other PDF. Position 1 is B's queued PDF, as the
		// local_file1 check shows.
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(1);
		Intent andFtp = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, andFtp.getAction());
		assertEquals("vnd.android.cursor.dir/lysesoft.andftp.uri", andFtp.getType());
		assertEquals("/sdcard/up" + B + ".pdf", andFtp.getStringExtra("local_file1"));
		// The remote folder comes from the seeded distributor settings and matches the folder made
		// on the fake server.
		assertEquals("/Submit/D0042/", andFtp.getStringExtra("remote_folder"));
		shadowOf(activity).receiveResult(andFtp, Activity.RESULT_OK, new Intent().putExtra("TRANSFERSTATUS", "COMPLETED"));
		// Only B's tapped row becomes Finish with an HH:MM time. A's row and B's other file keep
		// their status.
		assertTrue(row(B), row(B).matches("Finish \\d\\d:\\d\\d"));
		assertEquals("On Process -", row(A));
		assertEquals("On Process", another());
		assertEquals("886 SF up" + B + ".pdf", lastSms());
	}

	@Test
	public void finishedLongPressUploadsAgainOverFtpAndTapDeletes() throws Exception {
		queue("Finish");
		queueAnother("On Process");
		FinishStatusActivity activity = Robolectric.setupActivity(FinishStatusActivity.class);
		ListView list = list(activity);
		// Only the two finished rows are listed; the other PDF is still On Process. Position 0 is
		// B's, position 1 A's.
		assertEquals(2, list.getCount());
		longPress(list, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertServed(B);
		assertNull(files.getEntry("/Submit/D0042/up" + A + ".pdf"));
		assertEquals("886 SF up" + B + ".pdf", lastSms());
		assertEquals(" Successfully Upload Finished", ShadowToast.getTextOfLatestToast());
		assertEquals("On Process", another());
		// The upload opens a fresh FinishStatusActivity. Its list is used for the delete.
		list = list(TestSupport.next(activity, FinishStatusActivity.class));
		shadowOf(list).performItemClick(1);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(row(A));
		// The delete removed A's row only. B's re-upload left its time at "-".
		assertEquals("Finish -", row(B));
	}

	@Test
	public void startedServiceUploadsEveryQueuedPdfAndStopStopsIt() throws Exception {
		queue("On Process");
		startService();
		// Waits up to 100 × 50 ms, about 5 s, for B's SMS. B's row is last in the queue, so its
		// SMS marks both uploads done.
		for (int i = 0; i < 100 && !("886 SF up" + B + ".pdf").equals(lastSms()); i++) {
			Thread.sleep(50);
		}
		assertServed(A);
		assertServed(B);
		// The service sets Finish without stamping a time.
		assertEquals("Finish -", row(A));
		assertEquals("Finish -", row(B));
		assertEquals("886 SF up" + B + ".pdf", lastSms());
		SubmitpdfActivity activity = Robolectric.setupActivity(SubmitpdfActivity.class);
		activity.findViewById(R.id.btnStop).performClick();
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void failedAndFtpStatusAndNoAnswersChangeNothing() throws Exception {
		queue("On Process");
		StatusActivity status = Robolectric.setupActivity(StatusActivity.class);
		shadowOf(list(status)).performItemClick(0);
		Intent andFtp = shadowOf(status).getNextStartedActivityForResult().intent;
		// A FAILED transfer and a cancelled result must both leave the row as it was.
		shadowOf(status).receiveResult(andFtp, Activity.RESULT_OK, new Intent().putExtra("TRANSFERSTATUS", "FAILED"));
		shadowOf(status).receiveResult(andFtp, Activity.RESULT_CANCELED, null);
		assertEquals("On Process -", row(B));
		// Marks every row Finish so the finished list shows A and B.
		TestSupport.db().execSQL("UPDATE pdfs_table SET pending_status = 'Finish'");
		FinishStatusActivity finished = Robolectric.setupActivity(FinishStatusActivity.class);
		ListView list = list(finished);
		longPress(list, 0);
		// Negative answers to both the upload dialog and the delete dialog change nothing.
		answer(DialogInterface.BUTTON_NEGATIVE);
		shadowOf(list).performItemClick(1);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Finish -", row(A));
		// With the server down, confirming the upload reports failure, stores no file and sends no
		// SMS.
		server.stop();
		longPress(list, 0);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(" Upload Failed", ShadowToast.getTextOfLatestToast());
		assertNull(files.getEntry("/Submit/D0042/up" + B + ".pdf"));
		assertNull(lastSms());
	}

	@Test
	public void serviceStartedBeforeActivationUploadsOnceActivated() throws Exception {
		// Clears the activation flag. The service, started while unactivated, must send nothing
		// during the 1.5 s sleep.
		TestSupport.db().execSQL("UPDATE myftp_table SET validatedyn = 'N'");
		queue("On Process");
		startService();
		Thread.sleep(1500);
		assertNull(lastSms());
		TestSupport.db().execSQL("UPDATE myftp_table SET validatedyn = 'Y'");
		// A second start command after activation makes the service upload the queue.
		service.startCommand(0, 2);
		for (int i = 0; i < 100 && !("886 SF up" + B + ".pdf").equals(lastSms()); i++) {
			Thread.sleep(50);
		}
		assertServed(B);
		assertEquals("Finish -", row(A));
	}

	@Test
	public void offlineOrUnreachableServiceUploadsNothing() throws Exception {
		queue("On Process");
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// A null active network makes the device look offline for the first start command.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		startService();
		Thread.sleep(2000);
		shadowOf(connectivity).setActiveNetworkInfo(online);
		// The network is back but the server is down, so the second start command also uploads
		// nothing.
		server.stop();
		service.startCommand(0, 2);
		Thread.sleep(2000);
		assertEquals("On Process -", row(A));
		assertEquals("On Process -", row(B));
		assertNull(files.getEntry("/Submit/D0042/up" + A + ".pdf"));
		assertNull(lastSms());
	}
}
