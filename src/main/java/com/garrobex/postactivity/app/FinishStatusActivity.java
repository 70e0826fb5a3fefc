/*
 * Lists rows of pdfs_table whose pending_status is 'Finish', newest first. A tap deletes a row and
 * a long press uploads its file again over FTP. The upload runs in the Upload AsyncTask, which
 * reads the FTP settings from the validated row of myftp_table, sends the local file through
 * ftpConnect, rewrites the row's status and sends a text message. The long-press handler must set
 * myid before Upload starts, because the task reads that field and takes no argument. Delete,
 * Refresh and a finished upload all reload the list by starting a fresh copy of this activity and
 * finishing the current one.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FinishStatusActivity extends Activity {
	/**
	 * Written to pending_status after a successful upload; it equals the value the list query
	 * filters on, so an uploaded row stays listed.
	 */
	public String uploadStatus = "Finish";
	public String _ftpip;
	public String _ftpusername;
	public String _ftpuserpass;
	public String _ftpport;
	int ftpport;
	String Format;
	public String _distributor_code;
	String _myFormat;
	String _msisdn;
	String myFormat;
	String myPath;
	/**
	 * Set to 1 by doInBackground when ftpConnect succeeds, and reset to 0 only after the row has
	 * been updated.
	 */
	int uploaded;
	// Progress dialog
	ProgressDialog pDialog;

	Button RefreshBtn;
	Button HomeBtn;

	Cursor c;
	Cursor c5;
	ListView list;
	ArrayList<String> searchResult;
	String myid;
	ArrayAdapter<String> listadapter;
	ListAdapter adapter;

	/**
	 * Static and opened in onCreate; Upload's background thread uses it, so it must be open before
	 * the task runs.
	 */
	public static SQLiteDatabase myDB;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_list);

		RefreshBtn = (Button)findViewById(R.id.buttonRefresh12);
		HomeBtn = (Button)findViewById(R.id.buttonHome);

		// Same database file as MainActivity, so both screens share these tables; the CREATE TABLE
		// IF NOT EXISTS statements below let either screen create them first.
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());

		list = (ListView)findViewById(R.id.ListView01);

		myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table (_id INTEGER PRIMARY KEY, path TEXT, format TEXT, pending_status TEXT, msisdn TEXT, time TEXT);");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");
		searchResult = new ArrayList<String>();

		// Queried once here, so the list only changes when the activity is restarted.
		c = myDB.rawQuery("SELECT * FROM pdfs_table where pending_status = 'Finish' ORDER BY _id DESC", null);

		// SimpleCursorAdapter needs a column named _id in the cursor, which SELECT * supplies.
		adapter = new SimpleCursorAdapter(this,
				R.layout.upload_list_row, c,
				new String[] { "msisdn", "time" }, new int[] {
				R.id.TextvieMsisdn121, R.id.Date });

		list.setAdapter(adapter);

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Replaces the field c with the adapter's cursor, moved to the pressed row; myid
				// read from it is what Upload later uploads.
				c = (Cursor) adapter.getItem(position);

				myid = c.getString(c.getColumnIndex("_id"));
				Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "IIIIIIIIIIIIIIIIIIIIII   myId      DDDDDDDDDDDDDDDDDDD" + myid);

				AlertDialog.Builder builder = new AlertDialog.Builder(FinishStatusActivity.this);
				builder.setMessage("Are you sure you want to Upload?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Disabling the list blocks another press while the task runs; it is not
						// re-enabled here because onPostExecute restarts the activity.
						list.setEnabled(false);
						new Upload().execute();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();

				return true;
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Cursor c1 = (Cursor) adapter.getItem(position);

				// Final so the dialog's click listener can still read it after this method
				// returns.
				final String id1 = c1.getString(c1.getColumnIndex("_id"));

				AlertDialog.Builder builder = new AlertDialog.Builder(FinishStatusActivity.this);
				builder.setMessage("Are you sure you want to Delete?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The id is bound as a parameter, then the activity restarts so the
						// deleted row drops out of the list.
						myDB.execSQL("DELETE FROM pdfs_table where _id=?", new Object[] { id1 });
						Intent intnet = new Intent(FinishStatusActivity.this, FinishStatusActivity.class);
						startActivity(intnet);
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		RefreshBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intentRefresh = new Intent(FinishStatusActivity.this, FinishStatusActivity.class);
				startActivity(intentRefresh);
				finish();
			}
		});

		HomeBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				Intent intentRefresh = new Intent(FinishStatusActivity.this, MenuActivity.class);
				startActivity(intentRefresh);
				finish();
			}
		});
	}

	/**
	 * Connects, logs in, switches to passive mode and binary transfer, then stores the local file
	 * at filePath under the remote name fileName. It returns true only when login succeeds and
	 * storeFile reports success. A failed login returns false without any transfer, and an
	 * exception is printed and leaves result as it was when thrown.
	 */
	public boolean ftpConnect(String host, String username, String password, String filePath, String fileName, int port) {

		boolean result = false;
		FTPClient con = new FTPClient();
		try {

			con.connect(host, port);
			if (con.login(username, password)) {
				con.enterLocalPassiveMode();
				con.setFileType(FTP.BINARY_FILE_TYPE);
				// try-with-resources closes the input stream even when storeFile throws.
				try (FileInputStream in = new FileInputStream(new File(filePath))) {
					result = con.storeFile(fileName, in);
				}
				if (result)Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHH   Upload Successfull  HHHHHHHHHHHHHHHHHHH");
				con.logout();
				con.disconnect();
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including after the explicit disconnect above; errors from this
			// second disconnect are ignored.
			try { con.disconnect(); } catch (Exception e) { }
		}
		return result;
	} 

	/**
	 * Background Async Task to upload the selected file over FTP
	 */

	class Upload extends AsyncTask<String, String, String> {

		@Override
		/**
		 * Before starting background thread Show Progress Dialog

		 */
		protected void onPreExecute() {
			super.onPreExecute();
			// Kept in a field so onPostExecute can dismiss it; setCancelable(false) stops the user
			// from closing it while the upload runs.
			pDialog = new ProgressDialog(FinishStatusActivity.this);
			pDialog.setMessage("Loading Please wait.");
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		/**
		 * Uploading Processes //
		 */
		protected String doInBackground(String... args) {	

			// Each matching row overwrites the FTP fields, so with several validated rows the last
			// one returned wins.
			Cursor c = myDB.rawQuery("SELECT * FROM myftp_table where validatedyn = 'Y'", null);

			if (c != null && c.moveToFirst()) {
				//FTP ip, username, password.
				do { 
					_ftpip = c.getString(c.getColumnIndex("ftpip"));
					_ftpusername = c.getString(c.getColumnIndex("ftpusername"));
					_ftpuserpass = c.getString(c.getColumnIndex("ftpuserpass"));
					_ftpport = c.getString(c.getColumnIndex("ftpport"));
					_distributor_code = c.getString(c.getColumnIndex("distributor_code"));
					Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH" + _ftpip);
					Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH" + _ftpusername);
					Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH" + _ftpport);
					Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHH      DDDDDDDDDDDDDDDD   HHHHHHHHHHH" + _distributor_code);

				} while (c.moveToNext());
			}
			c.close();

			// Example: ftpport "21" becomes 21; a non-numeric value throws NumberFormatException
			// here.
			ftpport = Integer.parseInt(_ftpport);
			// Example: distributor code D7 gives the remote folder /Submit/D7/.
			_myFormat = "/Submit/" + _distributor_code + "/";
			Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHH   Integer HHHHHHHHHHHHH" + ftpport);
			Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHH   UUUUUUUUUUUU HHHHHHHHHHHHH" + myid);
			// _id is the primary key, so this returns at most one row.
			Cursor c1 = myDB.rawQuery("SELECT * FROM pdfs_table where _id=" + myid, null);

			if (c1 != null && c1.moveToFirst()) {
				do { 
					Format = c1.getString(c1.getColumnIndex("format"));
					_msisdn = c1.getString(c1.getColumnIndex("msisdn"));
					// With format a.pdf and the folder above, the remote name is /Submit/D7/a.pdf
					// and the local file is /sdcard/a.pdf.
					myFormat = _myFormat + Format;
					myPath = "/sdcard/" + Format;
					Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH" + myPath);
					Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH" + Format);
					Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH" + myFormat);
					if (ftpConnect( _ftpip, _ftpusername, _ftpuserpass, myPath, myFormat, ftpport))
					uploaded = 1;
				} while (c1.moveToNext());
			}
			c1.close();

			// On success the row's status is rewritten, a text message "SF " plus the format value
			// goes to the fixed destination, and the file name is returned; any failure returns
			// null.
			if (uploaded == 1) {
				myDB.execSQL("UPDATE pdfs_table SET pending_status = ? WHERE _id = ?", new Object[] { uploadStatus, myid });
				SmsManager sm = SmsManager.getDefault();
				sm.sendTextMessage("886", null, "SF " + Format, null, null);
				uploaded = 0;
				return Format;
			}

			return null;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String uploadedFile) {

			// dismiss the dialog once done
			pDialog.dismiss();

			runOnUiThread(new Runnable() {
				public void run() {
					// A non-null result means doInBackground finished the upload; the restart
					// re-runs the list query and leaves the list enabled again.
					Toast.makeText(FinishStatusActivity.this, uploadedFile != null ? " Successfully Upload Finished" : " Upload Failed", Toast.LENGTH_LONG).show();
					Intent intnet = new Intent(FinishStatusActivity.this, FinishStatusActivity.class);
					startActivity(intnet);
					finish();
				}
			});

		}
	}
}
