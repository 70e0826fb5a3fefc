/*
 * Runs the second ID capture step, following the same pattern as WithoutCaptureNIdActivity: it
 * opens "test_db2", reads the msisdn and nid strings, fixes a timestamped JPEG path that survives
 * recreation, and lets the camera write into it. After a successful capture it starts CropImage
 * with a 700 by 500 output request and enables Next. Next writes the path into the nid2 column and
 * opens WithoutCapturePhotoActivity. Skip opens the same screen without writing anything. Back
 * returns to the first ID screen, and Home opens the menu. Each of the four then calls
 * System.exit(0).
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

public class WithoutCaptureNIdOneActivity extends Activity {


	Button captureBtn;
	Button nextBtn;
	Button BackButton;
	Button homeButton;
	Button SkipBtn;

	/**
	 * Static, so it is shared across instances of this class and reassigned by every onCreate.
	 */
	public static SQLiteDatabase myDB = null;


	public String mypath;

	
	
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.capture_nid_one);


		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		// The same six-column images table as the other screens. IF NOT EXISTS keeps rows already
		// stored.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
		
		/* Get data from the previous screen */
		Bundle b = getIntent().getExtras();
		// Requires extras under "msisdn_" and "nidSring_". Back, Next and Skip all forward them
		// under these same keys.
		_msisdn = b.getString("msisdn_");
		_nidSring = b.getString("nidSring_");



		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_msisdn);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_nidSring);


		// Timestamped file name for the captured image
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date(); 
		String mypath1= s.format(now);


		// The path is fixed once per screen, kept when it is recreated: "/sdcard/" plus 14 timestamp digits plus ".jpg".
		// Two screens created in the same second get the same file name.
		mypath = savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/"+mypath1+".jpg";


		// This URI is both the camera's output and the path given to CropImage, so both use the
		// same file.
		mImageCaptureUri = Uri.fromFile(new File(mypath));

		captureBtn = (Button) findViewById(R.id.buttonCaptureNIdOne);
		nextBtn = (Button) findViewById(R.id.buttonNext);
		SkipBtn = (Button) findViewById(R.id.buttonSkip);
		BackButton = (Button) findViewById(R.id.buttonBack);
		homeButton = (Button) findViewById(R.id.buttonHome);


		// Next stays off until the camera returns a picture.
		nextBtn.setEnabled(false);

		



		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent backIntent = new Intent(WithoutCaptureNIdOneActivity.this, MenuActivity.class);

				startActivity(backIntent);

				System.exit(0);



			}
		});


		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent backIntent = new Intent(WithoutCaptureNIdOneActivity.this, WithoutCaptureNIdActivity.class);
				
				// These keys match what WithoutCaptureNIdActivity reads, so the earlier screen
				// gets its values back.
				backIntent.putExtra("msisdn_",_msisdn);
				backIntent.putExtra("nidSring_",_nidSring);
				

				startActivity(backIntent);

				System.exit(0);



			}
		});


		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



			
				// Fills nid2 on every row whose msisdn matches. If no row matches, nothing is
				// stored.
				myDB.execSQL("UPDATE images SET nid2 = ? WHERE msisdn = ?", new Object[] { mypath, _msisdn });
				


				Intent idn = new Intent(WithoutCaptureNIdOneActivity.this,WithoutCapturePhotoActivity.class);
				
				idn.putExtra("msisdn_",_msisdn);
				idn.putExtra("nidSring_",_nidSring);

				startActivity(idn);

				System.exit(0);



			}
		});


		SkipBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				// Skip moves on without touching nid2, so the column keeps whatever value it
				// already held.
				Intent idn1 = new Intent(WithoutCaptureNIdOneActivity.this,WithoutCapturePhotoActivity.class);
				
				idn1.putExtra("msisdn_",_msisdn);
				idn1.putExtra("nidSring_",_nidSring);

				startActivity(idn1);

				System.exit(0);



			}
		});




		captureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				doTakePhotoAction();



			}
		});




	}




	private static final int PICK_FROM_CAMERA = 1;
	private Uri mImageCaptureUri;




	/**
	 * If no camera app is available, the exception is only printed and Next stays disabled.
	 */
	private void doTakePhotoAction()  {

		Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);

		intent.putExtra (MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

		try {
			intent.putExtra("return-data", false);

			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {

			e.printStackTrace();
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled capture returns here, so Next is only enabled by a successful one.
		if (resultCode != RESULT_OK) return;

		switch (requestCode)	{

		case PICK_FROM_CAMERA:


			Intent intent = new Intent(this, CropImage.class);		    	
			intent.putExtra("image-path", mImageCaptureUri.getPath());
			intent.putExtra("scale", true);
			
			// Unlike the first ID screen, this step passes outputX 700 and outputY 500 to
			// CropImage.
			intent.putExtra("outputX", 700);
			intent.putExtra("outputY", 500);

			// Not started for a result, so Next is enabled immediately instead of after cropping
			// ends.
			startActivity(intent); 
			nextBtn.setEnabled(true);

			break;

		}
	}





	public String _item1;
	public String _item2;


	public String _msisdn;
	public String _nidSring;
	
	




	private Uri picUri;



	final int CAMERA_CAPTURE=1;
	final int PIC_CROP=2;






	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the same path if the activity is recreated while the camera runs, so the file the
		// camera writes is the one stored in nid2.
		outState.putString("mypath", mypath);
	}
}
