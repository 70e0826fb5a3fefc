/*
 * Makes the user send a dialled code before they can continue. onCreate opens test_db2, ensures
 * request_with_ussd exists, and reads the number and id from the intent extras. Send Ussd stores
 * that pair, sets data to "12" and places a call to the built tel: URI. Next checks data against
 * "12" and either opens CaptureSAFActivity or shows a toast.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Locale;

public class WithoutUssdActivity extends Activity
{
	Button NextButton, SendUssdButton, BackButton;

	public String data;
	public static SQLiteDatabase myDB = null;
	public String MsisdnStr, NidStr;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_ussd);
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());

		myDB.execSQL("CREATE TABLE IF NOT EXISTS request_with_ussd (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT);");

		NextButton = (Button) findViewById(R.id.buttonNext);

		Bundle b = getIntent().getExtras();
		MsisdnStr = b.getString("_getMsisdn");
		NidStr = b.getString("_getNid");

		SendUssdButton = (Button) findViewById(R.id.buttonSendUssd);

		SendUssdButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				data = "12";
				String encodedHash = Uri.encode("#");
				// "#" is percent-encoded because a raw "#" in a tel: URI would be parsed as the
				// start of a fragment.
				String ussd = "*124" + encodedHash;

				// A row is added on every press, so pressing Send again stores the same pair
				// again.
				myDB.execSQL("INSERT INTO request_with_ussd Values (null,?,?);", new Object[] { MsisdnStr, NidStr });

				startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ussd)), 1);

			}
		});

		NextButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// data equals "12" only after Send was pressed in this activity instance; before
				// that it is null and the toast is shown.
				String myData = "12";

				if (myData.equals(data))
				{

					Intent ind = new Intent(WithoutUssdActivity.this, CaptureSAFActivity.class);
					ind.putExtra("msisdn_", MsisdnStr);
					ind.putExtra("nidSring_", NidStr);
					startActivity(ind);

				}
				else if (data == null)
				{

					Toast.makeText(WithoutUssdActivity.this, "Please Checking Ussd and Press the Send Ussd Button", Toast.LENGTH_LONG).show();
				}

			}
		});

	}

}
