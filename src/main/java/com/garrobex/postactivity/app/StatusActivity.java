/*
 * Lists the rows of pdfs_table whose pending_status is 'On Process', newest first, and lets the
 * user upload a row's PDF by tapping it. onCreate also reads the FTP host, port, user, password
 * and distributor code from myftp_table. A tap hands the file to an external FTP app through an
 * ACTION_PICK intent and remembers the row's _id and format in fields. onActivityResult reads
 * those fields when the app reports back, so a tap must come before the result. On a COMPLETED
 * transfer the row is updated, an SMS is sent and the activity restarts itself to reload the list.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StatusActivity extends Activity{
	
	ListView list;
	ProgressDialog pDialog;
	public static  SQLiteDatabase myDB;
	protected static final int UPLOAD_FILES_REQUEST = 1;
	ArrayList<String> searchResult;
	/**
	 * Written into pending_status when an upload completes; the list only shows 'On Process' rows,
	 * so a finished row no longer appears after the refresh.
	 */
	public String uploadStatus = "Finish";
	Cursor c, c5;
	Button RefreshBtn;
	Button HomeBtn;

	String mytime, myid, _msisdn;
	DateFormat dateFormat;
    String Format, _myFormat, _myMsisdn, myFormat, myPath;
	ListAdapter adapter;
	ArrayAdapter<String> listadapter;
	public String _ftpip, _ftpusername,  _ftpuserpass, _ftpport, _distributor_code,
	myip, format;
	int ftpport;
	int uploaded;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_list);

		RefreshBtn =(Button) findViewById(R.id.buttonRefresh12);
		HomeBtn =(Button) findViewById(R.id.buttonHome);

		//collego il DB
		myDB = this.openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		list=(ListView) findViewById(R.id.ListView01);


    	// SubmitActivity creates the same table with the same columns; IF NOT EXISTS lets either
    	// screen open the database first.
    	myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table" + 
   				" (_id INTEGER PRIMARY KEY," +
				" path TEXT," +
				" format TEXT,"  +
				" pending_status TEXT," +
                " msisdn TEXT," +
				" time TEXT);");
    	
    	
    	//Create Table from myftptable
	    myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");
		// The time is taken once, when the screen opens, and that value is what gets stored when
		// an upload later completes.
		dateFormat = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		mytime = dateFormat.format(date);
		searchResult = new ArrayList<String>();
		
    	//recupero i salvati dal DB
		c = myDB.rawQuery("SELECT * FROM pdfs_table where pending_status = 'On Process' ORDER BY _id DESC", null);
		adapter= new SimpleCursorAdapter(this,
				                         R.layout.upload_status_list_row,

				                         c,
				                         new String[] {"msisdn", "time", "pending_status"},
				                         new int[] {R.id.TextvieMsisdn121, R.id.Date, R.id.NotUpload});


		list.setAdapter(adapter);

		Cursor c3 = myDB.rawQuery("SELECT * FROM myftp_table where validatedyn = 'Y'", null);

		 if (c3 != null) {
		        if  (c3.moveToFirst()) {
		            do {
		            	_ftpip = c3.getString(c3.getColumnIndex("ftpip"));
		            	_ftpusername = c3.getString(c3.getColumnIndex("ftpusername"));
		            	_ftpuserpass = c3.getString(c3.getColumnIndex("ftpuserpass"));
		            	_ftpport = c3.getString(c3.getColumnIndex("ftpport"));
		            	_distributor_code = c3.getString(c3.getColumnIndex("distributor_code"));
		            	} while (c3.moveToNext());
		            }
		        c3.close();
		    }

		 myip = "ftp://" + _ftpip + ":" + _ftpport; 
		 Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+ _ftpip);
		 Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+ _ftpusername);
		 Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+ _ftpport);
		 Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHH      DDDDDDDDDDDDDDDD   HHHHHHHHHHH"+ _distributor_code);
		 Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHH    myip     HHHHHHHHHHH"+ myip);

		//on item click, upload the selected PDF through AndFTP
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// getItem returns the adapter's cursor moved to the tapped row, so the reads below
				// take that row's values.
				c=(Cursor) adapter.getItem(position);
				// myid and format are kept in fields because onActivityResult needs them to update
				// the row and build the SMS.
				myid = c.getString(c.getColumnIndex("_id"));
				format = c.getString(c.getColumnIndex("format"));
				_myMsisdn = c.getString(c.getColumnIndex("msisdn"));
				// Remote target folder, e.g. distributor code "D7" gives "/Submit/D7/".
				myFormat = "/Submit/" + _distributor_code + "/" ;
				Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJJ", "JJJJJJJJJJJJJJJJJJJJJJJJJ"+ myFormat);

    			// format holds the file name that SubmitActivity stored, which already starts with
    			// "/".
    			myPath = "/sdcard/" + format;
    			Intent intent = new Intent(); 
                intent.setAction(Intent.ACTION_PICK); 
                Uri mUri = Uri.parse(myip); 
                intent.putExtra("ftp_username", _ftpusername); 
                intent.putExtra("ftp_password", _ftpuserpass); 
                // This data URI and MIME type route the intent to the external FTP app, which
                // reads the extras below for credentials, command and file locations.
                intent.setDataAndType(mUri,"vnd.android.cursor.dir/lysesoft.andftp.uri");  
                intent.putExtra("command_type", "upload");
                intent.putExtra("ftp_resume", "true");
                intent.putExtra("progress_title", "Uploading, Please Wait ...");
                intent.putExtra("local_file1",myPath );
                intent.putExtra("remote_folder",myFormat);
    			// Request code 0 is the value onActivityResult checks for.
    			startActivityForResult(intent, 0); 


			}
		});

	      //Refresh Button
		RefreshBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Restarting the activity reruns onCreate, which re-queries the table and redraws the
			// list.
			Intent intentRefresh = new Intent(StatusActivity.this,StatusActivity.class);
			startActivity(intentRefresh);
	        finish();
			}  
		});

		//Home Button
		HomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent intentRefresh = new Intent(StatusActivity.this,MenuActivity.class);
			startActivity(intentRefresh);
	        finish();
			}  
		  });



	}


		  // Result of the AndFTP upload
		  @Override
		  public void onActivityResult(int requestCode, int resultCode, Intent
		  intent) { 
			  // Only results for request code 0 are handled; a non-OK result goes to the cancelled
			  // branch below.
			  if (requestCode == 0) { if (resultCode == RESULT_OK){
		  
		  String status = intent.getStringExtra("TRANSFERSTATUS"); 
		  String files = intent.getStringExtra("TRANSFERAMOUNT");
		  String size = intent.getStringExtra("TRANSFERSIZE");
		  String time = intent.getStringExtra("TRANSFERTIME");

		  Log.d("*************************************",   "***************************"+ status);
		  Log.d("*************************************", "************** file *************"+ files); 
		  Log.d("*************************************",  "************  size ***************"+ size);
		  Log.d("*************************************",  "***********  time ***************"+ time);

	
			// Only a "COMPLETED" status changes the database; any other status is just logged.
			if (status.equals("COMPLETED")) {	 
				
				//Status of pdfs_table tabel
			myDB.execSQL("UPDATE pdfs_table SET pending_status = ? WHERE _id = ?",
			  new Object[] {uploadStatus, myid});
			myDB.execSQL("UPDATE pdfs_table SET time = ? WHERE _id = ?", new Object[] {mytime, myid});	
			
			
			
			//Send SMS
			  SmsManager sm =SmsManager.getDefault();
			  // The message is "SF " plus the stored file name, e.g. "/abc.pdf" gives "SF
			  // /abc.pdf"; it goes to the short code on the next line.
			  String sms="SF "+format; 
			  sm.sendTextMessage("886", null, sms, null, null);
			   Log.d("*************************************", "***********  Short Code Send SMS ***************"+ format); 
			   // Restarting reloads the list so the uploaded row drops out.
			   Intent intentRefresh = new Intent(StatusActivity.this,StatusActivity.class);
				startActivity(intentRefresh);
		        finish(); }}

			  
			  else {
					
					// A cancelled transfer that still returns data is only logged; the row keeps
					// its status and can be tapped again.
					if(resultCode == RESULT_CANCELED && intent != null) {
					
							
							 String status = intent.getStringExtra("TRANSFERSTATUS"); 
							  String files = intent.getStringExtra("TRANSFERAMOUNT");
							  String size = intent.getStringExtra("TRANSFERSIZE");
							  String time = intent.getStringExtra("TRANSFERTIME");

							  Log.d("*************************************",   "***************Status -------************"+ status);
							  Log.d("*************************************", "************** file---------- *************"+ files); 
							  Log.d("*************************************",  "************  size -----------***************"+ size);
							  Log.d("*************************************",  "***********  time ---------***************"+ time);
					}
						
					}
					}
		  		}	

		
		  

}
