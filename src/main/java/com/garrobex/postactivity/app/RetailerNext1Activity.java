/*
 * Shows the msisdn and a pre-filled national ID, then accepts the ID only when it has 13 or 17
 * characters before opening `RetailerCaptureSAFActivity` with the msisdn, ID and other-retailer
 * extras. `onCreate` also opens `test_db2`, makes sure the request table exists and scans it into
 * the `msisdn` field. Both branches of the comparison with that field start the same screen with
 * the same extras, so the stored value does not change where Next leads. Back returns to
 * `RetailerActivity` and Home to `MenuActivity`.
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

public class RetailerNext1Activity extends Activity {
	
	
	Button BackButton;
	Button NextButton;
	Button HomeButton;
	Button DetectBtn;
	TextView MSISDNTv;
	public String NidStr;
	EditText NIdEd;
	public String pending;
	public String data;
	public String retailer;
	public String ReOtherRetailerStr;
	public String msisdn;
	public String _msisdn;
	
	String mytime;
	DateFormat dateFormat;
	
	public static  SQLiteDatabase myDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_request_ussd_next1);
		
		NextButton = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);
		NIdEd =(EditText) findViewById(R.id.editTextNid);
		MSISDNTv = (TextView) findViewById(R.id.TextViewMSISDN);
		
		pending="Pending";
		
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");
		
		 // After the loop, `msisdn` holds the last row's value in cursor order, which is unordered
		 // without ORDER BY; with an empty table it stays null.
		 Cursor c2 = myDB.rawQuery("SELECT * FROM others_retailer_request", null);
    	  if (c2 != null ) {
              if  (c2.moveToFirst()) {
                 do {
                    msisdn = c2.getString(c2.getColumnIndex("msisdn"));
                    
                  }while (c2.moveToNext());
              }
              c2.close();
          }
		

    	  dateFormat = new SimpleDateFormat("HH:mm");
		 Date date = new Date();
		 mytime= dateFormat.format(date);
		 
		 Bundle b = getIntent().getExtras();
		 // The ID arrives under `_nid`, the key that `RetailerCaptureSAFActivity`'s Back button
		 // uses.
		 _msisdn  = b.getString("msisdn_");
		 ReOtherRetailerStr = b.getString("_getOtherRetailer");
		 String nnid  = b.getString("_nid");
		 
		 
		 MSISDNTv.setText(_msisdn);
		 NIdEd.setText(nnid);
		 
		 HomeButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					Intent backIntent = new Intent(RetailerNext1Activity.this,MenuActivity.class);
		    		startActivity(backIntent);
		    		finish();
					
				}
				
			});
		 NextButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					NidStr = NIdEd.getText().toString();
					
					// Length counts characters, not digits, so any 13-character text such as
					// `abcdefghijklm` passes this check.
					if (NidStr.length() ==13){
						 // `_msisdn` must be non-null here, since `equals` is called on it.
						 if (_msisdn.equals(msisdn)){
							 Intent indd = new Intent(RetailerNext1Activity.this,RetailerCaptureSAFActivity.class);
							 indd.putExtra("msisdn_", _msisdn);
							 indd.putExtra("nidSring_", NidStr);
							 indd.putExtra("_getOtherRetailer", ReOtherRetailerStr);
							 startActivity(indd);
							 finish();
						 }else{
							 Intent indd = new Intent(RetailerNext1Activity.this,RetailerCaptureSAFActivity.class);
							 indd.putExtra("msisdn_", _msisdn);
							 indd.putExtra("nidSring_", NidStr);
							 indd.putExtra("_getOtherRetailer", ReOtherRetailerStr);
							 startActivity(indd);
							 finish();
							 
						 }
						
					}else if(NidStr.length() ==17){
						
						 if (_msisdn.equals(msisdn)){
							 
							 Intent indd = new Intent(RetailerNext1Activity.this,RetailerCaptureSAFActivity.class);
							 indd.putExtra("msisdn_", _msisdn);
						 	 indd.putExtra("nidSring_", NidStr);
						 	 indd.putExtra("_getOtherRetailer", ReOtherRetailerStr);
							 startActivity(indd);
							 finish();
						 }else{
							 
							 Intent indd = new Intent(RetailerNext1Activity.this,RetailerCaptureSAFActivity.class);
							 indd.putExtra("msisdn_", _msisdn);
							 indd.putExtra("nidSring_", NidStr);
							 indd.putExtra("_getOtherRetailer", ReOtherRetailerStr);
							 startActivity(indd);
							 finish();
							 
						 }
					}else{
					
					// Any other length, including an empty field, keeps the user on this screen.
					Toast.makeText(RetailerNext1Activity.this, "Please Enter Correct National Id (13 or 17)",Toast.LENGTH_LONG).show();
					
					}
				
				}
				
			});
			
			BackButton.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Back sends the msisdn and other-retailer value but not the typed ID.
					Intent backIntent = new Intent(RetailerNext1Activity.this,RetailerActivity.class);
					backIntent.putExtra("msisdn_", _msisdn);
					backIntent.putExtra("_getOtherRetailer", ReOtherRetailerStr);
		    		startActivity(backIntent);
		    		finish();
		    		
				}
				
			});
		 
	}

}
