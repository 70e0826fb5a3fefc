/*
 * Runs one capture step: it opens the shared "test_db2" database, makes sure the images table
 * exists, reads the msisdn and nid strings passed in, and fixes a timestamped JPEG path for this
 * screen. Capture asks the camera to write into that path. A successful result hands the file to
 * CropImage and enables Next. Next stores the path in the nid column and opens
 * WithoutCaptureNIdOneActivity. Home, Back and Next each start another screen and then call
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

public class WithoutCaptureNIdActivity extends Activity {

	Button captureBtn;
	Button nextBtn;
	Button BackButton;
	Button HomeButton;
	Button Test;

	/**
	 * Static, so all instances of this class share one handle, and each onCreate replaces it with
	 * a newly opened one.
	 */
	public static SQLiteDatabase myDB = null;


	public String mypath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.capture_nid);


		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		// IF NOT EXISTS keeps an existing table and its rows. All three screens here declare the
		// same six columns, so they share one table.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
		
		/* Get data from the previous screen */
		Bundle b = getIntent().getExtras();
		// The starting intent must carry extras under "msisdn_" and "nidSring_", the same keys
		// that Next passes on.
		_msisdn = b.getString("msisdn_");
		_nidSring = b.getString("nidSring_");

		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG"+_item1);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG"+_msisdn);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG"+_nidSring);


		// Timestamped file name for the captured image
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date(); 
		String mypath1= s.format(now);


		// The path is fixed once per screen, kept when it is recreated: "/sdcard/" plus 14 timestamp digits plus ".jpg".
		// Retaking the photo on this screen writes to the same file.
		mypath = savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/"+mypath1+".jpg";


		// One URI is both the camera's output target and the file given to CropImage, so both act
		// on the same file.
		mImageCaptureUri = Uri.fromFile(new File(mypath));

		captureBtn = (Button) findViewById(R.id.buttonCaptureNid);
		nextBtn = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);


		// Next stays off until the camera reports success, so the path is only stored after a
		// capture.
		nextBtn.setEnabled(false);


		HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent backIntent = new Intent(WithoutCaptureNIdActivity.this, MenuActivity.class);

				startActivity(backIntent);

				System.exit(0);



			}
		});


		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent backIntent = new Intent(WithoutCaptureNIdActivity.this, WithoutCaptureSAFActivity.class);

				// Back passes the values under "_getMsisdn" and "_getNid", which are not the keys
				// this screen reads.
				backIntent.putExtra("_getMsisdn",_msisdn);
				backIntent.putExtra("_getNid",_nidSring);


				startActivity(backIntent);

				System.exit(0);



			}
		});



		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {


				// The UPDATE changes every row with this msisdn and writes nothing if no such row
				// exists.
				myDB.execSQL("UPDATE images SET nid = ? WHERE msisdn = ?", new Object[] { mypath, _msisdn });




				Intent idn = new Intent(WithoutCaptureNIdActivity.this,WithoutCaptureNIdOneActivity.class);
				idn.putExtra("msisdn_",_msisdn);
				idn.putExtra("nidSring_",_nidSring);
				startActivity(idn);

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
	 * If no app handles the capture intent, the exception is only printed, no result arrives, and
	 * Next stays disabled.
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

		// A cancelled or failed capture returns here and leaves Next in its current state.
		if (resultCode != RESULT_OK) return;

		switch (requestCode)	{

		case PICK_FROM_CAMERA:

			Intent intent = new Intent(this, CropImage.class);		    	
			intent.putExtra("image-path", mImageCaptureUri.getPath());
			intent.putExtra("scale", true);

			// CropImage is started without waiting for a result, so Next is enabled at once,
			// before cropping ends.
			startActivity(intent); 
			nextBtn.setEnabled(true);

			break;

		}
	}



	public String _msisdn;

	public String _nidSring;

	public String _item1;





	private Uri picUri;



	final int CAMERA_CAPTURE=1;
	final int PIC_CROP=2;



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the path lets onCreate reuse it if the screen is recreated while the camera is in
		// front, so the stored path matches the file that was written.
		outState.putString("mypath", mypath);
	}
}
