package com.garrobex.postactivity.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen for the capture screens. It shows the picture at "image-path"; Save crops its centre
 * to the outputX:outputY aspect ratio, scales it to outputX x outputY when "scale" is set, and
 * writes it back to the same path as JPEG. Without outputX and outputY the picture stays as it is.
 * Discard leaves the file untouched.
 */
public class CropImage extends Activity {

	ImageView mImageView;
	Bitmap mBitmap;
	Button SaveButton, DiscardButton;
	public String mImagePath;
	int mOutputX, mOutputY;
	boolean mScale;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimage);

		Bundle b = getIntent().getExtras();
		mImagePath = b.getString("image-path");
		mScale = b.getBoolean("scale");
		mOutputX = b.getInt("outputX");
		mOutputY = b.getInt("outputY");

		mImageView = (ImageView) findViewById(R.id.image);
		SaveButton = (Button) findViewById(R.id.save);
		DiscardButton = (Button) findViewById(R.id.discard);

		mBitmap = BitmapFactory.decodeFile(mImagePath);
		mImageView.setImageBitmap(mBitmap);

		SaveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveOutput();
				finish();
			}
		});

		DiscardButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void saveOutput() {
		if (mBitmap == null || mOutputX <= 0 || mOutputY <= 0) return;

		// the largest centred area with the outputX:outputY aspect ratio
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		int cropWidth = width;
		int cropHeight = Math.round((float) width * mOutputY / mOutputX);
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = Math.round((float) height * mOutputX / mOutputY);
		}
		Bitmap cropped = Bitmap.createBitmap(mBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
		if (mScale) {
			cropped = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
		}

		try {
			FileOutputStream out = new FileOutputStream(mImagePath);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
