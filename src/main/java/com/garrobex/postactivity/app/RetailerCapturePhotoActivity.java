/*
 * Runs the last image-capture step before RetailerSubmitActivity. onCreate opens "test_db2",
 * creates the images table if needed, reads the msisdn, NID string and other-retailer extras, and
 * chooses a timestamped JPEG file. Capturing launches the camera into that file, and a successful
 * result sends it to CropImage with 200 by 300 output extras and enables Next. Next records the
 * path in the photo column for this msisdn and opens the submit screen. Skip opens the submit
 * screen without recording anything. Back returns to RetailerCaptureNIdOneActivity.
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

public class RetailerCapturePhotoActivity extends Activity {
		
		final int CAMERA_CAPTURE = 1;
		final int PIC_CROP = 2;
		private Uri picUri;
		public String _msisdn; 
		public String _nidSring; 
		public String _item1;
		public String _item2;
		public String _item3;
		public String mypath;
		
		/**
		 * Shared by doTakePhotoAction and onActivityResult so the camera reply can be told apart
		 * from other results.
		 */
		private static final int PICK_FROM_CAMERA = 1;
		private Uri mImageCaptureUri;
		
		public String ReOtherRetailerStr; //Get data Retailer other pages
		
		Button captureBtn, nextBtn, BackButton, HomeButton, SkipBtn;
		public static SQLiteDatabase myDB;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.capture_photo);
			
			
			// This screen opens the database itself, so it works whether or not the earlier
			// screens have run in this process; the IF NOT EXISTS clause makes repeat creation
			// harmless.
			myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	        myDB.setVersion(1);
	        myDB.setLocale(Locale.getDefault());
	        
	        myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
			
			// A missing extras Bundle would make b null, so every screen that starts this one must
			// put the three keys read below.
			Bundle b = getIntent().getExtras();
            _msisdn = b.getString("msisdn_");
            _nidSring = b.getString("nidSring_");
            ReOtherRetailerStr = b.getString("_getOtherRetailer");
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _item1);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _item2);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _item3);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _msisdn);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _nidSring);
            
            // The name is the creation time down to the second, so the file is "/sdcard/" + 14
            // digits + ".jpg" (26 characters); a later visit gets a different file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	        Date date = new Date();
	        String mypath1=dateFormat.format(date);
	        // If the activity is rebuilt, for instance while the camera app is in front, the saved
	        // path replaces the new timestamp so the captured file is still found.
	        mypath =savedInstanceState != null ? savedInstanceState.getString("mypath") : ("/sdcard/"+mypath1+".jpg");
	        mImageCaptureUri = Uri.fromFile(new File(mypath));
	        
	        captureBtn = (Button)findViewById(R.id.buttonCapturPhoto);
	        nextBtn = (Button)findViewById(R.id.buttonNext);
	        BackButton = (Button)findViewById(R.id.buttonBack);
	        SkipBtn = (Button)findViewById(R.id.buttonSkip);
	        HomeButton = (Button)findViewById(R.id.buttonHome);
	        
	        // Next stays off until the camera returns a picture.
	        nextBtn.setEnabled(false);
	        
	        //==============================================
	        //Home
			HomeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					Intent backIntent = new Intent(RetailerCapturePhotoActivity.this, MenuActivity.class);
					RetailerCapturePhotoActivity.this.startActivity(backIntent);
					System.exit(0);
					}
				});
			
			//==============================================
			//Back
			BackButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					// Back passes the same three extras that RetailerCaptureNIdOneActivity
					// requires in its onCreate.
					Intent backIntent = new Intent(RetailerCapturePhotoActivity.this, RetailerCaptureNIdOneActivity.class);
					backIntent.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					backIntent.putExtra("msisdn_", _msisdn);
					backIntent.putExtra("nidSring_", _nidSring);
					RetailerCapturePhotoActivity.this.startActivity(backIntent);
					System.exit(0);
					}
				});
			
			//==============================================
			//Next
			nextBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					 // Only the photo column of rows whose msisdn matches is changed; with no such
					 // row nothing is stored, and RetailerSubmitActivity still opens.
					 myDB.execSQL("UPDATE images SET photo = ? WHERE msisdn = ?", new Object[] { mypath, _msisdn });
					 Intent idn = new Intent(RetailerCapturePhotoActivity.this, RetailerSubmitActivity.class);
					 idn.putExtra("msisdn_", _msisdn);
					 idn.putExtra("nidSring_", _nidSring);
					 idn.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					 RetailerCapturePhotoActivity.this.startActivity(idn);
					 System.exit(0);
				}
			});
			
			//==============================================
			//Skip
			SkipBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					 Intent idn1 = new Intent(RetailerCapturePhotoActivity.this, RetailerSubmitActivity.class);
					 idn1.putExtra("msisdn_", _msisdn);
					 idn1.putExtra("nidSring_", _nidSring);
					 idn1.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					 RetailerCapturePhotoActivity.this.startActivity(idn1);
					 System.exit(0);
					}
				});
	        
			//==============================================
			//Capture Photo
	        captureBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					 doTakePhotoAction();
				}
			});
	        
		}
		private void doTakePhotoAction() {
        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The image is written to the file at mImageCaptureUri instead of coming back in the
            // result intent's data.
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
		    // A non-OK result, such as the user backing out of the camera, changes nothing here.
		    if (resultCode == Activity.RESULT_OK) {
		    	switch (requestCode) {
		    	case PICK_FROM_CAMERA :
		    		Intent intent = new Intent(this, CropImage.class);
		    		intent.putExtra( "image-path", mImageCaptureUri.getPath() );
		    		intent.putExtra("scale", true);
		    		// The values 200 and 300 are passed to CropImage as outputX and outputY; the
		    		// second ID screen passes 700 and 500.
		    		intent.putExtra("outputX", 200);
		    		intent.putExtra("outputY", 300);
		    		// Because CropImage is started without requesting a result, Next is enabled
		    		// immediately after the launch.
		    		startActivity (intent);
		    		nextBtn.setEnabled(true);
		    		break;
		    	}
		    }
		}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets a recreated activity reuse the same target file rather than a new timestamped one.
		outState.putString("mypath", mypath);
	}
	}
