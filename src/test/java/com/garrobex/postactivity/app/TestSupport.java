package com.garrobex.postactivity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the device's stored rows, the camera's part, and moving between screens. */
final class TestSupport {

	static final String DISTRIBUTOR = "D0042";
	static final String RETAILER = "R123456";

	private TestSupport() {
	}

	static SQLiteDatabase db() {
		Context context = RuntimeEnvironment.getApplication();
		return context.openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	}

	/** The rows an activated device holds: its retailer and the distributor's FTP data. */
	static void seedActivatedDevice(String validated, int ftpPort) {
		SQLiteDatabase db = db();
		db.execSQL("CREATE TABLE IF NOT EXISTS retailers_table (_id INTEGER PRIMARY KEY, key TEXT, retailer_code TEXT, retiler_number TEXT, mac_address TEXT, distributor_code TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");
		db.execSQL("INSERT INTO retailers_table Values (null,?,?,?,?,?);", new Object[] {"stored", RETAILER, "1911111111", "device1", DISTRIBUTOR});
		db.execSQL("INSERT INTO myftp_table Values (null,?,?,?,?,?,?);", new Object[] {DISTRIBUTOR, validated, "127.0.0.1", "user", "pass", String.valueOf(ftpPort)});
	}

	static void writeJpeg(String path, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, new Color(x * 255 / width, y * 255 / height, 128).getRGB());
			}
		}
		new File(path).getParentFile().mkdirs();
		ImageIO.write(image, "jpg", new File(path));
	}

	/** Plays the camera: writes a picture where the capture intent asks and answers RESULT_OK. */
	static String answerCamera(Activity activity) throws IOException {
		ShadowActivity shadow = shadowOf(activity);
		ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
		String path = ((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		writeJpeg(path, 640, 480);
		shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		return path;
	}

	/** On a capture screen: takes the picture, sees it handed to the crop screen, then Next. */
	static <T extends Activity> T capture(Activity screen, int button, Class<T> next) throws IOException {
		screen.findViewById(button).performClick();
		answerCamera(screen);
		assertEquals(CropImage.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.buttonNext).performClick();
		return next(screen, next);
	}

	/** Presses Submit, checks the PDF queued "On Process" under a name matching name; its page count. */
	static int submit(Activity screen, String msisdn, String name) throws IOException {
		screen.findViewById(R.id.buttonSubmit).performClick();
		idle();
		Cursor c = db().rawQuery("SELECT path, format FROM pdfs_table WHERE msisdn=? AND pending_status='On Process'", new String[] {msisdn});
		assertTrue(c.moveToFirst());
		assertTrue(c.getString(1), c.getString(1).matches(name));
		assertEquals("/mnt/sdcard/" + c.getString(1), c.getString(0));
		int pages = new PdfReader(c.getString(0)).getNumberOfPages();
		assertTrue(new File(c.getString(0)).delete());
		return pages;
	}

	/**
	 * The submit screen over a stored images row whose SAF file is gone: each other preview shows
	 * its own picture, the missing one opens nothing, and a PDF that can't be written queues
	 * nothing and keeps the images.
	 */
	static void submitWithAMissingFileAndNoRoomForThePdf(Class<? extends Activity> screenClass, Intent intent, String msisdn) throws Exception {
		String[] jpg = {"/mnt/sdcard/gone.jpg", "/mnt/sdcard/nid.jpg", "/mnt/sdcard/nid2.jpg", "/mnt/sdcard/photo.jpg"};
		writeJpeg(jpg[1], 640, 480);
		writeJpeg(jpg[2], 300, 200);
		writeJpeg(jpg[3], 200, 300);
		db().execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
		db().execSQL("INSERT INTO images VALUES (null,?,?,?,?,?)", new Object[] {msisdn, jpg[0], jpg[1], jpg[2], jpg[3]});
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, a missing file decodes to null
		Activity screen = Robolectric.buildActivity(screenClass, intent.putExtra("msisdn_", msisdn)).setup().get();
		assertEquals(300, ((BitmapDrawable) screen.<ImageView>findViewById(R.id.ImageNid2).getDrawable()).getBitmap().getWidth());
		assertEquals(200, ((BitmapDrawable) screen.<ImageView>findViewById(R.id.ImagePhoto).getDrawable()).getBitmap().getWidth());
		screen.findViewById(R.id.ImageSaf).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		pressWithNoRoomForThePdf(screen, R.id.buttonSubmit, (String) screenClass.getField("pdfPath").get(screen));
		assertTrue(screen.findViewById(R.id.buttonSubmit).isEnabled());
		assertEquals(0, db().rawQuery("SELECT * FROM pdfs_table WHERE msisdn=?", new String[] {msisdn}).getCount());
		assertEquals(1, db().rawQuery("SELECT * FROM images WHERE msisdn=?", new String[] {msisdn}).getCount());
	}

	/** Presses button while a folder stands where the PDF goes, so it can't be written: "Pdf Not Created". */
	static void pressWithNoRoomForThePdf(Activity screen, int button, String pdf) {
		File place = new File(pdf);
		place.delete(); // a PDF that an earlier run left under the same minute's name
		assertTrue(place.mkdirs());
		screen.findViewById(button).performClick();
		idle();
		assertTrue(place.delete());
		assertEquals("Pdf Not Created", ShadowToast.getTextOfLatestToast());
	}

	/** How many images a PDF holds. */
	static int imagesIn(PdfReader pdf) {
		int images = 0;
		for (int i = 0; i < pdf.getXrefSize(); i++) {
			PdfObject o = pdf.getPdfObject(i);
			images += o instanceof PRStream && PdfName.IMAGE.equals(((PRStream) o).get(PdfName.SUBTYPE)) ? 1 : 0;
		}
		return images;
	}

	/** The screen that from started last, checked to be of type next, created as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Lets posted work (an AsyncTask's onPostExecute, a dialog) run on the main thread. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
