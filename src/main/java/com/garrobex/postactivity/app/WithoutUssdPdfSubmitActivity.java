/*
 * Shows one subscriber's number, ID text and up to four stored images, and on Submit combines the
 * images into a PDF on external storage and records it in a local SQLite table with status "On
 * Process". onCreate opens the database and creates its five tables if they are absent. It then
 * reads the image paths stored for the intent's msisdn and the retailer and distributor values,
 * and derives the PDF file name and paths from them. The submit handler picks one of four
 * AsyncTasks by which optional image paths are null. Each task builds the PDF with the matching
 * CreatePdf method on a background thread, writes the table rows, and then either returns to the
 * menu or re-enables the button and shows the error. The tasks read only fields that onCreate has
 * already set, so onCreate must finish before any submit can run.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.ftp.FTPClient;

/**
 * The activity instance holds all the state the tasks use: onCreate fills the fields, and
 * background threads read them later.
 */
public class WithoutUssdPdfSubmitActivity extends Activity {
    TextView MSISDNTv, NIDTv;
    ImageView SafIm, NidIm, NidIm2, PhotoIm;
    Button CreatePdfBtn, SendUssdButton, submitButton, HomeButton;
    /**
     * Static, and reassigned with a newly opened handle on every onCreate; the tasks below use it
     * from their background threads.
     */
    public static SQLiteDatabase myDB = null;

    /**
     * _saf, _nid, _nid_one and _photo hold file paths from the images table; whether _nid_one and
     * _photo are null decides which PDF layout a submit produces.
     */
    public String _msisdn, _nid, _nid_one, _photo, _saf, _nidSring;
    public String MobileStr, NidStr, MsisdnStr, photo_Str_, nid_Str_, saf_Str_, retailer_code, mac_address, _distributor_code, otherRetailer;
    Cursor c;

    /**
     * ourPdfFormat is the bare file name, pdfPath the local file written and stored, and pdfFormat
     * a /Submit/<distributor>/ path built from the same name; pending and status_pending are the
     * status texts written to the two tables.
     */
    public String ourPdfFormat, pdfFormat, pdfPath, status_pending, pending, data;
    FTPClient con = null;

    /**
     * Shared by all four tasks: each onPreExecute replaces it and the same task's onPostExecute
     * dismisses it, which works because the submit button allows only one task at a time.
     */
    ProgressDialog pDialog;

    Bitmap bm;
    /**
     * Reassigned at the start of every CreatePdf method and holds the PDF being built during that
     * call.
     */
    Document document;
    DateFormat dateFormat, dateFormat1;
    public String mytime, timeOfDay;
    Image image1, image2, image3, image4;
    FileInputStream in;

