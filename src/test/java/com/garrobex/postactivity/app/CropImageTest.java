/*
 * Checks CropImage against real JPEG files. Save with an output size crops and scales the picture.
 * Discard, or Save without a size, leaves the bytes unchanged. A capture screen opens the crop
 * screen on the camera's file with its output size.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.BitmapFactory;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class CropImageTest {

	@Test
	public void saveCropsTheCentreAndScalesToTheOutputSize() throws Exception {
		String path = "/mnt/sdcard/crop_test.jpg";
		TestSupport.writeJpeg(path, 400, 300);
		// Worked case: for 400x300 at 200:300, the width-based height 400*300/200=600 exceeds 300.
		// The crop is therefore 300 high and 300*200/300=200 wide, taken from x=100, and scaling
		// to 200x300 keeps that size.
		Intent intent = new Intent().putExtra("image-path", path).putExtra("scale", true).putExtra("outputX", 200).putExtra("outputY", 300);
		CropImage crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		crop.findViewById(R.id.save).performClick();
		// inJustDecodeBounds fills only outWidth and outHeight, reading the saved file's size
		// without decoding pixels.
		BitmapFactory.Options size = new BitmapFactory.Options();
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, size);
		assertEquals(200, size.outWidth);
		assertEquals(300, size.outHeight);
		assertTrue(crop.isFinishing());
	}

	@Test
	public void discardOrNoOutputSizeLeavesTheFileAsItWas() throws Exception {
		String path = "/mnt/sdcard/crop_keep.jpg";
		TestSupport.writeJpeg(path, 400, 300);
		byte[] before = Files.readAllBytes(Paths.get(path));
		// This intent has no outputX/outputY; the Discard case adds them to a copy, so this base
		// stays without a size.
		Intent intent = new Intent().putExtra("image-path", path).putExtra("scale", true);
		CropImage crop = Robolectric.buildActivity(CropImage.class, new Intent(intent).putExtra("outputX", 200).putExtra("outputY", 300)).setup().get();
		crop.findViewById(R.id.discard).performClick();
		assertTrue(crop.isFinishing());
		assertArrayEquals(before, Files.readAllBytes(Paths.get(path)));
		// Save without a size returns before writing, yet the activity still finishes.
		crop = Robolectric.buildActivity(CropImage.class, intent).setup().get();
		crop.findViewById(R.id.save).performClick();
		assertTrue(crop.isFinishing());
		assertArrayEquals(before, Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void aCaptureScreenHandsTheCameraPictureToCrop() throws Exception {
		Intent intent = new Intent().putExtra("msisdn_", "1912345678").putExtra("nidSring_", "1234567890123");
		CaptureSAFActivity capture = Robolectric.buildActivity(CaptureSAFActivity.class, intent).setup().get();
		capture.findViewById(R.id.buttonCaptureSAF).performClick();
		// answerCamera returns the path the capture intent asked for, which must arrive as the
		// crop screen's image-path.
		String path = TestSupport.answerCamera(capture);
		CropImage crop = TestSupport.next(capture, CropImage.class);
		assertEquals(path, crop.mImagePath);
		// 1200x1400 is the output size this capture screen passes on.
		assertEquals(1200, crop.getIntent().getIntExtra("outputX", 0));
		assertEquals(1400, crop.getIntent().getIntExtra("outputY", 0));
	}
}
