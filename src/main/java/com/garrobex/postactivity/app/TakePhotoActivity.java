/*
 * Asks the camera app to save a photo as a timestamped .jpg under /mnt/sdcard/images/ and, when
 * the capture succeeds, records it through MyDb and closes. The name is kept in mypath between the
 * click and the result.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TakePhotoActivity extends Activity {
	
	Button NextButton, BackButton;
	private static final int PICK_FROM_CAMERA = 1;
	public String mypath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_photo);

		NextButton = (Button) findViewById(R.id.buttonNext);
		BackButton = (Button) findViewById(R.id.buttonBack);

		// Next takes a picture into /mnt/sdcard/images/, the folder the picture menu reads.
		NextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The name is the current time down to the second plus ".jpg", so two shots taken
				// in the same second get the same name.
				mypath = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
				File file = new File("/mnt/sdcard/images/" + mypath);
				// Creates the images folder first so the camera app can write into it.
				file.getParentFile().mkdirs();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, PICK_FROM_CAMERA);
			}
		});

		BackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture records nothing and leaves the screen open.
		if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
			// The first argument is the name without ".jpg" and the second is the full file name.
			new MyDb(this).myInsertData(mypath.replace(".jpg", ""), mypath);
			finish();
		}
	}

}
