/*
 * Dials a USSD code built from the msisdn and national ID it receives, records a pending request
 * for that msisdn in `others_retailer_request`, and then lets the user continue to
 * `CaptureSAFActivity`. The Send button checks for an existing row, inserts one only when none
 * matches, starts the call and enables Next. Next proceeds only when the `data` field holds the
 * marker that Send writes, so the order is Send first, then Next. Back returns to
 * `NewRequestWithUssdNext1Activity` and Home to `MenuActivity`.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SendUssdActivity extends Activity {
	
	Button NextButton;
	Button BackButton;
	Button HomeButton;
	public String MsisdnStr;
	public String NidStr;
	public String data;
	public String pending;
	public String retailer;
	public String msisdn;
	Button SendUssdButton;
	String mytime;
	DateFormat dateFormat;
	public static  SQLiteDatabase myDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_ussd);
		
		pending="Pending";
		// The `other_retailer` column receives the four-character text `"null"`, not SQL NULL.
		retailer="null";
		
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		
		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");
		dateFormat = new SimpleDateFormat("HH:mm");
		
		NextButton = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);
		
		// Next stays off until Send has been pressed at least once.
		NextButton.setEnabled(false);
		
		Bundle b = getIntent().getExtras();
		// This screen reads the `_getMsisdn` and `_getNid` keys.
		MsisdnStr = b.getString("_getMsisdn");
		NidStr = b.getString("_getNid");
		
		SendUssdButton = (Button) findViewById(R.id.buttonSendUssd);
		HomeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent backIntent = new Intent(SendUssdActivity.this,MenuActivity.class);
	    		startActivity(backIntent);
	    		finish();
				
			}
			
		});
		
		BackButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent idn = new Intent(SendUssdActivity.this,NewRequestWithUssdNext1Activity.class);
				// Back passes the msisdn under `getMsisdn`, a different key from the ones this
				// screen reads.
				idn.putExtra("getMsisdn", MsisdnStr);
				idn.putExtra("nidSring_", NidStr);
				startActivity(idn);
				
				finish();
				
			}
			
		});
		
		SendUssdButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// This marker matches Next's `myData`, which is what lets Next proceed after a
				// send from this activity instance.
				data="12";
				
				// `Uri.encode` percent-encodes `#` as `%23`, because a raw `#` would start a URI
				// fragment; msisdn `0100` and ID `55` give `*887*1*0100*55%23`.
				String encodedHash = Uri.encode("#");  
				
				String ussd = "*887*1*"+MsisdnStr+"*"+NidStr+encodedHash;  
				
				Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "NNNNNNNNNNNNNNNNNNNNNNNNNN"+ussd);
				
				// Any stored row of this msisdn is a match, so no second request is inserted.
				Cursor c2 = myDB.rawQuery("SELECT * FROM others_retailer_request WHERE msisdn = ?", new String[] { MsisdnStr });
		    	  if (c2 != null ) {
		              if  (c2.moveToFirst()) {
		                 do {
		                    msisdn = c2.getString(c2.getColumnIndex("msisdn"));
		                    
		                  }while (c2.moveToNext());
		              }
		              c2.close();
		          }
				
		    	  // Only an exact string match counts; `msisdn` keeps its value from any earlier
		    	  // press, and a query with no rows leaves it untouched.
		    	  if (MsisdnStr.equals(msisdn)){
		    		  // The update writes the same msisdn back, so an existing row keeps its
		    		  // original time and status.
		    		  myDB.execSQL("UPDATE others_retailer_request SET msisdn = ? WHERE msisdn = ?", new Object[] { MsisdnStr, MsisdnStr });
		    		  
		    	  }else{
		    		  
		    		  // Only hour and minute are stored, for example `09:05`, and the status
		    		  // column gets `"Pending"`.
		    		  mytime = dateFormat.format(new Date());
		    		  myDB.execSQL("INSERT INTO others_retailer_request Values (null,?,?,?,?,?);", new Object[] { MsisdnStr, NidStr, mytime, pending, retailer });
		    	  }
		    	  
		    	  // The call uses request code 1, which this class never reads back.
		    	  startActivityForResult(new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ussd)),1);
		    	  
		    	  // Next is enabled as soon as the dial is started, without waiting for any USSD
		    	  // reply.
		    	  NextButton.setEnabled(true);
				
			}
			
		});

		NextButton.setOnClickListener(new View.OnClickListener() {
			String myData = "12";
			
			public void onClick(View v) {
				if (myData.equals(data)){
					
					// The extras use the keys `msisdn_` and `nidSring_`.
					Intent ind = new Intent(SendUssdActivity.this,CaptureSAFActivity.class);
					ind.putExtra("msisdn_", MsisdnStr);
					ind.putExtra("nidSring_", NidStr);
					startActivity(ind);
					finish();
					
				}else if(myData.equals("")){
					
					Toast.makeText(SendUssdActivity.this, "Please Checking Ussd and Press the Send Ussd Button",Toast.LENGTH_LONG).show();
				}
			}

		});
		
	}

}
