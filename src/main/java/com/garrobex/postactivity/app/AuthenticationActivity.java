/*
 * Activity that checks a retailer code, a 10-digit retailer number and a typed key against a key
 * computed from those digits and today's date, then confirms with a server. The click handler
 * parses the inputs into instance fields, and the Authentication task reads those same fields. The
 * task fetches XML holding distributor and FTP details. If the reply's validation flag is "Y", it
 * writes one row to each of two SQLite tables and opens MainActivity. The database must be opened
 * in onCreate before any click can reach the task.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AuthenticationActivity  extends Activity {
	
	
	/**
	 * Digits of the retailer code at positions 1 to 6 (c1..c6) and of the number at positions 2 to
	 * 9 (d1..d8) feed the key formula; d_11 and d_21 hold the number's first two characters.
	 */
	int Key_code;
	public String AddRetailerNumberStr;	
	int d1,d2,d3,d4,d5,d6,d7,d8;
	public String d_1,d_2,d_3,d_4,d_5,d_6,d_7,d_8;
	public String d_11,d_21;
	char[]d;	
	public String c_s = null;	
	public  String c_1,c_2,c_3,c_4,c_5,c_6,c_ss;
	int c1,c2,c3,c4,c5,c6;
	char[]r;	
	 public String RetailerCode,RetailerNumbe,_RetailerCode,myKey,Key,DistributorCode,
	 deviceId,mac_add,DISTRIBUTORCODE,VALIDATEDYN,FTPUSERNAME,FTPUSERPASS,FTPIP,FTPPORT; 
	int Year,Month,Day;
	public String myDay, myMonth,   myYear;
	public String _myDay = "";
	ProgressDialog pDialog;	
	DateFormat dateFormat; 
	   /**
	    * Static, so every instance shares the handle last opened in onCreate.
	    */
	   public static SQLiteDatabase myDB;
	EditText KeyEditText, RetailerCodeEditText, RetailerNumberEditText;	
	Button AuthenticationBtn;
	int myResult;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		
		// Opened on every onCreate; the CREATE TABLE IF NOT EXISTS statements below keep rows from
		// earlier runs.
		myDB=openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());	
		

		
		myDB.execSQL("CREATE TABLE IF NOT EXISTS retailers_table (_id INTEGER PRIMARY KEY, key TEXT, retailer_code TEXT, retiler_number TEXT," +
				" mac_address TEXT, distributor_code TEXT);");
		
		myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT," +
				" validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");
		
	
		// The device's ANDROID_ID is kept under this name; it is sent to the server and stored in
		// retailers_table.
		mac_add = Settings.Secure.getString(this.getContentResolver(), 
                Settings.Secure.ANDROID_ID);
		
		Log.d("MMMMMMMMMMMMMMMMMMMMMMMM", "MMMMMMMMMMMMMMMMMMMMMMMM"+mac_add);
		

		  // Formatting as "dd:MM:yyyy" and splitting on ':' always gives three numeric parts, so
		  // the parseInt calls below cannot fail.
		  dateFormat = new SimpleDateFormat("dd:MM:yyyy");
		  Date date = new Date();
		  String dt = dateFormat.format(date);
		  String[] arr = dt.split(":");
		  myDay = arr[0];
		  myMonth = arr[1];
		  myYear = arr[2];
		
		
		  Year =  Integer.parseInt(myYear);
		  Month =  Integer.parseInt(myMonth);
		  Day =  Integer.parseInt(myDay);
		  
		  Log.d("HHHHHHHHHHHHHHHHHHHH", "KKKKKKKKKKKKKKKKKKK Day    KKKKKKKKKKKKKK"+Day);
		  
		  
		  Log.d("HHHHHHHHHHHHHHHHHHHH", "KKKKKKKKKKKKKKKKKKK Month    KKKKKKKKKKKKKK"+Month);
		  
		  Log.d("HHHHHHHHHHHHHHHHHHHH", "KKKKKKKKKKKKKKKKKKK Year    KKKKKKKKKKKKKK"+Year);
		  
		
	     	KeyEditText = (EditText) findViewById(R.id.editTextKey);
		    RetailerCodeEditText = (EditText) findViewById(R.id.editTextRetailerCode);	
		    RetailerNumberEditText = (EditText) findViewById(R.id.editTextRetailerNumber); 
		    
		    AuthenticationBtn = (Button) findViewById(R.id.buttonAuthentication);	
		    
		    AuthenticationBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {		
				
					
					
					// Nothing else runs without an active, connected network; otherwise only a
					// toast is shown.
					ConnectivityManager conMgr = (ConnectivityManager)AuthenticationActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE); 
							if (conMgr.getActiveNetworkInfo() != null
					  && conMgr.getActiveNetworkInfo().isAvailable()
					  && conMgr.getActiveNetworkInfo().isConnected()) 
							{
						RetailerCode = RetailerCodeEditText.getText().toString();
						RetailerNumbe = RetailerNumberEditText.getText().toString();
						Key = KeyEditText.getText().toString();
						
				
	
						// A wrong length only shows a toast; the checks further down still run
						// with whatever the c fields already hold.
						if(RetailerCode.length() == 7) {

							char charArray[] = RetailerCode.toCharArray();

							r = new char[7];

							// The body does not depend on i, so any run of one or more passes
							// gives the same result. Characters 1 to 6 must be decimal digits or
							// parseInt throws; character 0 may be anything.
							for(int i = 1; i<charArray.length; i++) {
								r[0] = charArray[0];
								r[1] = charArray[1];
								r[2] = charArray[2];
								r[3] = charArray[3];
								r[4] = charArray[4];
								r[5] = charArray[5];
								r[6] = charArray[6];
								c_s = String.valueOf(r[0]);
								c_1 = String.valueOf(r[1]);
								c_2 = String.valueOf(r[2]);
								c_3 = String.valueOf(r[3]);
								c_4 = String.valueOf(r[4]);
								c_5 = String.valueOf(r[5]);
								c_6 = String.valueOf(r[6]);

								c1 = Integer.parseInt(c_1);
								c2 = Integer.parseInt(c_2);
								c3 = Integer.parseInt(c_3);
								c4 = Integer.parseInt(c_4);
								c5 = Integer.parseInt(c_5);
								c6 = Integer.parseInt(c_6);
							}
							
							// A lowercase leading r is upper-cased, so "r123456" and "R123456"
							// both become "R123456"; any other first character is kept.
							if(c_s.equals("r")) {
								c_ss = "R";
								_RetailerCode = c_ss+c_1+c_2+c_3+c_4+c_5+c_6;
							} 
							else { 
								_RetailerCode = c_s+c_1+c_2+c_3+c_4+c_5+c_6;
							}
							Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNN", "NNNNNNNNNNNNNNN   _RetailerCode     NNNNNNNNNNNNNNNNN"+_RetailerCode);
						}

						else { 
							
							Toast.makeText(AuthenticationActivity.this, "Please Insert The 7 Digit Retailer Code", 
	    							Toast.LENGTH_LONG).show();
						}	
						
						// The first two characters are kept as text for the prefix check, and
						// characters 2 to 9 must be digits for parseInt.
						if(RetailerNumbe.length() == 10) {

							char charArray[] = RetailerNumbe.toCharArray();

							// Eleven slots, but only indexes 0 to 9 are filled.
							d = new char[11];

							for(int i = 1; i<charArray.length; i++) {
								d[0] = charArray[0];
								d[1] = charArray[1];
								d[2] = charArray[2];
								d[3] = charArray[3];
								d[4] = charArray[4];
								d[5] = charArray[5];
								d[6] = charArray[6];
								d[7] = charArray[7];
								d[8] = charArray[8];
								d[9] = charArray[9];
								
								
								
								d_11 = String.valueOf(d[0]);
								d_21 = String.valueOf(d[1]);
								
								d_1 = String.valueOf(d[2]);
								d_2 = String.valueOf(d[3]);
								d_3 = String.valueOf(d[4]);
								d_4 = String.valueOf(d[5]);
								d_5 = String.valueOf(d[6]);
								d_6 = String.valueOf(d[7]);
								d_7 = String.valueOf(d[8]);
								d_8 = String.valueOf(d[9]);

								d1 = Integer.parseInt(d_1);
								d2 = Integer.parseInt(d_2);
								d3 = Integer.parseInt(d_3);
								d4 = Integer.parseInt(d_4);
								d5 = Integer.parseInt(d_5);
								d6 = Integer.parseInt(d_6);
								d7 = Integer.parseInt(d_7);
								d8 = Integer.parseInt(d_8);
							}


						}

						else {
							Toast.makeText(AuthenticationActivity.this, "Please Insert 10 Digit Retailer Number", 
	    							Toast.LENGTH_LONG).show();
						}					
						
					    // If the number has never passed the length check, both parts are null and
					    // concatenate to "nullnull", so the "19" check below rejects it.
					    AddRetailerNumberStr = d_11+d_21;
												
					    // The checks run in order: key empty, code empty, then number prefix; only
					    // the first failing one shows a toast.
					    if(Key.equals(""))
						{
							Toast.makeText(getApplicationContext(), "Please Insert Key", 
									Toast.LENGTH_LONG).show();
						}
							
						else if(RetailerCode.equals(""))
						{
							Toast.makeText(getApplicationContext(), "Please Insert Retailer Code", 
									Toast.LENGTH_LONG).show();
						}
						
					  else if(!AddRetailerNumberStr.equals("19"))
					  {
						  Toast.makeText(AuthenticationActivity.this, "Coreect Example MSISDN Number(19xxxxxxxx)", 
      							Toast.LENGTH_LONG).show();
					  }

					else{
						
							
						
						 // expected key, derived from the code digits, the number digits and today's date
						 myResult = (((((c1+
			     	    				c2*10+
			     	    				c3*100+
			     	    				c4*1000+
			     	    				c5*10000+
			     	    				c6*100000)*3)+
			     	    				((d1+d2+d3+d4+d5+d6*1000+d7+d8)*8))+
			     	    				Day * 7000+
			     	    				Month * 6000+
			     	    				Year * 700));	
						 
						  // The key is compared as a string, so a typed key with spaces or leading
						  // zeros never matches. Example: code R123456 gives
						  // (1+20+300+4000+50000+600000)*3 = 1962963; number 1912345678 gives
						  // (1+2+3+4+5+6*1000+7+8)*8 = 48240; Day*7000, Month*6000 and Year*700
						  // are then added.
						  myKey = String.valueOf(myResult);
							
						if(myKey.equals(Key))
						{								
							
							
							// Disabling the button stops a second click from starting another
							// task. It is not re-enabled here; a rejection opens a fresh instance
							// instead.
							AuthenticationBtn.setEnabled(false);
							new Authentication().execute();	
						} else
						{
							Toast.makeText(getApplicationContext(), "Authentication Key does Not Match", 
									Toast.LENGTH_LONG).show();
						}
						
				        }							
				        		
							}

					else 
					{						
											Toast.makeText(AuthenticationActivity.this, "Internet Not Available", 
										Toast.LENGTH_LONG).show();
										}					
			     	
					}
		    });

	}
	
	/**
	 * Shows a blocking dialog, fetches and parses the server reply off the UI thread, then stores
	 * or rejects the result on the UI thread. Results pass through the outer class's fields, not
	 * the return value.
	 */
	class  Authentication extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the user waits until onPostExecute dismisses it.
			pDialog = new ProgressDialog(AuthenticationActivity.this);
			pDialog.setMessage("Loading Please wait.");
			pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {	

			// Sends the normalized code, the number as typed, the typed key and the device ID.
			String xml = XMLfunctions.getXML(_RetailerCode,RetailerNumbe,Key,mac_add); 
		    NodeList nodes = XMLfunctions.XMLfromString(xml).getElementsByTagName("FTPINFOS");

		    // If several FTPINFOS elements arrive, the last one's values win; if none arrive, the
		    // fields keep their earlier values, null on a first attempt.
		    for (int k = 0; k < nodes.getLength(); k++) 
		    {
		        Element e = (Element) nodes.item(k);
		        DISTRIBUTORCODE = XMLfunctions.getValue(e, "DISTRIBUTORCODE");
		        VALIDATEDYN = XMLfunctions.getValue(e, "VALIDATEDYN");
		        FTPUSERNAME = XMLfunctions.getValue(e, "FTPUSERNAME");
		        FTPUSERPASS = XMLfunctions.getValue(e, "FTPUSERPASS");
		        FTPIP = XMLfunctions.getValue(e, "FTPIP");
		        FTPPORT = XMLfunctions.getValue(e, "FTPPORT");
		       }
		    
		    
		    Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "NNNNNNNNNNNNNNNNNNNNNNNNNNNN"+DISTRIBUTORCODE);
		    
		    Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "NNNNNNNNNNNNNNNNNNNNNNNNNNNN"+FTPUSERNAME);
		    
		    Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "NNNNNNNNNNNNNNNNNNNNNNNNNNNN"+FTPIP);
		    
		    Log.d("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMM", "NNNNNNNNNNNNNNNNNNNNNNNNNNNN"+FTPPORT);
		    
		   
		    		    

			return null;
		}

		/**
		 * After completing background task
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog
			pDialog.dismiss();
			// updating UI
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// Written with the literal first, so a null VALIDATEDYN counts as not
					// validated instead of throwing.
					if("Y".equals(VALIDATEDYN))
					{
						// String.valueOf turns a null field into the text "null" rather than SQL
						// NULL.
						myDB.execSQL(	"INSERT INTO myftp_table Values (null,?,?,?,?,?,?);",
								new Object[] { String.valueOf(DISTRIBUTORCODE),
										String.valueOf(VALIDATEDYN),
										String.valueOf(FTPIP),
										String.valueOf(FTPUSERNAME), String.valueOf(FTPUSERPASS),
										String.valueOf(FTPPORT) });
						
						
						
						
						myDB.execSQL("INSERT INTO retailers_table Values (null,?,?,?,?,?);",
								new Object[] { String.valueOf(myKey), String.valueOf(_RetailerCode),
										String.valueOf(RetailerNumbe), String.valueOf(mac_add),
										String.valueOf(DISTRIBUTORCODE) });
					
						
						Toast.makeText(getApplicationContext(), "Authentication Valided",Toast.LENGTH_LONG).show();
						
						Intent ind = new Intent(AuthenticationActivity.this,  MainActivity.class);
						
						startActivity(ind);
						
						// Finishing removes this screen, so Back from MainActivity does not return
						// to it.
						finish();
					
				   } else
				{
					  Toast.makeText(getApplicationContext(), " Not Valided",Toast.LENGTH_LONG).show();
					
					  // The new instance opens on top while this one stays alive with its button
					  // still disabled.
					  Intent ind = new Intent(AuthenticationActivity.this,  AuthenticationActivity.class);
						
					  startActivity(ind);
				}
				}
			});

		}

	}
	

	
}
