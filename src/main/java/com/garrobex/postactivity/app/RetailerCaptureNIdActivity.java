/*
 * Runs the first ID-image capture step of a retailer flow. onCreate opens the "test_db2" database,
 * reads three extras from the launching intent, and picks a timestamped JPEG path for the camera
 * to write into. Capture opens the camera, and onActivityResult passes the file to CropImage and
 * turns on Next. Next stores the path in the nid column of this msisdn's images row, then opens
 * RetailerCaptureNIdOneActivity. Back goes to RetailerCaptureSAFActivity, carrying the same three
 * extras.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RetailerCaptureNIdActivity extends Activity {

		final int CAMERA_CAPTURE = 1;
		final int PIC_CROP = 2;
		private Uri picUri;
		public String _msisdn; 
		public String _nidSring; 
		public String _item1;
		public String mypath;

		/**
		 * Request code matched in onActivityResult; results for any other code are ignored.
		 */
		private static final int PICK_FROM_CAMERA = 1;
		private Uri mImageCaptureUri;

		
		public String ReOtherRetailerStr; //Get data Retailer other pages
		
		Button captureBtn, nextBtn, BackButton, HomeButton, Test;
		public static SQLiteDatabase myDB;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.capture_nid);
			
			//Create table
			myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	        myDB.setVersion(1);
	        myDB.setLocale(Locale.getDefault());
	        myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
	        
			// getExtras() is null when the launching intent has no extras, so callers must supply
			// msisdn_, nidSring_ and _getOtherRetailer; each screen here forwards all three.
			Bundle b = getIntent().getExtras();
            _msisdn = b.getString("msisdn_");
            _nidSring = b.getString("nidSring_");
            ReOtherRetailerStr = b.getString("_getOtherRetailer");
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG" + _msisdn);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG" + _nidSring);
            
           
            // The path is "/sdcard/" plus 14 digits (year through second) plus ".jpg", 26
            // characters in all, so two screens created within the same second get the same file
            // name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	        Date date = new Date();
	        String mypath1=dateFormat.format(date);
	        // On recreation the saved path is used instead of a new timestamp, so mypath still
	        // names the file the camera was told to write, which the crop step and the Next update
	        // depend on.
	        mypath =savedInstanceState != null ? savedInstanceState.getString("mypath") : ("/sdcard/"+mypath1+".jpg");
	        mImageCaptureUri = Uri.fromFile(new File(mypath));
	        
	        captureBtn = (Button)findViewById(R.id.buttonCaptureNid);
	        nextBtn = (Button)findViewById(R.id.buttonNext);
	        BackButton = (Button)findViewById(R.id.buttonBack);
	        HomeButton = (Button)findViewById(R.id.buttonHome);
 
	        // Next stays off until the camera returns a picture.
	        nextBtn.setEnabled(false);
	        
	        //==============================================
	        //Home
			HomeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					Intent backIntent = new Intent(RetailerCaptureNIdActivity.this, MenuActivity.class);
					RetailerCaptureNIdActivity.this.startActivity(backIntent);
					System.exit(0);
				}
			});
			
			//==============================================
			//Back
			BackButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					Intent backIntent = new Intent(RetailerCaptureNIdActivity.this, RetailerCaptureSAFActivity.class);
					backIntent.putExtra("msisdn_", _msisdn);
					backIntent.putExtra("nidSring_", _nidSring);
					backIntent.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					RetailerCaptureNIdActivity.this.startActivity(backIntent);
					System.exit(0);
				}
			});
			
			//==============================================
			//Next
			nextBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
			        // The UPDATE changes only rows whose msisdn already matches; this screen
			        // inserts none, so with no matching row the path is not stored, and with
			        // several rows all of them get it.
			        myDB.execSQL("UPDATE images SET nid = ? WHERE msisdn = ?", new Object[] { mypath, _msisdn });
					
					Intent idn = new Intent(RetailerCaptureNIdActivity.this, RetailerCaptureNIdOneActivity.class);
					idn.putExtra("msisdn_", _msisdn);
					idn.putExtra("nidSring_", _nidSring);
					idn.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					RetailerCaptureNIdActivity.this.startActivity(idn);
					System.exit(0);
				}
			});
			
	        //==============================================
			//Capture NID Photo
	        captureBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					doTakePhotoAction();
				}
			});
	        
		}
		
		//==============================================
		//Capture image Operation
        private void doTakePhotoAction() {
        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, the camera app writes the image to mypath's file rather than
            // returning it in the result intent.
            intent.putExtra( MediaStore.EXTRA_OUTPUT, mImageCaptureUri );                   
            try {
                intent.putExtra("return-data", false);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            } 
            catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		    // A cancelled capture, or no camera app (which only prints a stack trace), leaves Next
		    // disabled.
		    if (resultCode == Activity.RESULT_OK) {
		    	switch (requestCode) {
		    	case PICK_FROM_CAMERA :
		    		Intent intent = new Intent(this, CropImage.class);
		    		intent.putExtra( "image-path", mImageCaptureUri.getPath() );
		    		intent.putExtra("scale", true);
		    		// CropImage is started with startActivity, not for a result, so Next turns on
		    		// as soon as cropping is launched, not when it ends.
		    		startActivity (intent);
		    		nextBtn.setEnabled(true);
		    		break;
		    	}
		    }
		}
		

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the chosen path so onCreate can restore it if the activity is recreated while the
		// camera is in front.
		outState.putString("mypath", mypath);
	}
	}
