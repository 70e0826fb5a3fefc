/*
 * Shows one image full screen: onCreate takes a file name from the "full_image" extra and decodes
 * that file from the images folder on external storage into the layout's ImageView.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

public class FullScreenActivity extends Activity {

	private String uri;
	ImageView im;
	public String full_image_id;
	String[][] arrData;
	private Button shareButton;

	private Uri xs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.full_screen);

		Bundle extras = getIntent().getExtras();
		String full_image_id = extras.getString("full_image");


		// Now look up the image we're supposed to present to the user.
		im = (ImageView) findViewById(R.id.theImage);

		// decodeFile returns null when the file is missing or cannot be decoded, and the view then
		// shows no image.
		Bitmap bm = BitmapFactory.decodeFile("/mnt/sdcard/images/"
				+ full_image_id);
		im.setImageBitmap(bm);
	}
}
