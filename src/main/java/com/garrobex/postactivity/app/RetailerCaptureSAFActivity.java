/*
 * Photographs a document with a camera app, records the photo's file path in the local SQLite
 * database `test_db2`, and passes the msisdn, national ID and other-retailer extras on to the
 * national-ID capture screen. `onCreate` makes sure two tables exist, reads the extras and builds
 * a timestamped `/sdcard` path that `onSaveInstanceState` keeps across recreation. Capture removes
 * this msisdn's earlier `images` rows and opens the camera. A successful result opens `CropImage`
 * on the file and enables Next. Next inserts the `images` row and moves on, while Back deletes
 * this msisdn's request row.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RetailerCaptureSAFActivity extends Activity {
	
	
	Button BackButton;
	Button HomeButton;
	Button btnNxt;
	public String _msisdn;
	public String _nidSring;
	public String ReOtherRetailerStr;
	
	final int CAMERA_CAPTURE = 1;
    final int PIC_CROP = 2;

	/**
	 * Request code for the camera launch in `doTakePhotoAction`; `onActivityResult` matches on it.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	
	private Uri mImageCaptureUri;
	
	private Uri picUri;

	public static  SQLiteDatabase myDB;
	
	public String mypath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_saf);
		
		// `RetailerNext1Activity` and `SendUssdActivity` open the same database file name, so they
		// all read and write the same tables.
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");
		// Next fills only the `msisdn` and `saf` columns here; `nid`, `nid2` and `photo` are
		// inserted as null.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
		
		 // The keys read here match those put by `RetailerNext1Activity`'s Next button.
		 Bundle b = getIntent().getExtras();
		 _msisdn  = b.getString("msisdn_");
		 _nidSring  = b.getString("nidSring_");
		 ReOtherRetailerStr = b.getString("_getOtherRetailer");
		 
		 // The pattern yields a 14-digit name running from year down to second, so two captures
		 // within the same second get the same file name.
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		 Date date = new Date();
		 String mypath1= dateFormat.format(date);
		 
		 // Restoring the saved path keeps the file the camera wrote and the path later stored by
		 // Next the same after the activity is recreated during capture.
		 mypath=savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/"+mypath1+".jpg";
				
		 mImageCaptureUri = Uri.fromFile(new File(mypath));
		 
		final Button captureBtn = (Button) findViewById(R.id.buttonCaptureSAF);
		btnNxt = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);
		
		// Next stays off until the camera returns a picture.
		btnNxt.setEnabled(false);
		
		
		HomeButton.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				Intent backIntent = new Intent(RetailerCaptureSAFActivity.this,MenuActivity.class);
	    		startActivity(backIntent);
	    		System.exit(0);
				
			}
			
		});
		BackButton.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				// Going back drops the pending request row for this msisdn, so the previous screen
				// starts without it.
				myDB.execSQL("DELETE FROM others_retailer_request where msisdn=?", new Object[] { _msisdn });
				
				Intent backIntent = new Intent(RetailerCaptureSAFActivity.this,RetailerNext1Activity.class);
				
				backIntent.putExtra("msisdn_", _msisdn);
				backIntent.putExtra("_nid", _nidSring);
				backIntent.putExtra("_getOtherRetailer", ReOtherRetailerStr);
	    		startActivity(backIntent);
	    		System.exit(0);
				
			}
			
		});
		
		btnNxt.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				
				// Passing null for `_id` lets SQLite assign the integer primary key; `mypath` is
				// stored in the `saf` column.
				myDB.execSQL("INSERT INTO images Values (null,?,?,null, null,null);", new Object[] { _msisdn, mypath });
				Intent idn = new Intent(RetailerCaptureSAFActivity.this,RetailerCaptureNIdActivity.class);
				idn.putExtra("msisdn_", _msisdn);
				idn.putExtra("nidSring_", _nidSring);
				idn.putExtra("_getOtherRetailer", ReOtherRetailerStr);
				startActivity(idn);
				
				System.exit(0);
				
			}
			
		});

		captureBtn.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View arg0) {
				// Clearing this msisdn's rows first means a retake does not leave an older row
				// beside the one Next inserts.
				myDB.execSQL("DELETE FROM images where msisdn=?", new Object[] { _msisdn });
				 doTakePhotoAction();
			}
		});
	}
	
	private void doTakePhotoAction() {
		 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	     intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
	     
	     
	        try {
	            intent.putExtra("return-data", false);
	            startActivityForResult(intent, PICK_FROM_CAMERA);
	           } 
	        catch (ActivityNotFoundException e) {
	            e.printStackTrace();
	        }
	     
	}
	
	// After the camera has saved the picture, hand it over to the cropper
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // A cancelled or failed capture returns here, so Next is not enabled.
       if (resultCode != RESULT_OK) return;
       switch (requestCode) {
           case PICK_FROM_CAMERA:
        	   
        	   Intent intent = new Intent (RetailerCaptureSAFActivity.this, CropImage.class);
        	   // The cropper receives a plain file path, taken from the URI, plus a 1200 by 1400
        	   // target size with scaling on.
        	   intent.putExtra("image-path", mImageCaptureUri.getPath());
        	   intent.putExtra("scale", true);
        	   intent.putExtra("outputX", 1200);
        	   intent.putExtra("outputY", 1400);
        	   // The cropper is started without waiting for a result, so Next is enabled at once,
        	   // before cropping finishes.
        	   startActivity(intent);
        	   btnNxt.setEnabled(true);
               
           break;
       }
   }
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mypath", mypath);
	}
}
