/*
 * Drives the activation screen. A missing key, a malformed number, a rejected key or no network
 * each end in a toast and store nothing. A refusal from a local ActivationServer leaves
 * VALIDATEDYN at "N" with no rows saved.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import activation.ActivationServer;

@RunWith(AppTestRunner.class)
public class AuthenticationActivityTest {

	private AuthenticationActivity activity;

	@Before
	public void setUp() {
		// Runs AsyncTask work on the calling thread, so a click's background step has finished
		// before the toast is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(AuthenticationActivity.class);
	}

	/**
	 * Fills key, a fixed lower-case retailer code and the number, presses Authenticate, and
	 * returns the newest toast.
	 */
	private String submit(String key, String number) {
		((EditText) activity.findViewById(R.id.editTextKey)).setText(key);
		((EditText) activity.findViewById(R.id.editTextRetailerCode)).setText("r123456");
		((EditText) activity.findViewById(R.id.editTextRetailerNumber)).setText(number);
		activity.findViewById(R.id.buttonAuthentication).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Sums the rows of both tables an activation writes, so one zero proves that neither the
	 * retailer nor the FTP data was kept.
	 */
	private long storedRows() {
		SQLiteDatabase db = TestSupport.db();
		long n = DatabaseUtils.queryNumEntries(db, "retailers_table") + DatabaseUtils.queryNumEntries(db, "myftp_table");
		db.close();
		return n;
	}

	@Test
	public void badInputOrNoNetworkIsRefusedAndNothingStored() {
		// Empty key, then a number starting 18 instead of 19, then a well-formed number whose key
		// "1" gets the mismatch toast.
		assertEquals("Please Insert Key", submit("", "1912345678"));
		assertEquals("Coreect Example MSISDN Number(19xxxxxxxx)", submit("1", "1812345678"));
		assertEquals("Authentication Key does Not Match", submit("1", "1912345678"));
		assertEquals(0, storedRows());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection. This case comes last so the earlier ones ran
		// with a network.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Internet Not Available", submit("1", "1912345678"));
	}

	@Test
	public void theServerRefusingStoresNoRow() throws Exception {
		// The port the server actually bound is read back into SERVER_URL, so the app calls this
		// server.
		HttpServer server = ActivationServer.start(0);
		try {
			XMLfunctions.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/activation";
			// The fields are set directly and the task is started without the click checks, so
			// only the server's answer decides the outcome.
			activity._RetailerCode = "R123456";
			activity.RetailerNumbe = "1912345678";
			activity.Key = "1";
			activity.mac_add = "device1";
			activity.new Authentication().execute();
			// Runs the posted onPostExecute, which sets the flag and shows the toast.
			TestSupport.idle();
			assertEquals("N", activity.VALIDATEDYN);
			assertEquals(" Not Valided", ShadowToast.getTextOfLatestToast());
			assertEquals(0, storedRows());
		} finally {
			// Stopped in finally so a failed assertion doesn't leave the server running.
			server.stop(0);
		}
	}
}
