/*
 * Walks the picture menu. Two photos taken through TakePhotoActivity appear in PictureShow by file
 * name and open full screen. Create PDF writes both into Testing_mm.pdf and clears the MyDb rows,
 * while a PDF that cannot be written keeps them.
 */
package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PictureMenuTest {

	@Test
	public void takenPicturesShowFullScreenAndGoIntoThePdf() throws Exception {
		PictureMenuActivity menu = Robolectric.setupActivity(PictureMenuActivity.class);
		String[] names = new String[2];
		for (int i = 0; i < 2; i++) {
			if (i > 0) {
				// Waits a second before the second shot, so the two captures don't fall in the
				// same second.
				Thread.sleep(1000);
			}
			menu.findViewById(R.id.buttonTakePhoto).performClick();
			TakePhotoActivity take = TestSupport.next(menu, TakePhotoActivity.class);
			take.findViewById(R.id.buttonNext).performClick();
			names[i] = new File(TestSupport.answerCamera(take)).getName();
			assertTrue(take.isFinishing());
		}
		menu.findViewById(R.id.buttonPreviewPreviousImage).performClick();
		PictureShow show = TestSupport.next(menu, PictureShow.class);
		ListView list = show.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		// populateItems creates the row views that performItemClick needs.
		shadowOf(list).populateItems();
		for (int i = 0; i < 2; i++) {
			assertEquals(names[i], list.getItemAtPosition(i));
			shadowOf(list).performItemClick(i);
			FullScreenActivity full = TestSupport.next(show, FullScreenActivity.class);
			assertEquals(names[i], full.getIntent().getStringExtra("full_image"));
			assertNotNull(full.<ImageView>findViewById(R.id.theImage).getDrawable());
		}

		File pdfFile = new File("/mnt/sdcard/Testing_mm.pdf");
		// Deleted first, so the file read below can only come from this press.
		pdfFile.delete();
		menu.findViewById(R.id.buttonCreatePdf).performClick();
		PdfReader pdf = new PdfReader(pdfFile.getPath());
		assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).startsWith("Garrobex App"));
		assertEquals(2, TestSupport.imagesIn(pdf));
		// A null from SelectAllData shows that a successful PDF cleared the stored rows.
		assertNull(new MyDb(menu).SelectAllData());

		// One new row plus a folder at the PDF's path: creation fails, and the row must survive.
		new MyDb(menu).myInsertData("again", "again.jpg");
		assertTrue(pdfFile.delete());
		TestSupport.pressWithNoRoomForThePdf(menu, R.id.buttonCreatePdf, pdfFile.getPath());
		assertNotNull(new MyDb(menu).SelectAllData());
	}
}
