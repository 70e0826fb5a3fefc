/*
 * Collects a document photo for one subscriber number and records where it was saved. onCreate
 * opens the shared "test_db2" database, reads the number and national id from the launching
 * intent, and fixes a timestamped JPEG path under /sdcard; onSaveInstanceState keeps that path if
 * the activity is recreated. The capture button clears earlier images rows for the number and asks
 * a camera app to write to that path. A successful result sends the file to CropImage and enables
 * Next, which stores the path in images and opens WithoutCaptureNIdActivity. Back instead deletes
 * the number's others_retailer_request rows and returns to WithoutUssdNext1Activity.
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

public class WithoutCaptureSAFActivity extends Activity
{
	Button btnNxt, BackButton, HomeButton;

	/**
	 * Request code for the camera intent that onActivityResult switches on; CAMERA_CAPTURE holds
	 * the same value.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	final int CAMERA_CAPTURE = 1;
	final int PIC_CROP = 2;
	/**
	 * File URI built from mypath, given to the camera as EXTRA_OUTPUT and later read back as a
	 * plain path for cropping.
	 */
	private Uri mImageCaptureUri;
	private Uri picUri;
	public static SQLiteDatabase myDB = null;

	public String _msisdn, _nidSring;

	public String mypath;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture_saf);

		// Both tables are created only if absent, so this screen also works when it is the first
		// to open the database.
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());

		myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");

		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, " +
				"time TEXT, pending_status TEXT, other_retailer TEXT);");

		// Extras are read without a null check, so the screen needs to be launched with
		// "_getMsisdn" and "_getNid" present.
		Bundle b = getIntent().getExtras();
		_msisdn = b.getString("_getMsisdn");
		_nidSring = b.getString("_getNid");

		// Timestamped file name for the captured SAF image
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		String mypath1 = dateFormat.format(date);

		// A restored path wins over a new timestamp, so the camera result still points to the file
		// it was told to write; a fresh start gives "/sdcard/" plus 14 digits from yyyyMMddHHmmss
		// plus ".jpg".
		mypath = savedInstanceState != null ? savedInstanceState.getString("mypath") : "/sdcard/" + mypath1 + ".jpg";
		
		mImageCaptureUri = Uri.fromFile(new File(mypath));

		Button captureBtn = (Button) findViewById(R.id.buttonCaptureSAF);
		btnNxt = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);
		HomeButton = (Button) findViewById(R.id.buttonHome);

		// Next stays disabled until a capture comes back with RESULT_OK.
		btnNxt.setEnabled(false);

		HomeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent backIntent = new Intent(WithoutCaptureSAFActivity.this, MenuActivity.class);
				startActivity(backIntent);
				System.exit(0);

			}
		});

		BackButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

				myDB.execSQL("DELETE FROM others_retailer_request where " + " msisdn=?", new Object[] { _msisdn });
				Intent backIntent = new Intent(WithoutCaptureSAFActivity.this, WithoutUssdNext1Activity.class);
				backIntent.putExtra("getMsisdn", _msisdn);
				backIntent.putExtra("nidSring_", _nidSring);
				startActivity(backIntent);
				System.exit(0);

			}
		});

		btnNxt.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Row values are an auto-assigned _id, the number, the photo path in saf, and null
				// for nid, nid2 and photo.
				myDB.execSQL("INSERT INTO images Values (null,?,?," + "null, null,null);", new Object[] { _msisdn, mypath });
				Intent idn = new Intent(WithoutCaptureSAFActivity.this, WithoutCaptureNIdActivity.class);
				idn.putExtra("msisdn_", _msisdn);
				idn.putExtra("nidSring_", _nidSring);
				startActivity(idn);
				System.exit(0);

			}
		});

		captureBtn.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Deleting first means retaking the photo does not leave an older images row for
				// this number.
				myDB.execSQL("DELETE FROM images where " + " msisdn=?", new Object[] { _msisdn });
				doTakePhotoAction();

			}

		});

	}

	private void doTakePhotoAction()
	{

		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		try
		{
			intent.putExtra("return-data", false);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		}
		catch (ActivityNotFoundException e)
		{
			// With no camera app the error is only printed and Next stays disabled.
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled or failed capture returns here, leaving Next disabled.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
		case PICK_FROM_CAMERA:

			Intent intent = new Intent(this, CropImage.class);

			intent.putExtra("image-path", mImageCaptureUri.getPath());

			intent.putExtra("scale", true);
			intent.putExtra("outputX", 1200);
			intent.putExtra("outputY", 1400);

			// The crop screen is started without waiting for a result, so Next is enabled as soon
			// as it opens.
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
