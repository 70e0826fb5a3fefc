/*
 * Runs in the background and, about every 50 seconds, checks for a network connection and uploads
 * pending files over FTP while one is present. The FTP settings come from a row marked validated
 * in a local table, and files come from rows whose status is 'On Process'. Each successful upload
 * marks its row with uploadStatus and sends one SMS. onCreate must run before the timer fires,
 * because myData relies on the static myDB and on uploadStatus that onCreate sets. The fields hold
 * values from the last rows read and keep them between runs.
 */
package com.garrobex.postactivity.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class MyService extends Service{
	
	/**
	 * java.util.Timer runs its tasks on its own background thread, so the network and database
	 * work in myData runs off the main thread.
	 */
	Timer timer = new Timer();
	/**
	 * Set to 1 when ftpConnect succeeds and reset to 0 once that row has been updated, so the next
	 * row starts clear.
	 */
	int uploaded;
	String myPath;
	String Format;
	public static SQLiteDatabase myDB;
	 public String id;
	 public String _msisdn;
	 public String _distributor_code;
	 public String _ftpip;
	 public String _ftpusername;
	 public String _ftpuserpass;
	 public String _ftpport;
	 public String uploadStatus;
	 String myFormat;
	 String _myFormat;
	 int ftpport;
	 TimerTask notifyTask;
	
	@Override
	public void onCreate() {
		super.onCreate();   
		Log.d("onCreate()", "Service Created");
		// This database is separate from the one MyDb opens; both tables are created only if they
		// are absent.
		myDB = this.openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		
		myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table (_id INTEGER PRIMARY KEY, path TEXT, format TEXT, pending_status TEXT, msisdn TEXT, time TEXT);");                       
		myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, " +
		"ftpuserpass TEXT, ftpport TEXT);");
		
		// This value is written to pending_status after an upload, which takes the row out of the
		// 'On Process' query.
		uploadStatus = "Finish";
	}
	
	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		Log.d("onStart()", "Service Started");
		
		// Each onStart call schedules another task on the same timer; every task first runs after
		// 1 second and then after a 50 second delay between runs.
		notifyTask = new TimerTask() {
			  int i = 0;
			  @Override
			  public void run() {
			   Log.d("MyService", "Service is Running");
			   checkInternetConnection();
			   i++;
			  }
			 };
			 timer.schedule(notifyTask, 1000, 50000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// cancel stops any further runs, but a run already in progress finishes.
		if(timer!=null){
			timer.cancel();
		}
		Log.d("onDestroy()", "Service Destroyed");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * Returns true only when active network info exists and reports the network as both available
	 * and connected; the upload runs synchronously inside that check.
	 */
	private boolean checkInternetConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean conditionNetwork = false;

		if (conMgr.getActiveNetworkInfo() != null && conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			conditionNetwork = true;
			Log.v("YYYYYYYYYYYYYYYYYYYYYessssss", "Internet Connection Present");
			myData();

		} else {
			Log.v("Nottttttttttttt", "Internet Connection Not Present");
		}

		return conditionNetwork;
	}
	
	public void myData(){
		
		// Each validated row overwrites the connection fields, so the last row the cursor returns
		// supplies the settings.
		Cursor c = myDB.rawQuery("SELECT * FROM myftp_table where validatedyn = 'Y'", null);
        if((c != null ) && c.moveToFirst()){
        	 do
        	 {
        		_ftpip = c.getString(c.getColumnIndex("ftpip"));
        		_ftpusername = c.getString(c.getColumnIndex("ftpusername"));
        		_ftpuserpass = c.getString(c.getColumnIndex("ftpuserpass"));
        		_ftpport = c.getString(c.getColumnIndex("ftpport"));
        		_distributor_code = c.getString(c.getColumnIndex("distributor_code"));
        		
        		Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+_ftpip);
        		Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+_ftpusername);
        		Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+"****");
        		Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+_ftpport);
        		Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHHHHH      DDDDDDDDDDDDDDDD   HHHHHHHHHHH"+_distributor_code);
        		
        	 }while(c.moveToNext());
        }
        c.close();       
        // If no validated row has been read yet, _ftpport is still null and nothing is uploaded;
        // settings read in an earlier run stay in the fields.
        if(_ftpport == null) return;
         ftpport = Integer.parseInt(_ftpport);
         // Example: distributor code D1 and format a.pdf give the remote name /Submit/D1/a.pdf and
         // the local file /sdcard/a.pdf.
         _myFormat = "/Submit/"+_distributor_code+"/";
         Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "HHHHHH   Integer HHHHHHHHHHHHH"+ftpport);
		
		Cursor pdfCursor = myDB.rawQuery("SELECT * FROM pdfs_table where pending_status = 'On Process'", null);
		if((pdfCursor != null ) && pdfCursor.moveToFirst()){
			do{				
				
			    id = pdfCursor.getString(pdfCursor.getColumnIndex("_id"));
			    Format = pdfCursor.getString(pdfCursor.getColumnIndex("format"));			   
			    _msisdn = pdfCursor.getString(pdfCursor.getColumnIndex("msisdn"));
			    
			    myFormat = _myFormat+Format;
			    
			    myPath = "/sdcard/"+Format;
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+myPath);
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+Format);
			    Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHHHHHHHHHHHHHHHHHHHHH"+myFormat);
			    
			    // A new connection is opened for each pending file, and the format column serves
			    // as the file name on both sides.
			    if(ftpConnect(_ftpip, _ftpusername, _ftpuserpass, myPath, myFormat, ftpport))
			    		  
				 uploaded = 1;		    
			    
			
		    if(uploaded == 1){
		    	 // The update uses bound arguments to set this row's status to the value of
		    	 // uploadStatus.
		    	 myDB.execSQL("UPDATE pdfs_table SET pending_status = ? WHERE _id = ?", new Object[]{uploadStatus, id});
		    	 Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHH    Successfull  Change On Process TO Finish HHHHHHHHHHHHHHHHHHH");
		    	 SmsManager sm = SmsManager.getDefault();
		         // The message names the uploaded file and goes to a fixed number once for each
		         // successful upload.
		         sm.sendTextMessage("886" , null ,"SF "+Format, null, null);
		         uploaded = 0;
		    }
			}while(pdfCursor.moveToNext());
		}
		pdfCursor.close();
	}
	
	/**
	 * Returns true only when login succeeds and storeFile reports success. Passive mode and binary
	 * type are set before the transfer so the file bytes go unchanged. Exceptions are printed and
	 * give false, and the finally block disconnects on every path, swallowing its own errors.
	 */
	public boolean ftpConnect(String host, String username, String password, String path, String format, int port)
	{
		boolean result = false;
		FTPClient con = new FTPClient();
		try{
			con.connect(host, port);
			 if(con.login(username, password)){
				 con.enterLocalPassiveMode();
				 con.setFileType(FTP.BINARY_FILE_TYPE);
				 try(FileInputStream in = new FileInputStream(new File(path))){
					 result = con.storeFile(format, in);
				 }
				 if(result) Log.d("NNNNNNNNNNNNNNNNNNNNNNNNNNNNNNNN", "HHHHHHHHHH   Upload Successfull  HHHHHHHHHHHHHHHHHHH");
				 con.logout();
				 con.disconnect();
				 
			 }
			
			
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{ con.disconnect(); }catch(Exception e){ }
		}
		return result;
	}

}
