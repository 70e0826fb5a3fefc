/*
 * Builds a PDF from three image paths passed in by the calling screen and records it for later
 * upload. onCreate reads the extras, creates the tables it uses and builds the file name from the
 * MSISDN, the retailer code and MAC address in retailers_table, and the current HHmm time. The
 * submit button disables itself and runs PdfSubmit, whose background step calls CreatePdf and then
 * inserts the file into pdfs_table as "Not Upload", which StatusActivity later reads. ftpConnect
 * is a separate direct FTP upload of the same file built on Apache Commons Net.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

  public class SubmitActivity extends Activity{
	  
	  TextView MSISDNTv, NIDTv;
	  Button CreatePdfBtn, BackButton, SendUssdButton, NextButton, submitButton;
	  Document document;
	  public static SQLiteDatabase myDB;
	  ProgressDialog pDialog;
	  /**
	   * Holds the client of the most recent ftpConnect call.
	   */
	  FTPClient con = null;
	  public String NidStr, MobileStr, MsisdnStr, _msisdn;
	  public String mytime, timeOfDay, pending, status_pending;
	  public String _saf, saf_Str_, nid_Str_, _nid_one, _nid, _photo, photo_Str_, _nidSring, mac_address, retailer_code, pdfFormat, pdfPath;
	  DateFormat dateFormat, dateFormat1;
	  Cursor c;
	  FileInputStream in;
	  public String data;
	  Image image1;
	  Image image2;
	  Image image3;
	  Image image4;
	  
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.submit);
	  //collego il DB
	  myDB = this.openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
	  myDB.setVersion(1);
	  myDB.setLocale(Locale.getDefault());
	  
	  
	  //Create Table 
	  myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request" + 
	  			" (_id INTEGER PRIMARY KEY," +
					" msisdn TEXT," +
					" nid TEXT," +
					" time TEXT,"  +
					" pending_status TEXT," +
	                " other_retailer TEXT);");

	  myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table" + 
	  			" (_id INTEGER PRIMARY KEY," +
					" path TEXT," +
					" format TEXT,"  +
					" pending_status TEXT," +
	                " msisdn TEXT," +
					" time TEXT);");
	  
	  myDB.execSQL("CREATE TABLE IF NOT EXISTS retailers_table" + 
	  			" (_id INTEGER PRIMARY KEY," +
					" key TEXT," +
					" retailer_code TEXT,"  +
					" retiler_number TEXT," +
	                " mac_address TEXT," +
					" distributor_code TEXT);");
	  
	      // HHmm goes into the file name; HH:mm is the time stored in the pdfs_table row.
	      dateFormat = new SimpleDateFormat("HHmm"); 
	      dateFormat1 = new SimpleDateFormat("HH:mm");
	      Date date = new Date();
	      mytime = dateFormat.format(date);
	      timeOfDay = dateFormat1.format(date);

	     // pending is stored as the new PDF row's pending_status; status_pending marks the
	     // matching request rows.
	     pending = "Not Upload";
	     status_pending = "Yes";
	     

	     
	     MSISDNTv = (TextView)findViewById(R.id.textViewMsisdn);  
	     NIDTv = (TextView)findViewById(R.id.textViewNId);
	     submitButton = (Button) findViewById(R.id.buttonSubmit);
	     
	     
	     // item1, item2 and item4 are the image paths later passed to CreatePdf in that order.
	     Bundle b = getIntent().getExtras();
	     _saf = b.getString("item1");
	     _nid = b.getString("item2");
	     _nid_one = b.getString("item3");
	     _msisdn = b.getString("msisdn_");
	     _nidSring = b.getString("nidSring_");
	     _photo = b.getString("item4");
	     
	     
	     Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss"+ _saf);
	     Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss"+ _nid);
	     Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss"+ _photo);
	     Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss"+ _msisdn);
	     Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss"+ _nidSring);

	     
	     MSISDNTv.setText(_msisdn);
	     NIDTv.setText(_nidSring);
	     
	     
	     // If several retailer rows exist, the loop leaves the last row's values.
	     c = myDB.rawQuery("SELECT * FROM retailers_table", null);
	      if (c != null) {
	          if  (c.moveToFirst()) {
	              do {

	            	    retailer_code = c.getString(c.getColumnIndex("retailer_code"));
	                    mac_address = c.getString(c.getColumnIndex("mac_address"));

	              } while (c.moveToNext());}}
	      c.close();
	      
	      // Example: MSISDN "017", retailer "R1", MAC "AA", time 0930 gives "/017R1AA0930t.pdf";
	      // with an empty retailers_table the text "null" appears twice in the name.
	      pdfFormat = "/" + _msisdn +  retailer_code + mac_address +  mytime  + "t.pdf";
	      Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHHHHHHHHHHHHHHHH"+ pdfFormat);
	      // pdfPath is the local file; pdfFormat is also stored as the row's format column and
	      // used as the remote name in ftpConnect.
	      pdfPath = "/mnt/sdcard" + pdfFormat;
	      Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHHHHHHHHHHHHHHHH"+ pdfPath);
	 
	      submitButton.setOnClickListener(new View.OnClickListener() {
	          @Override
	          public void onClick(View v) {
	          	
	        	  // Disabling blocks a second submit while the task runs; onPostExecute re-enables
	        	  // it only on failure.
	        	  submitButton.setEnabled(false);
	              new PdfSubmit().execute();
	         
	          }  
	            });
	    }
	    
	    
	    
	    /**
	     * Connects, logs in, switches to passive mode and binary type, then stores the local
	     * pdfPath file under the remote name pdfFormat. Exceptions are printed and swallowed, and
	     * the method returns false whatever happens, so success shows only in the log.
	     */
	    public boolean ftpConnect(String host, String username, String password, int port){
	    	try {
	    	    con = new FTPClient();
	    	    con.connect(host, port);
	    	    
	    	
	    	    
	    	    if (con.login(username, password))
	    	    {
	    	        con.enterLocalPassiveMode();
	    	        // Binary type sends the PDF bytes unchanged instead of converting line endings
	    	        // as ASCII mode would.
	    	        con.setFileType(FTP.BINARY_FILE_TYPE);
	    	        FileInputStream in = new FileInputStream(new File(pdfPath));
	    	        boolean result = con.storeFile(pdfFormat, in);
	    	        in.close();
	    	        if (result) Log.v("upload resultlllllllllllllljjjjjjjjjjjjjj", "succeeded");
	    	        Toast.makeText(SubmitActivity.this, "Pdf Created and Submitted", Toast.LENGTH_LONG).show();
	    	        con.logout();
	    	        con.disconnect();
	    	      
	    	       
	    	    }
	    	    
	    	} catch (Exception e) {
	    	    e.printStackTrace();}

	    	    return false;
	    	    }
	    
	    /**
	     * Returns false only when the writer cannot be bound to the output file; a failed title or
	     * image is printed and skipped, and the document is still closed and true returned.
	     */
	    public boolean CreatePdf(String Path, String myimage1, String myimage2, String myimage3)   {
	    
	    document = new Document();
	    
	    try {
	        // The writer must be bound before document.open(), or nothing is written to the file.
	        PdfWriter.getInstance(document, new FileOutputStream(Path));
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        return false;
	    } catch (DocumentException e) {
	        e.printStackTrace();
	        return false;
	    }
	 
	    document.open();
	    try {
	        document.add(new Paragraph("Garrobex Mobile Base Post Activition Application"));
	    } catch (DocumentException ex) {
	        ex.printStackTrace();
	    }
	    
	    // The images are fields, so if one path fails to load, the later ones in this block are
	    // not loaded and keep whatever an earlier call left, null on the first call.
	    try {
	    		image1 = Image.getInstance(myimage1);
	    		image2 = Image.getInstance(myimage2);
	    		image3 = Image.getInstance(myimage3);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    try {
			if (image1 != null) document.add(image1);
			if (image2 != null) document.add(image2);
			if (image3 != null) document.add(image3);

		} catch (DocumentException e) {
			e.printStackTrace();
		}

	    
	    // Closing flushes the PDF to disk; the file is only complete after this.
	    document.close();
	    return true;
	    }


	    /**
	     * doInBackground returns null on success or an error message, and onPostExecute branches
	     * on that value.
	     */
	    class PdfSubmit extends AsyncTask<String, String, String> {

	        /**
	         * Before starting background thread Show Progress Dialog
	         * */
	        @Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            pDialog = new ProgressDialog(SubmitActivity.this);
	            pDialog.setMessage("Uploading Please wait.");
	            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            pDialog.setIndeterminate(false);
	            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
	            pDialog.setCancelable(false);
	            pDialog.show();
	        }

	        /**
	         * Creating the PDF and recording it in the database
	         * */
	        @Override
	        protected String doInBackground(String... args) {
	           
	            if (!CreatePdf(pdfPath, _saf, _nid, _photo)) return "Pdf Not Created";
	          
	       
	            
	            // Values follow the column order path, format, pending_status, msisdn, time; the
	            // null _id lets SQLite assign the next key.
	            myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);",
	                    new Object[] {pdfPath, pdfFormat, pending, _msisdn, timeOfDay});
	            
	             // Every request row with this MSISDN is marked; if none match, nothing changes.
	             myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?",
	                        new Object[] {status_pending, _msisdn});
	            
	            
	           
	            return null;
	        }

	        /**
	         * After completing background task
	         * **/
	        @Override
	        protected void onPostExecute(String failure) {
	            // dismiss the dialog after the background task
	            
	        	pDialog.dismiss();
	        	// On failure the button comes back and the message is shown; on success it stays
	        	// disabled.
	        	if (failure != null) {
	        		submitButton.setEnabled(true);
	        		Toast.makeText(SubmitActivity.this, failure, Toast.LENGTH_LONG).show();
	        		return;
	        	}
	        	
	        	// onPostExecute already runs on the UI thread, so this Runnable runs straight
	        	// away.
	        	runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(SubmitActivity.this, "Pdf Created and Submitted", Toast.LENGTH_LONG).show();

					}
				});
	        	
	         
	        } 
	    

	}

		
		}
