/*
 * Takes a photo for one step of a capture chain and stores it in a timestamped file under /sdcard.
 * The file goes to CropImage, and Next writes its path into the nid column of the images row for
 * the incoming msisdn, then opens CaptureNIdOneActivity. onCreate sets mypath and
 * mImageCaptureUri, which doTakePhotoAction and onActivityResult both read. onSaveInstanceState
 * keeps that path if the activity is recreated while the camera app is open. Next stays disabled
 * until a capture returns RESULT_OK.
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

public class CaptureNIdActivity extends Activity{

	Button captureBtn, nextBtn, HomeButton,  BackBtn, Test;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	
	private Uri picUri;
	public static SQLiteDatabase myDB = null;
	public String _msisdn, _nidSring, _item1, mypath;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.capture_nid);
		
	//===============Database Info============================	
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY,null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn "+
				"TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
	//=====================Intent Data================================	
		Bundle b = getIntent().getExtras();
		// getExtras() returns null when the starting intent has no extras; CaptureSAFActivity and
		// CaptureNIdOneActivity always put both keys when they open this screen.
		_msisdn = b.getString("msisdn_");
		_nidSring = b.getString("nidSring_");
 		
	//==================Time Stamp==================================
	    
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String mypath1=dateFormat.format(date);	    
		// A restored instance reuses the saved path so the result is read from the same file the
		// camera wrote; a fresh start builds /sdcard/<stamp>.jpg.
		mypath= savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/" +mypath1+".jpg";
		mImageCaptureUri = Uri.fromFile(new File(mypath));
		
	//=================Layout Link==================================	 
		captureBtn  = (Button) findViewById(R.id.buttonCaptureNid);
		nextBtn 	= (Button) findViewById(R.id.buttonNext);
		BackBtn 	= (Button) findViewById(R.id.buttonBack);
		HomeButton 	= (Button) findViewById(R.id.buttonHome);
	
		nextBtn.setEnabled(false);
		
		HomeButton.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	Intent idn =new Intent(CaptureNIdActivity.this, MenuActivity.class);  	
				startActivity(idn); 	 
				// System.exit ends the process right after the next screen is requested, so
				// nothing in memory carries over and each screen rebuilds its state from extras
				// and the database.
				System.exit(0);		 		
	          }
	    });	
		
		nextBtn.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	  // Changes every row whose msisdn matches; the row comes from the INSERT in
	        	  // CaptureSAFActivity, and with no such row the update changes nothing.
	        	  myDB.execSQL("UPDATE images SET nid = ?"+
	        			  " WHERE msisdn = ?", new Object[] { mypath, _msisdn });
	        	  Intent idn =new Intent(CaptureNIdActivity.this, CaptureNIdOneActivity.class);  	
	        	  idn.putExtra("msisdn_", _msisdn);
	        	  idn.putExtra("nidSring_", _nidSring);
	        	  startActivity(idn); 	 
	        	  System.exit(0);		 		
	          }
	    });	
		
		BackBtn.setOnClickListener(new View.OnClickListener() {
	          public void onClick(View v) {
	        	Intent idn =new Intent(CaptureNIdActivity.this, CaptureSAFActivity.class);
	        	idn.putExtra("msisdn_", _msisdn);
	        	idn.putExtra("nidSring_", _nidSring);
	        	startActivity(idn); 	 
				System.exit(0);		 		
	          }
	    });	
	// ========================For NID Photo=========================
		 
		captureBtn.setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				doTakePhotoAction();	
			}
		});
	}
	
	private static final int PICK_FROM_CAMERA = 1;
	private Uri mImageCaptureUri;
	private void doTakePhotoAction() {
		// EXTRA_OUTPUT makes the camera app write the full image to mImageCaptureUri rather than
		// return it in the result Intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", false);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed capture leaves Next disabled.
		if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                // CropImage is started without a request code, so Next is enabled as soon as the
                // crop screen opens, not when cropping ends; unlike the other screens, no output
                // size is requested here.
                Intent intent = new Intent(this, CropImage.class);
        		intent.putExtra("image-path", mImageCaptureUri.getPath());
        		intent.putExtra("scale", true);
        		startActivity(intent);
        		nextBtn.setEnabled(true);
                break;
        }
    }
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mypath", mypath);
	}
}
