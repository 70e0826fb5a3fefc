/*
 * Creates the images row for the incoming msisdn; the other capture screens only update it.
 * Capture first deletes any row with that msisdn, then takes a photo into a timestamped /sdcard
 * file and sends it to CropImage with a requested 1200 by 1400 output. Next inserts a row holding
 * the msisdn and the path in saf, with the other image columns null, and opens CaptureNIdActivity,
 * whose later screens fill in that row. onCreate sets mypath and mImageCaptureUri for the capture
 * and result methods, and onSaveInstanceState keeps mypath across recreation.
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

public class CaptureSAFActivity extends Activity {

	Button btnNxt, BackBtn, HomeButton, Btn;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	private Uri picUri;
	
	public static SQLiteDatabase myDB = null;
	public String _msisdn, _nidSring, mypath;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_saf);
		
	//===============Database Info============================
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY,null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn "+
				"TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
	//=====================Intent Data================================
		Bundle b = getIntent().getExtras();
		// getExtras() is null when no extras are sent, so the starting intent must carry them;
		// CaptureNIdActivity's Back sends both keys.
		_msisdn = b.getString("msisdn_");
		_nidSring = b.getString("nidSring_"); 
		
	//==================Time Stamp==================================
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String mypath1=dateFormat.format(date);	    
		// A fresh start builds /sdcard/ plus a fourteen-digit second stamp plus .jpg; a recreated
		// instance reuses the saved path so the camera output is still found.
		mypath= savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/" +mypath1+".jpg";
		mImageCaptureUri = Uri.fromFile(new File(mypath));
		
	//=================Layout Link==================================	 	
		Button captureBtn = (Button) findViewById(R.id.buttonCaptureSAF);
		btnNxt 		  	= (Button) findViewById(R.id.buttonNext);
		BackBtn 	  	= (Button) findViewById(R.id.buttonBack);
		HomeButton 	  	= (Button) findViewById(R.id.buttonHome);	  
		// Btn is looked up by the same id as captureBtn, so both refer to one view.
		Btn = (Button) findViewById(R.id.buttonCaptureSAF);
		
		// Enabled only by a successful capture, which always runs the DELETE first.
		btnNxt.setEnabled(false);		
			
		HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  
	        	  Intent idn =new Intent(CaptureSAFActivity.this, MenuActivity.class);  	
	        	  startActivity(idn); 	 
				  System.exit(0);		 		
	        }
	    });	 
		
		btnNxt.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
				 // Column order is _id, msisdn, saf, nid, nid2, photo; the null _id lets SQLite
				 // assign the INTEGER PRIMARY KEY, e.g. 1 in an empty table.
				 myDB.execSQL("INSERT INTO images Values (null,?,?,"+
		        			  "null, null"+","+"null);", new Object[] { _msisdn, mypath }); 	
				 
				  Intent idn =new Intent(CaptureSAFActivity.this, CaptureNIdActivity.class);  	
	        	  idn.putExtra("msisdn_", _msisdn );
	        	  idn.putExtra("nidSring_", _nidSring);
	        	  startActivity(idn); 	 
				  System.exit(0);		 		
	        }
	    });	 
		
		
		BackBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				  // SendUssdActivity reads "_getMsisdn" and "_getNid", not the keys the capture
				  // screens use.
				  Intent idn =new Intent(CaptureSAFActivity.this, SendUssdActivity.class);
				  idn.putExtra("_getMsisdn",_msisdn); 
				  idn.putExtra("_getNid",_nidSring); 
				  startActivity(idn);
				  System.exit(0);		 		
	        }
	    });	 
		 
		// ========================For SAFF Photo=====================
		 	
		captureBtn.setOnClickListener(new View.OnClickListener() {
					
			public void onClick(View v) {
				// Every capture clears earlier rows for this msisdn, and Next only unlocks after a
				// capture, so the later INSERT leaves one row for the msisdn.
				myDB.execSQL("DELETE FROM images where msisdn=?", new Object[] { _msisdn });		 
				doTakePhotoAction();	
					
			}
		});
			 
	}

	private static final int PICK_FROM_CAMERA = 1;
	private Uri mImageCaptureUri;
	private void doTakePhotoAction() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// The full image goes to the file behind mImageCaptureUri, whose path Next stores in saf.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", false);
			
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK leaves Next disabled.
		if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
            	Intent intent = new Intent(this, CropImage.class);
        		intent.putExtra("image-path", mImageCaptureUri.getPath());
        		intent.putExtra("scale", true);
        		// Asks CropImage for a 1200 by 1400 output.
        		intent.putExtra("outputX", 1200);
        		intent.putExtra("outputY", 1400);
        		// Started without a request code, so Next is enabled as soon as the crop screen
        		// opens.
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
