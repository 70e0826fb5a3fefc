/*
 * Launch screen. It opens the shared database, makes sure the retailers and FTP tables exist, and
 * on Start picks the next screen from stored data: no retailer key leads to
 * AuthenticationActivity, a validation flag of "Y" leads to MenuActivity, and anything else shows
 * a toast. Tapping the text view opens a web page in the browser.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class MainActivity extends Activity {
	Button StartButton;
	TextView ArenaView;
	public String MyValidation;
	public String myKay;

	public static SQLiteDatabase myDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Same database file as FinishStatusActivity, so both screens see the same tables.
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());

		myDB.execSQL("CREATE TABLE IF NOT EXISTS retailers_table (_id INTEGER PRIMARY KEY, key TEXT, retailer_code TEXT, retiler_number TEXT, mac_address TEXT, distributor_code TEXT);");
		// Same schema as the myftp_table statement in FinishStatusActivity, which keeps the table
		// identical whichever screen creates it first.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");

		StartButton = (Button) findViewById(R.id.buttonStart);
		ArenaView = (TextView) findViewById(R.id.TextViewArenaView);

		StartButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// The loop keeps the last row's value; with no rows, MyValidation keeps whatever
				// value it held before.
				Cursor c = myDB.rawQuery("SELECT * FROM myftp_table", null);

				if (c != null && c.moveToFirst()) {
					do { 
						MyValidation = c.getString(c.getColumnIndex("validatedyn"));

					} while (c.moveToNext());
				}

				Cursor c1 = myDB.rawQuery("SELECT * FROM  retailers_table", null);

				if (c1 != null && c1.moveToFirst()) {
					do { 
						myKay = c1.getString(c1.getColumnIndex("key"));


					} while (c1.moveToNext());
				}

				// The key check comes first, so a missing key sends the user to authentication
				// whatever the flag says; the flag must then equal "Y" exactly, case included.
				if (myKay == null) {
					Intent i = new Intent(getApplicationContext(),
							AuthenticationActivity.class);
					startActivity(i);

					// close this activity
					finish();

				} else if (MyValidation.equals("Y")) {
					// This activity is not finished here, so Back from the menu returns to it.
					Intent i = new Intent(getApplicationContext(), MenuActivity.class);
					startActivity(i);
				}
				else Toast.makeText(MainActivity.this, "The Validation does not complete", Toast.LENGTH_LONG).show();

			}
		});

		ArenaView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "http://www.vendor-site.example/";
				// ACTION_VIEW with an http Uri lets the system choose a browser to open the page.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

	}
}
