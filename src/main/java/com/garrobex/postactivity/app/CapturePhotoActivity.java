/*
 * Takes the last photo of the capture chain and stores it in a timestamped /sdcard file. The file
 * goes to CropImage with a requested 200 by 300 output, and Next writes its path to the photo
 * column of the images row for the incoming msisdn, then opens UssdPdfSubmitActivity. Skip reaches
 * the same screen without writing, so photo keeps its earlier value, null for a newly inserted
 * row. Back returns to CaptureNIdOneActivity. onCreate sets mypath and mImageCaptureUri, which
 * doTakePhotoAction and onActivityResult share, and onSaveInstanceState preserves mypath across
 * recreation.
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

public class CapturePhotoActivity extends Activity {

	Button captureBtn, nextBtn, SkipBtn, BackButton, HomeButton;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	private Uri picUri;
	public static SQLiteDatabase myDB = null;
	public String _msisdn, _nidSring, mypath, _item1, _item2, _item3;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_photo);
		
		//===============Database Info============================
	    
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY,null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn "+
				"TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
		//=====================Intent Data================================
	    
		Bundle b = getIntent().getExtras();
		// The starting intent must carry extras, as getExtras() is null otherwise;
		// CaptureNIdOneActivity always sends both keys.
		_msisdn = b.getString("msisdn_");
		_nidSring = b.getString("nidSring_");
			 	
		//==================Time Stamp==================================
		    
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String mypath1=dateFormat.format(date);	    
		// A fresh start names the file from the current second, e.g. /sdcard/ followed by fourteen
		// digits and .jpg; a recreated instance keeps the saved name so the camera output is still
		// found.
		mypath= savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/" +mypath1+".jpg";
		mImageCaptureUri = Uri.fromFile(new File(mypath));
		
		//=================Layout Link==================================
		 
		captureBtn  = (Button) findViewById(R.id.buttonCapturPhoto);
		nextBtn		= (Button) findViewById(R.id.buttonNext);
		SkipBtn	    = (Button) findViewById(R.id.buttonSkip);
		HomeButton 	= (Button) findViewById(R.id.buttonHome);
		 
		// Stays disabled until onActivityResult sees a successful capture, so Next only stores a
		// path the camera was asked to write.
		nextBtn.setEnabled(false);
		BackButton 	= (Button) findViewById(R.id.buttonBack);	 		
		  
		HomeButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	Intent backIntent =new Intent(CapturePhotoActivity.this, MenuActivity.class);  	
	        	startActivity(backIntent); 	 
				// System.exit ends the process just after the menu is requested, so the static
				// myDB and the fields are not kept.
				System.exit(0);		 		
	          }
	    });	  
		
		BackButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	// Both extras are forwarded because CaptureNIdOneActivity reads them in onCreate.
	        	Intent backIntent =new Intent(CapturePhotoActivity.this, CaptureNIdOneActivity.class);
	        	backIntent.putExtra("msisdn_", _msisdn);
	        	backIntent.putExtra("nidSring_", _nidSring);
	        	startActivity(backIntent); 	 
				System.exit(0);		 		
	          }
	    });	 
		
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  // Matches on msisdn alone, so every row with that msisdn gets this path; with no
	        	  // matching row the update is a no-op.
	        	  myDB.execSQL("UPDATE images SET photo = ?"+
	       			  " WHERE msisdn = ?", new Object[] { mypath, _msisdn });
	        	  Intent idn =new Intent(CapturePhotoActivity.this, UssdPdfSubmitActivity.class);  	
	        	  idn.putExtra("msisdn_", _msisdn);
	        	  idn.putExtra("nidSring_", _nidSring);
	        	  startActivity(idn); 	 
	        	  System.exit(0);		 		
	          }
	    });	
		 
		
		// Skip moves on without a database write and still passes both extras.
		SkipBtn.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	Intent idn1 =new Intent(CapturePhotoActivity.this, UssdPdfSubmitActivity.class);  	
	        	idn1.putExtra("msisdn_", _msisdn);
	        	idn1.putExtra("nidSring_", _nidSring);
	        
	        	startActivity(idn1); 	 
				System.exit(0);		 		
	          }
	    });	
		
		
		// For TA Photo
		
		captureBtn.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				doTakePhotoAction();
			}
		});
		
		
	}

	private static final int PICK_FROM_CAMERA = 1;
	private Uri mImageCaptureUri;
	private void doTakePhotoAction() {

	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to this file URI, the same path Next later saves.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", false);
			
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			// With no camera app the failure is only logged.
			e.printStackTrace();
		}
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK proceeds; a cancelled capture leaves Next disabled.
		if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                Intent intent = new Intent(this, CropImage.class);
        		intent.putExtra("image-path", mImageCaptureUri.getPath());
        		intent.putExtra("scale", true);
        		
        		// Requests a 200 by 300 crop output, smaller than the 700 by 500 used by
        		// CaptureNIdOneActivity.
        		intent.putExtra("outputX", 200);
        		intent.putExtra("outputY", 300);
        		// Started without a request code, so Next becomes enabled as soon as the crop
        		// screen opens.
        		startActivity(intent);
        		nextBtn.setEnabled(true);
                break;
        }
    }
	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate.
		outState.putString("mypath", mypath);
	}
}
