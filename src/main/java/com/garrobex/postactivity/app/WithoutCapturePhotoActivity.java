/*
 * Runs the photo capture step, with the same flow as the two ID screens: it opens "test_db2",
 * reads the msisdn and nid strings, and fixes a timestamped JPEG path kept across recreation. The
 * camera writes to that path, and on success CropImage is started with a 200 by 300 output request
 * and Next is enabled. Next writes the path to the photo column and opens
 * WithoutUssdPdfSubmitActivity. Skip opens the same screen without writing. Home, Back and Next
 * call System.exit(0), while Skip calls finish() instead.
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

public class WithoutCapturePhotoActivity extends Activity {


	Button captureBtn;
	Button nextBtn;
	Button BackButton;
	Button HomeButton;
	Button SkipBtn;

	/**
	 * Static and shared across instances of this class, and replaced whenever onCreate runs.
	 */
	public static SQLiteDatabase myDB = null;


	public String mypath;

	






	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.capture_photo);


		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		// The same table definition as the ID screens, so all of them read and write one shared
		// images table.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");

		/* Get data from the previous screen */
		Bundle b = getIntent().getExtras();
		// Requires extras under "msisdn_" and "nidSring_". Every outgoing intent here forwards
		// them under the same keys.
		_msisdn = b.getString("msisdn_");
		_nidSring = b.getString("nidSring_");


		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_item1);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_item2);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_item3);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_msisdn);
		Log.d("GGGGGGGGGGGGGGGGGGGGGGGGGGGGGGG", "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW"+_nidSring);


		// Timestamped file name for the captured image
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
		Date now = new Date(); 
		String mypath1= s.format(now);


		// The path is fixed once per screen, kept when it is recreated: "/sdcard/" plus 14 timestamp digits plus ".jpg".
		// Retaking the photo here writes to the same file.
		mypath = savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/"+mypath1+".jpg";


		// This URI is both the camera's output target and CropImage's input, tying both to the
		// file at mypath.
		mImageCaptureUri = Uri.fromFile(new File(mypath));

		captureBtn = (Button) findViewById(R.id.buttonCapturPhoto);
		nextBtn = (Button) findViewById(R.id.buttonNext);
		SkipBtn = (Button) findViewById(R.id.buttonSkip);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);


		// Next stays off until the camera returns a picture.
		nextBtn.setEnabled(false);




		HomeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent backIntent = new Intent(WithoutCapturePhotoActivity.this, MenuActivity.class);

				startActivity(backIntent);

				System.exit(0);



			}
		});


		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent backIntent = new Intent(WithoutCapturePhotoActivity.this, WithoutCaptureNIdOneActivity.class);

				// These are the keys WithoutCaptureNIdOneActivity reads, so the previous screen
				// receives both values back.
				backIntent.putExtra("msisdn_",_msisdn);
				backIntent.putExtra("nidSring_",_nidSring);


				startActivity(backIntent);

				System.exit(0);



			}
		});


		nextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				// Fills the photo column on every row with this msisdn. With no matching row,
				// nothing changes.
				myDB.execSQL("UPDATE images SET photo = ? WHERE msisdn = ?", new Object[] { mypath, _msisdn });

				Intent idn = new Intent(WithoutCapturePhotoActivity.this,WithoutUssdPdfSubmitActivity.class);

				idn.putExtra("msisdn_",_msisdn);
				idn.putExtra("nidSring_",_nidSring);

				startActivity(idn);

				System.exit(0);



			}
		});


		SkipBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {



				Intent idn1 = new Intent(WithoutCapturePhotoActivity.this,WithoutUssdPdfSubmitActivity.class);

				idn1.putExtra("msisdn_",_msisdn);
				idn1.putExtra("nidSring_",_nidSring);

				startActivity(idn1);

				// Unlike the other buttons, this one only removes this screen from the back stack
				// and leaves the process running.
				finish();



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
	 * When no app handles image capture, the exception is printed, no result comes back, and Next
	 * stays disabled.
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

		// A cancelled or failed capture returns here, so Next remains as it was.
		if (resultCode != RESULT_OK) return;

		switch (requestCode)	{

		case PICK_FROM_CAMERA:


			Intent intent = new Intent(this, CropImage.class);		    	
			intent.putExtra("image-path", mImageCaptureUri.getPath());
			intent.putExtra("scale", true);

			// This step passes a 200 by 300 output size to CropImage, while the second ID screen
			// passes 700 by 500.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 300);

			// CropImage is not awaited, so Next becomes enabled as soon as the camera succeeds,
			// even while cropping is still open.
			startActivity(intent); 
			nextBtn.setEnabled(true);

			break;

		}
	}




	public String _item1;
	public String _item2;
	public String _item3;

	public String _msisdn;
	public String _nidSring;





	private Uri picUri;



	final int CAMERA_CAPTURE=1;
	final int PIC_CROP=2;







	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Restored in onCreate, so a recreated screen keeps the path the camera was told to write,
		// and Next stores that same path.
		outState.putString("mypath", mypath);
	}
}