    /**
     * The time is captured once here, so every submit from this screen instance uses the same name
     * and therefore writes to the same file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit);

        //For full image show
        final AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
        final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // CREATE_IF_NECESSARY creates the database file on first run; setVersion and the CREATE
        // TABLE IF NOT EXISTS statements below leave existing tables and rows as they are.
        myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        myDB.setVersion(1);
        myDB.setLocale(Locale.getDefault());
        myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table"
                + " (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");

        myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request"
                + " (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");

        // The tasks insert into this table by position as (null, path, format, pending_status,
        // msisdn, time), so the column order here must match; passing null for _id lets SQLite
        // assign the next rowid.
        myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table"
                + " (_id INTEGER PRIMARY KEY, path TEXT, format TEXT, pending_status TEXT, msisdn TEXT, time TEXT);");


        myDB.execSQL("CREATE TABLE IF NOT EXISTS retailers_table"
                + " (_id INTEGER PRIMARY KEY, key TEXT, retailer_code TEXT, retiler_number TEXT, mac_address TEXT, distributor_code TEXT);");

        myDB.execSQL("CREATE TABLE IF NOT EXISTS images"
                + " (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");

        // Produces ten digits with no separators (day, month, two-digit year, hour, minute), so
        // the value can go straight into the PDF file name.
        dateFormat = new SimpleDateFormat("ddMMyyHHmm");
        // Hour and minute only, for example 14:05, stored in the time column of pdfs_table.
        dateFormat1 = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        mytime = dateFormat.format(date);
        timeOfDay = dateFormat1.format(date);

        // "On Process" is written to pdfs_table.pending_status for the new PDF, and "Yes" to
        // others_retailer_request.pending_status.
        pending = "On Process";
        status_pending = "Yes";

        MSISDNTv = (TextView) findViewById(R.id.textViewMsisdn);
        NIDTv = (TextView) findViewById(R.id.textViewNId);
        submitButton = (Button) findViewById(R.id.buttonSubmit);
        HomeButton = (Button) findViewById(R.id.buttonHome);

        SafIm = (ImageView) findViewById(R.id.ImageSaf);
        NidIm = (ImageView) findViewById(R.id.ImageNid);
        NidIm2 = (ImageView) findViewById(R.id.ImageNid2);
        PhotoIm = (ImageView) findViewById(R.id.ImagePhoto);


        // getExtras returns null when the intent has no extras, so this screen must be started
        // with the msisdn_ and nidSring_ extras.
        Bundle b = getIntent().getExtras();
        _msisdn = b.getString("msisdn_");
        _nidSring = b.getString("nidSring_");

        // String.valueOf turns a null msisdn into the text "null", which then matches no row. If
        // several rows share the number, the loop leaves the last row's paths in the fields.
        Cursor c5 = myDB.rawQuery("SELECT * FROM images where msisdn=?", new String[]{String.valueOf(_msisdn)});
        if (c5 != null && c5.moveToFirst()) {
            do {
                _saf = c5.getString(c5.getColumnIndex("saf"));
                _nid = c5.getString(c5.getColumnIndex("nid"));
                _nid_one = c5.getString(c5.getColumnIndex("nid2"));
                _photo = c5.getString(c5.getColumnIndex("photo"));
            } while (c5.moveToNext());
        }
        c5.close();

        Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _saf);
        Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _nid);
        Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _nid_one);
        Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _photo);
        Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _msisdn);
        Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _nidSring);


        MSISDNTv.setText(_msisdn);
        NIDTv.setText(_nidSring);

        // decodeFile returns null for a missing or unreadable file, and a null bitmap leaves the
        // view empty. bm is reused, so only the photo's bitmap remains in the field afterwards.
        bm = BitmapFactory.decodeFile(_saf);
        SafIm.setImageBitmap(bm);
        bm = BitmapFactory.decodeFile(_nid);
        NidIm.setImageBitmap(bm);
        bm = BitmapFactory.decodeFile(_nid_one);
        NidIm2.setImageBitmap(bm);
        bm = BitmapFactory.decodeFile(_photo);
        PhotoIm.setImageBitmap(bm);


        // A tap decodes the form image again from disk and shows it in a dialog. The builder is
        // shared across taps, so each tap sets its view and buttons again before show builds a new
        // dialog.
        SafIm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final View layout = inflater.inflate(R.layout.custom_fullimage_dialog, (ViewGroup) findViewById(R.id.layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.fullimage);

                Bitmap bm = BitmapFactory.decodeFile(_saf);
                int width = 320;
                int height = 480;
                // The image is stretched to a fixed 320 x 480 whatever its aspect ratio.
                // decodeFile returns null when the file cannot be read; then nothing is shown.
                if (bm == null) return;
                Bitmap resizedbitmap = Bitmap.createScaledBitmap(bm, width, height, true);

                image.setImageBitmap(resizedbitmap);


                imageDialog.setIcon(android.R.drawable.ic_dialog_alert);
                imageDialog.setTitle("View : ");
                imageDialog.setView(layout);
                imageDialog.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                imageDialog.create();
                imageDialog.show();

            }
        });


        // The same viewer, for the first ID image. In this class only this view and the form image
        // get tap handlers.
        NidIm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final View layout = inflater.inflate(R.layout.custom_fullimage_dialog, (ViewGroup) findViewById(R.id.layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.fullimage);

                Bitmap bm = BitmapFactory.decodeFile(_nid);
                int width = 320;
                int height = 480;
                // As with the form image, a file that cannot be decoded makes the tap do nothing.
                if (bm == null) return;
                Bitmap resizedbitmap = Bitmap.createScaledBitmap(bm, width, height, true);

                image.setImageBitmap(resizedbitmap);


                imageDialog.setIcon(android.R.drawable.ic_dialog_alert);
                imageDialog.setTitle("View : ");
                imageDialog.setView(layout);
                imageDialog.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                imageDialog.create();
                imageDialog.show();

            }
        });


        // Every row is visited, but the fields end up with the last row's values. With no rows,
        // retailer_code and mac_address stay null and the file name contains the text "null" in
        // their place.
        Cursor c10 = myDB.rawQuery("SELECT * FROM retailers_table", null);
        if (c10 != null && c10.moveToFirst()) {
            do {
                retailer_code = c10.getString(c10.getColumnIndex("retailer_code"));
                mac_address = c10.getString(c10.getColumnIndex("mac_address"));


            } while (c10.moveToNext());
        }
        c10.close();

        // Leaves otherRetailer holding the other_retailer value of the last row.
        c = myDB.rawQuery("SELECT * FROM others_retailer_request", null);
        if (c != null && c.moveToFirst()) {
            do {


                otherRetailer = c.getString(c.getColumnIndex("other_retailer"));


            } while (c.moveToNext());
        }
        c.close();

        // Only rows with validatedyn 'Y' are read, and the last one supplies the distributor code.
        // If there is none, pdfFormat gets "null" as its folder segment.
        Cursor c2 = myDB.rawQuery("SELECT * FROM myftp_table where validatedyn = 'Y'", null);
        if (c2 != null && c2.moveToFirst()) {
            do {

                _distributor_code = c2.getString(c2.getColumnIndex("distributor_code"));

                Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "UUUUUUUUUUUUUUUUUUUUUUUUUUUUU" + _distributor_code);

            } while (c2.moveToNext());
        }
        c2.close();


        Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHH   Show Others Retailer HHHHHHHHHHHHHH" + otherRetailer);

        // Example: msisdn 123, retailer R1, MAC M1 and time T give 123_R1_M1_T.pdf, so pdfFormat
        // becomes /Submit/<distributor>/123_R1_M1_T.pdf and pdfPath becomes
        // /mnt/sdcard/123_R1_M1_T.pdf.
        ourPdfFormat = _msisdn + "_" + retailer_code + "_" + mac_address + "_" + mytime + ".pdf";
        Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHH   With Others Retailer HHHHHHHHHHHHHH" + ourPdfFormat);
        pdfFormat = "/Submit/" + _distributor_code + "/" + ourPdfFormat;
        Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHH Without Others Retailer  HHHHHHHHHHHHHHH" + pdfFormat);
        // This full path is the file that every CreatePdf method writes and the value the tasks
        // store in pdfs_table's path column.
        pdfPath = "/mnt/sdcard/" + ourPdfFormat;
        Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHH  Without Others Retailer   HHHHHHHHHHHHHH" + pdfPath);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches test for null only, and _saf and _nid are passed in every branch.
                // With no second ID image and no photo, the PDF holds two images. Without only the
                // second ID image it holds three (form, ID, photo); without only the photo it
                // holds three (form, ID, second ID); with both present it holds four. Disabling
                // the button first stops a second tap from starting a parallel task on the same
                // file and rows.
                if (_nid_one == null && _photo == null) {

                    submitButton.setEnabled(false);
                    new PdfSubmitWithoutPhotoAndPart2().execute();


                } else if (_nid_one == null) {

                    submitButton.setEnabled(false);
                    new PdfSubmitWithoutNidPart2().execute();

                } else if (_photo == null) {

                    submitButton.setEnabled(false);
                    new PdfSubmitWithoutPhoto().execute();

                } else {

                    submitButton.setEnabled(false);
                    new PdfSubmit().execute();
                }

            }
        });


        // Opens the menu and finishes this screen without writing anything, so back does not
        // return here.
        HomeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent indd = new Intent(WithoutUssdPdfSubmitActivity.this, MenuActivity.class);
                startActivity(indd);
                finish();


            }
        });


    }


    /**
     * Adds up to four images in the order given, and the writer moves each one to a new page when
     * it does not fit. Each image has its own try block, so a missing or unreadable file is logged
     * and skipped while the rest still go in. On iText's default A4 page (595 x 842 points), the
     * first two images become 520 x 767 and nearly fill a page each; the third becomes 510 x 300
     * and the fourth 250 x 300.
     */
    @SuppressWarnings("deprecation")
    public boolean CreatePdf(final String Path, final String myimage1, final String myimage2, final String myimage3, final String myimage4) {
        // Step 1 : Create Document
        document = new Document();

        // Step 2 : Create PdfWriter
        try {
            // If the output file cannot be opened, the method returns false.
            PdfWriter.getInstance(document, new FileOutputStream(Path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }

        //Step 3 : open document
        document.open();
        // The size is 75 points less than the page in each dimension, a little more than the
        // default 36-point margins on each side, so the image fits inside them.
        try {
            Rectangle rectangle = document.getPageSize();
            image1 = Image.getInstance(myimage1);
            image1.scaleAbsolute(rectangle.getWidth() - 75, rectangle.getHeight() - 75); //Change image's size
            document.add(image1);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            Rectangle rectangle1 = document.getPageSize();
            image2 = Image.getInstance(myimage2);
            image2.scaleAbsolute(rectangle1.getWidth() - 75, rectangle1.getHeight() - 75); //Change image's size
            document.add(image2);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Fixed point sizes that do not follow the page. On A4 the third and fourth images, 300
        // points high each, together take 600 of the roughly 770 usable points, so they can share
        // one page.
        try {
            image3 = Image.getInstance(myimage3);
            image3.scaleAbsolute(510, 300); //Change image's size
            document.add(image3);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            image4 = Image.getInstance(myimage4);
            image4.scaleAbsolute(250, 300); //Change image's size
            document.add(image4);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //4:close document
        document.close();
        // false only when the file could not be opened; callers then queue nothing.
        return true;

    }


    /**
     * Three-image layout for records without a second ID image. Form and ID are scaled to nearly a
     * full page, and the third argument (the photo, in the caller) is scaled to 250 x 300, the
     * size CreatePdf gives its fourth image. Returns false only when the output file cannot be
     * created.
     */
    @SuppressWarnings("deprecation")
    public boolean CreatePdfWithoutNidPart2(final String Path, final String myimage1, final String myimage2, final String myimage3) {
        // Step 1 : Create Document
        document = new Document();

        // Step 2 : Create PdfWriter
        try {
            PdfWriter.getInstance(document, new FileOutputStream(Path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }

        //Step 3 : open document
        document.open();
        try {
            Rectangle rectangle = document.getPageSize();
            image1 = Image.getInstance(myimage1);
            image1.scaleAbsolute(rectangle.getWidth() - 75, rectangle.getHeight() - 75); //Change image's size
            document.add(image1);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            Rectangle rectangle1 = document.getPageSize();
            image2 = Image.getInstance(myimage2);
            image2.scaleAbsolute(rectangle1.getWidth() - 75, rectangle1.getHeight() - 75); //Change image's size
            document.add(image2);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // A failure here drops only the third image; the first two pages are still written and the
        // method still returns true.
        try {
            image3 = Image.getInstance(myimage3);
            image3.scaleAbsolute(250, 300); //Change image's size
            document.add(image3);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //4:close document
        document.close();
        return true;

    }


    /**
     * Two-image layout for records with neither a second ID image nor a photo. Each image is
     * scaled to the page size less 75 points, and the method returns false only when the output
     * file cannot be created.
     */
    @SuppressWarnings("deprecation")
    public boolean CreatePdfWithoutPhotoAndPart2(final String Path, final String myimage1, final String myimage2) {
        // Step 1 : Create Document
        document = new Document();

        // Step 2 : Create PdfWriter
        try {
            PdfWriter.getInstance(document, new FileOutputStream(Path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }

        //Step 3 : open document
        document.open();
        try {
            Rectangle rectangle = document.getPageSize();
            image1 = Image.getInstance(myimage1);
            image1.scaleAbsolute(rectangle.getWidth() - 75, rectangle.getHeight() - 75); //Change image's size
            document.add(image1);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            Rectangle rectangle1 = document.getPageSize();
            image2 = Image.getInstance(myimage2);
            image2.scaleAbsolute(rectangle1.getWidth() - 75, rectangle1.getHeight() - 75); //Change image's size
            document.add(image2);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }


        //4:close document
        document.close();
        return true;

    }


    /**
     * Three-image layout for records without a photo. The third argument, the second ID image,
     * gets 510 x 300 as in CreatePdf, and the method returns false only when the output file
     * cannot be created.
     */
    @SuppressWarnings("deprecation")
    public boolean CreatePdfWithoutPhoto(final String Path, final String myimage1, final String myimage2, final String myimage3) {
        // Step 1 : Create Document
        document = new Document();

        // Step 2 : Create PdfWriter
        try {
            PdfWriter.getInstance(document, new FileOutputStream(Path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }

        //Step 3 : open document
        document.open();
        try {
            Rectangle rectangle = document.getPageSize();
            image1 = Image.getInstance(myimage1);
            image1.scaleAbsolute(rectangle.getWidth() - 75, rectangle.getHeight() - 75); //Change image's size
            document.add(image1);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            Rectangle rectangle1 = document.getPageSize();
            image2 = Image.getInstance(myimage2);
            image2.scaleAbsolute(rectangle1.getWidth() - 75, rectangle1.getHeight() - 75); //Change image's size
            document.add(image2);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        try {
            image3 = Image.getInstance(myimage3);
            image3.scaleAbsolute(510, 300); //Change image's size
            document.add(image3);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }


        //4:close document
        document.close();
        return true;

    }


    /**
     * Runs when a photo is present but there is no second ID image. doInBackground returns null on
     * success or an error text, and onPostExecute branches on that value.
     */
    class PdfSubmitWithoutNidPart2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it;
            // requestWindowFeature has to come before show.
            pDialog = new ProgressDialog(WithoutUssdPdfSubmitActivity.this);
            pDialog.setMessage("Making Pdf Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {

            // Arguments match the page order: form, first ID image, photo. A false result returns
            // before either table is touched, so no pdfs_table row points at a file that was never
            // opened.
            if (!CreatePdfWithoutNidPart2(pdfPath, _saf, _nid, _photo)) return "Pdf Not Created";

            // Values go in by position and must stay in the column order of pdfs_table. A second
            // run from the same screen adds another row with the same path.
            myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);",
                    new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay});

            // Marks every others_retailer_request row for this msisdn with "Yes"; if no row
            // matches, nothing changes.
            myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?",
                    new Object[]{status_pending, String.valueOf(_msisdn)});
            return null;
        }


        /**
         * onPostExecute already runs on the main thread, so the runOnUiThread block below runs at
         * once, after the dialog is dismissed.
         */
        protected void onPostExecute(String failure) {
            pDialog.dismiss();
            if (failure != null) {
            	submitButton.setEnabled(true);
            	Toast.makeText(WithoutUssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
            	return;
            }
            runOnUiThread(new Runnable() {
                public void run() {


                    // The images row is deleted only after the PDF and its rows are written, so a
                    // failed build keeps the stored paths for another attempt.
                    myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
                    Toast.makeText(WithoutUssdPdfSubmitActivity.this,
                            "Successfully Submited for Upload", Toast.LENGTH_LONG).show();

                    // Finishing after the menu starts means this screen, whose images row is now
                    // gone, cannot be reached again with back.
                    Intent indd = new Intent(WithoutUssdPdfSubmitActivity.this, MenuActivity.class);
                    startActivity(indd);
                    finish();


                }

            });
        }
    }

    /**
     * Runs when both the second ID image and the photo paths are null; otherwise it follows the
     * same steps as the other three tasks.
     */
    class PdfSubmitWithoutPhotoAndPart2 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(WithoutUssdPdfSubmitActivity.this);
            pDialog.setMessage("Making Pdf Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {

            // Only the form and first ID image are passed, which gives a two-image PDF.
            if (!CreatePdfWithoutPhotoAndPart2(pdfPath, _saf, _nid)) return "Pdf Not Created";

            myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);",
                    new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay});

            myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?",
                    new Object[]{status_pending, String.valueOf(_msisdn)});
            return null;
        }


        protected void onPostExecute(String failure) {
            pDialog.dismiss();
            if (failure != null) {
            	submitButton.setEnabled(true);
            	Toast.makeText(WithoutUssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
            	return;
            }
            runOnUiThread(new Runnable() {
                public void run() {


                    // The rows for the PDF are already committed by the time this delete runs on
                    // the main thread.
                    myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
                    Toast.makeText(WithoutUssdPdfSubmitActivity.this,
                            " Successfully Submited for Upload", Toast.LENGTH_LONG).show();

                    Intent indd = new Intent(WithoutUssdPdfSubmitActivity.this, MenuActivity.class);
                    startActivity(indd);
                    finish();


                }

            });
        }
    }


    /**
     * Runs when the second ID image is present and only the photo is null.
     */
    class PdfSubmitWithoutPhoto extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(WithoutUssdPdfSubmitActivity.this);
            pDialog.setMessage("Making Pdf Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {

            // Arguments: form, first ID image, second ID image; the last is scaled to 510 x 300 in
            // CreatePdfWithoutPhoto.
            if (!CreatePdfWithoutPhoto(pdfPath, _saf, _nid, _nid_one)) return "Pdf Not Created";

            myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);",
                    new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay});

            myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?",
                    new Object[]{status_pending, String.valueOf(_msisdn)});
            return null;
        }


        protected void onPostExecute(String failure) {
            pDialog.dismiss();
            if (failure != null) {
            	submitButton.setEnabled(true);
            	Toast.makeText(WithoutUssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
            	return;
            }
            runOnUiThread(new Runnable() {
                public void run() {


                    myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
                    Toast.makeText(WithoutUssdPdfSubmitActivity.this,
                            " Successfully Submited for Upload", Toast.LENGTH_LONG).show();

                    Intent indd = new Intent(WithoutUssdPdfSubmitActivity.this, MenuActivity.class);
                    startActivity(indd);
                    finish();


                }

            });
        }
    }


    /**
     * Runs in the final else branch, when both optional paths are non-null, and builds the
     * four-image PDF.
     */
    class PdfSubmit extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(WithoutUssdPdfSubmitActivity.this);
            pDialog.setMessage("Making Pdf Please wait.");
            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        @Override
        protected String doInBackground(String... params) {

            // Argument order form, ID, second ID, photo matches CreatePdf's sizing: two near-page
            // images, then 510 x 300 and 250 x 300.
            if (!CreatePdf(pdfPath, _saf, _nid, _nid_one, _photo)) return "Pdf Not Created";

            myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);",
                    new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay});

            myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?",
                    new Object[]{status_pending, String.valueOf(_msisdn)});
            return null;
        }


        /**
         * A non-null failure leaves the images row and both tables as they were before the task,
         * apart from a partly written file at pdfPath, and lets the user tap Submit again.
         */
        protected void onPostExecute(String failure) {
            pDialog.dismiss();
            if (failure != null) {
            	submitButton.setEnabled(true);
            	Toast.makeText(WithoutUssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
            	return;
            }
            runOnUiThread(new Runnable() {
                public void run() {


                    myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
                    Toast.makeText(WithoutUssdPdfSubmitActivity.this,
                            " Successfully Submited for Upload", Toast.LENGTH_LONG).show();

                    // Same exit as Home, but reached only after the rows are written and the
                    // images row is removed.
                    Intent indd = new Intent(WithoutUssdPdfSubmitActivity.this, MenuActivity.class);
                    startActivity(indd);
                    finish();


                }

            });
        }
    }


}
