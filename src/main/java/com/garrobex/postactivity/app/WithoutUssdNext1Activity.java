/*
 * Entry screen where a national id is typed for a subscriber number. onCreate opens test_db2,
 * shows the number from the extras, prefills the id field, and notes the msisdn of the last row in
 * others_retailer_request along with the current HH:mm time. Next accepts only ids of 13 or 17
 * characters and opens WithoutCaptureSAFActivity with the number and id. Home and Back leave for
 * MenuActivity or NewRequestWithoutUssdActivity.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WithoutUssdNext1Activity extends Activity
{
	Button NextButton, DetectBtn, BackButton, HomeButton;
	TextView MSISDNTv;

	DateFormat dateFormat;
	public String MsisdnStr, NidStr, msisdn, retailer, Nid_Sring, pending;
	public String data;

	public static SQLiteDatabase myDB = null;

	EditText NIdEd;

	String mytime;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_request_ussd_next1);
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());

		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, " +
				"time TEXT, pending_status TEXT, other_retailer TEXT);");

		NextButton = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);

		NIdEd = (EditText) findViewById(R.id.editTextNid);

		MSISDNTv = (TextView) findViewById(R.id.TextViewMSISDN);

		Bundle b = getIntent().getExtras();
		MsisdnStr = b.getString("getMsisdn");

		MSISDNTv.setText(MsisdnStr);

		if (b != null)
		{
			Nid_Sring = b.getString("nidSring_");
			NIdEd.setText(Nid_Sring);

		}

		pending = "Pending";
		retailer = "null";

		// Keeps the msisdn of the last stored request
		Cursor c2 = myDB.rawQuery("SELECT * FROM others_retailer_request", null);
	
		// Each row overwrites msisdn, so it ends as the last row's number; with an empty table it
		// stays null and the match in Next is false.
		if (c2 != null && c2.moveToFirst())
		{
			do
			{
				msisdn = c2.getString(c2.getColumnIndex("msisdn"));

			}
			while (c2.moveToNext());

		}
		c2.close();

		// Only hours and minutes are kept, e.g. "09:05".
		dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		mytime = dateFormat.format(date);

		HomeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent backIntent = new Intent(WithoutUssdNext1Activity.this, MenuActivity.class);
				startActivity(backIntent);
				finish();

			}
		});

		BackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				Intent backIntent = new Intent(WithoutUssdNext1Activity.this, NewRequestWithoutUssdActivity.class);
				// Only the number is passed back, under "_getMsisdn".
				backIntent.putExtra("_getMsisdn", MsisdnStr);
				startActivity(backIntent);
				finish();

			}
		});

		NextButton.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{

				NidStr = NIdEd.getText().toString();

				// Length is taken on the raw text, spaces included: 13 or 17 characters pass,
				// while 15 characters reach the toast.
				if (NidStr.length() == 13)
				{
					// Both branches start WithoutCaptureSAFActivity with the same extras, so the
					// match with the stored number does not change where the user goes.
					if (MsisdnStr.equals(msisdn))
					{
						Intent indd = new Intent(WithoutUssdNext1Activity.this, WithoutCaptureSAFActivity.class);
						indd.putExtra("_getMsisdn", MsisdnStr);
						indd.putExtra("_getNid", NidStr);
						startActivity(indd);
						finish();
					}
					
					else
					{
						Intent indd = new Intent(WithoutUssdNext1Activity.this, WithoutCaptureSAFActivity.class);
						indd.putExtra("_getMsisdn", MsisdnStr);
						indd.putExtra("_getNid", NidStr);
						startActivity(indd);
						finish();
					}
				}
				else if (NidStr.length() == 17)
				{
					
					if (MsisdnStr.equals(msisdn))
					{
						Intent indd = new Intent(WithoutUssdNext1Activity.this, WithoutCaptureSAFActivity.class);
						indd.putExtra("_getMsisdn", MsisdnStr);
						indd.putExtra("_getNid", NidStr);
						startActivity(indd);
						finish();
					}
					else
					{
						Intent indd = new Intent(WithoutUssdNext1Activity.this, WithoutCaptureSAFActivity.class);
						indd.putExtra("_getMsisdn", MsisdnStr);
						indd.putExtra("_getNid", NidStr);
						startActivity(indd);
						finish();

					}
				}
				else
				{

					Toast.makeText(WithoutUssdNext1Activity.this, "Please Enter Correct National Id (13 or 17)", Toast.LENGTH_LONG).show();
				}

			}
		});

	}

}
