package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CropImageTest {

	@Test
	public void saveCropsTheCentreAndScalesToTheOutputSize() throws Exception {
		String path = "/mnt/sdcard/crop_test.jpg";
		TestSupport.writeJpeg(path, 400, 300);
		Intent intent = new Intent().putExtra("image-path", path).putExtra("scale", true).putExtra("outputX", 200).putExtra("outputY", 300);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		crop.findViewById(R.id.save).performClick();
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		assertEquals(200, size.outWidth);
		assertEquals(300, size.outHeight);
		assertTrue(crop.isFinishing());
	}
}
