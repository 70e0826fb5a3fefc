/*
 * Runs the second ID-image capture step, which can be skipped. onCreate opens "test_db2", makes
 * sure the images table exists, reads the three forwarded extras and fixes a timestamped file for
 * the camera. After a successful capture the file goes to CropImage with 700 by 500 output extras
 * and Next turns on. Next writes the path into the nid2 column for this msisdn and opens
 * RetailerCapturePhotoActivity. Skip opens the same screen without writing. Back returns to
 * RetailerCaptureNIdActivity.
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

public class RetailerCaptureNIdOneActivity extends Activity {

		final int CAMERA_CAPTURE = 1;
		final int PIC_CROP = 2;
		private Uri picUri;
		public String _msisdn; 
		public String _nidSring; 
		public String _item1;
		public String _item2;
		public String mypath;

		private static final int PICK_FROM_CAMERA = 1;
		private Uri mImageCaptureUri;

		public String ReOtherRetailerStr; //Get data Retailer other pages
		
		Button captureBtn, nextBtn, BackButton, HomeButton, SkipBtn;
		public static SQLiteDatabase myDB;
		
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.capture_nid_one);
			
			
			// The database is reopened here instead of being passed between screens; the static
			// field is reassigned on each onCreate before any listener uses it.
			myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	        myDB.setVersion(1);
	        myDB.setLocale(Locale.getDefault());
	        
	        myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
			
			// The launching intent must carry extras, or b is null; the first ID screen's Next and
			// the photo screen's Back both supply all three keys.
			Bundle b = getIntent().getExtras();
            _msisdn = b.getString("msisdn_");
            _nidSring = b.getString("nidSring_");
            ReOtherRetailerStr = b.getString("_getOtherRetailer");
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _item1);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _item2);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _msisdn);
            Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW" + _nidSring);
            
            // The pattern yields 14 digits, for example 20 characters before ".jpg" is added once
            // "/sdcard/" is counted, giving a 26-character path; each creation without saved state
            // gets a new file.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	        Date date = new Date();
	        String mypath1=dateFormat.format(date);
	        // Restoring the saved value keeps the camera's target file and the stored nid2 path
	        // the same across recreation.
	        mypath =savedInstanceState != null ? savedInstanceState.getString("mypath") : ("/sdcard/"+mypath1+".jpg");
	        mImageCaptureUri = Uri.fromFile(new File(mypath));
	        
	        captureBtn = (Button)findViewById(R.id.buttonCaptureNIdOne);
	        nextBtn = (Button)findViewById(R.id.buttonNext);
	        SkipBtn = (Button)findViewById(R.id.buttonSkip);
	        BackButton = (Button)findViewById(R.id.buttonBack);
	        HomeButton = (Button)findViewById(R.id.buttonHome);

	        // Next stays off until the camera returns a picture.
	        nextBtn.setEnabled(false);
	        
	        //==============================================
	        //Home
			HomeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					Intent backIntent = new Intent(RetailerCaptureNIdOneActivity.this, MenuActivity.class);
					RetailerCaptureNIdOneActivity.this.startActivity(backIntent);
					System.exit(0);
					}
				});
			
			//==============================================
			//Back
			BackButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					// Back sends the same three extras the first ID screen reads in its own
					// onCreate, so it can rebuild its state there.
					Intent backIntent = new Intent(RetailerCaptureNIdOneActivity.this, RetailerCaptureNIdActivity.class);
					backIntent.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					backIntent.putExtra("msisdn_", _msisdn);
					backIntent.putExtra("nidSring_", _nidSring);
					RetailerCaptureNIdOneActivity.this.startActivity(backIntent);
					System.exit(0);
					}
				});
			
			//==============================================
			//Next
			nextBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					 // Only existing rows with this msisdn are updated; the nid column set on the
					 // previous screen is not touched.
					 myDB.execSQL("UPDATE images SET nid2 = ? WHERE msisdn = ?", new Object[] { mypath, _msisdn });
					 Intent idn = new Intent(RetailerCaptureNIdOneActivity.this, RetailerCapturePhotoActivity.class);
					 idn.putExtra("msisdn_", _msisdn);
					 idn.putExtra("nidSring_", _nidSring);
					 idn.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					 RetailerCaptureNIdOneActivity.this.startActivity(idn);
					 System.exit(0);
				}
			});
			
			
			// Skip moves on without an UPDATE, so nid2 keeps whatever it held before, or null if
			// it was never set.
			SkipBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					 Intent idn1 = new Intent(RetailerCaptureNIdOneActivity.this, RetailerCapturePhotoActivity.class);
					 idn1.putExtra("msisdn_", _msisdn);
					 idn1.putExtra("nidSring_", _nidSring);
					 idn1.putExtra("_getOtherRetailer", ReOtherRetailerStr);
					 RetailerCaptureNIdOneActivity.this.startActivity(idn1);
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
            // The camera writes its full image to the file at mImageCaptureUri, which CropImage
            // later reads by path.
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
		    // Only a RESULT_OK reply for request code 1 unlocks Next; a cancel leaves it off, and
		    // Skip remains the way forward.
		    if (resultCode == Activity.RESULT_OK) {
		    	switch (requestCode) {
		    	case PICK_FROM_CAMERA :
		    		Intent intent = new Intent(this, CropImage.class);
		    		intent.putExtra( "image-path", mImageCaptureUri.getPath() );
		    		intent.putExtra("scale", true);
		    		// The two values, 700 and 500, are passed to CropImage as outputX and outputY;
		    		// the first ID screen passes no size.
		    		intent.putExtra("outputX", 700);
		    		intent.putExtra("outputY", 500);
		    		// Next is enabled once the crop screen has been launched, without waiting for
		    		// it to finish.
		    		startActivity (intent);
		    		nextBtn.setEnabled(true);
		    		break;
		    	}
		    }
		}
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated activity keeps the file name the camera is writing to.
		outState.putString("mypath", mypath);
	}
	}
