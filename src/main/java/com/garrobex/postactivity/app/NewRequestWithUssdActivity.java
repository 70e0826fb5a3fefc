/*
 * First step of a request: the user types a number twice or fills both fields from a barcode scan.
 * Next checks the prefix, the length and that both entries match, then opens
 * NewRequestWithUssdNext1Activity with the number under "getMsisdn". That screen's Back button
 * returns here with "_getMsisdn" to prefill both fields. Home and Back open MenuActivity.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NewRequestWithUssdActivity extends Activity {

	EditText MsisdnEd, ReMsisdnEd;
	Button BackButton, NextButton, HomeButton, BarcodeScanerBtn;
	public String MsisdnStr, ReMsisdnStr, AddMsisdnStr, AddReMsisdnStr, AddReMsisdnStr1;
	double AddReMsisdnDouble, AddMsisdnDouble;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_request_ussd);

		// Passed as the SCAN_MODE extra when the scanner is launched; the click listener captures
		// it.
		String stringDesiredBarcodeFormats = null;

		BackButton = (Button) findViewById(R.id.buttonBack);
		NextButton = (Button) findViewById(R.id.buttonNext);
		HomeButton = (Button) findViewById(R.id.buttonHome);
		BarcodeScanerBtn = (Button) findViewById(R.id.buttonDetectMsisdn);

		MsisdnEd = (EditText) findViewById(R.id.editTextEnterMsisdn);
		ReMsisdnEd = (EditText) findViewById(R.id.editTextReEnterMsisdn);

		// Extras are present when the next screen's Back button reopens this one with the number.
		Bundle b = getIntent().getExtras();

		if (b != null) {
			String getMsisdn = b.getString("_getMsisdn");
			MsisdnEd.setText(getMsisdn);
			ReMsisdnEd.setText(getMsisdn);
		}

		HomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent backIntent = new Intent(NewRequestWithUssdActivity.this, MenuActivity.class);
				startActivity(backIntent);

			}
		});

		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent backIntent = new Intent(NewRequestWithUssdActivity.this, MenuActivity.class);
				startActivity(backIntent);
			}
		});

		NextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MsisdnStr = MsisdnEd.getText().toString();
				ReMsisdnStr = ReMsisdnEd.getText().toString();

				// first two characters of the re-entered number
				char[] codeInCharArray = ReMsisdnStr.toCharArray();
				// The loop copies the same two characters on every pass and runs only when the
				// input has at least two characters; shorter input leaves zero chars that never
				// equal "19". Example: 1912345678 gives "19".
				char[] r = new char[6];

				for (int i = 1; i < codeInCharArray.length; i++) {
					r[0] = codeInCharArray[0];
					r[1] = codeInCharArray[1];
				}
				AddMsisdnStr = "" + r[0] + r[1];

				// first three characters of the re-entered number
				char[] codeInCharArray1 = ReMsisdnStr.toCharArray();
				char[] r1 = new char[6];

				// This loop body runs only when the input has at least three characters. Example:
				// 01912345678 gives "019".
				for (int i = 1; i < codeInCharArray1.length - 1; i++) {
					r1[0] = codeInCharArray1[0];
					r1[1] = codeInCharArray1[1];
					r1[2] = codeInCharArray1[2];
				}
				AddReMsisdnStr1 = "" + r1[0] + r1[1] + r1[2];

				// Two forms are accepted: a 10-character number starting with 19, or an
				// 11-character number starting with 019. Example: 01912345678 fails the first
				// check but passes the second with length 11.
				if (AddMsisdnStr.equals("19")) {

					if (ReMsisdnStr.length() == 10) {

						if (MsisdnStr.equals(ReMsisdnStr)) {
							Intent indd = new Intent(NewRequestWithUssdActivity.this, NewRequestWithUssdNext1Activity.class);
							indd.putExtra("getMsisdn", ReMsisdnStr);
							startActivity(indd);
							// finish removes this screen, so going back from the next step
							// recreates it from the extra.
							finish();
						} else {
							Toast.makeText(NewRequestWithUssdActivity.this, "MSISDN does not Match", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(NewRequestWithUssdActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();
					}
				} else if (AddReMsisdnStr1.equals("019")) {

					if (ReMsisdnStr.length() == 11) {

						if (MsisdnStr.equals(ReMsisdnStr)) {
							Intent indd = new Intent(NewRequestWithUssdActivity.this, NewRequestWithUssdNext1Activity.class);
							indd.putExtra("getMsisdn", ReMsisdnStr);
							startActivity(indd);
							finish();
						} else {
							Toast.makeText(NewRequestWithUssdActivity.this, "MSISDN does not Match", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(NewRequestWithUssdActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();
					}
				} else {

					Toast.makeText(NewRequestWithUssdActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();

				}

			}
		});

		BarcodeScanerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The scan result comes back through onActivityResult with request code 0; a toast
				// is shown when no app handles the scan action.
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				intent.putExtra("SCAN_MODE", stringDesiredBarcodeFormats);
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(NewRequestWithUssdActivity.this, "Barcode Scanner Not Found", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A scanned value fills both fields, so the match check passes, but the prefix and length
		// checks still apply.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");

				MsisdnEd.setText(contents);
				ReMsisdnEd.setText(contents);

			}
		}
	}
}
