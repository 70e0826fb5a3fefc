/*
 * Shows the images captured for one subscriber, builds a PDF from them on a background task, and
 * queues that PDF for upload in a local SQLite database. onCreate opens the database and creates
 * its tables if needed. It then loads the image paths, retailer, distributor and request rows into
 * fields and derives the PDF file name and path from them. The submit button picks one of four
 * AsyncTasks by which images are null. Each task calls the matching CreatePdf method, adds a
 * pdfs_table row and marks the request pending. On success it deletes the image rows and returns
 * to MenuActivity. The tasks read the fields set in onCreate, so onCreate must run first.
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
 * Plain Activity; all state lives in instance fields shared by onCreate, the PDF builders and the
 * inner AsyncTask classes.
 */
public class RetailerSubmitActivity extends Activity{
	
	 /**
	  * Static, so every instance shares one handle; each onCreate reassigns it with a fresh
	  * openOrCreateDatabase call.
	  */
	 public static SQLiteDatabase myDB;
	 FTPClient con = null;
	 public String MsisdnStr,NidStr,MobileStr;
	 ProgressDialog pDialog;
	 Document document ;
	 TextView MSISDNTv, NIDTv;
	 Button submitButton,HomeButton,SendUssdButton,CreatePdfBtn;
	 ImageView NidIm,NidIm2,SafIm,PhotoIm;
	 /**
	  * Overwritten by every CreatePdf variant; they hold the last images placed in a document.
	  */
	 Image image1,image2,image3,image4;
	 Bitmap bm;
	 Cursor c;	
	 /**
	  * pending and status_pending are fixed in onCreate and written to the database by the submit
	  * tasks.
	  */
	 public String data,retailer_code,mac_address,status_pending,pending;
	 /**
	  * ourPdfFormat is the bare file name, pdfPath the local file, pdfFormat a remote-style path
	  * under the distributor code; underscore-prefixed fields hold values read from the intent and
	  * database.
	  */
	 public String otherRetailer,pdfFormat,ourPdfFormat,pdfPath,_msisdn,_nidSring,_saf,_nid,_nid_one,_photo,
	 photo_Str_,nid_Str_,saf_Str_,ReOtherRetailerStr,_distributor_code;
	 DateFormat dateFormat;
	 DateFormat dateFormat1;
	 /**
	  * Both are set once in onCreate, so the file name and stored time reflect when the screen
	  * opened, not when submit was pressed.
	  */
	 public String mytime,timeOfDay;
	 FileInputStream in;
	 
	 
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.submit);
			
			final AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			

		
			//---------------------  SQLITE DATABASE -------------------------------
			 			
			myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);		
			// Sets the schema version number stored in the database file to 1; no upgrade logic
			// runs here.
			myDB.setVersion(1);
			myDB.setLocale(Locale.getDefault());			
		
			// Every CREATE uses IF NOT EXISTS, so reopening the screen keeps existing rows and
			// only the first run creates the tables.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, "
					+ "validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");
			
			myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, " +
					"msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");
			
			myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table (_id INTEGER PRIMARY KEY, path TEXT, format TEXT, " +
					"pending_status TEXT, msisdn TEXT, time TEXT);");
			
			myDB.execSQL("CREATE TABLE IF NOT EXISTS retailers_table (_id INTEGER PRIMARY KEY, key TEXT, " +
					"retailer_code TEXT, retiler_number TEXT, mac_address TEXT, distributor_code TEXT);");
			
			myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, " +
					"saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");
			
			 // Ten digits with no separators: two each for day, month, two-digit year, 24-hour
			 // hour and minute. This goes into the PDF file name.
			 dateFormat = new SimpleDateFormat("ddMMyyHHmm");
			 // 24-hour hour and minute with a colon; stored in the time column of pdfs_table.
			 dateFormat1 = new SimpleDateFormat("HH:mm");
		     Date date = new Date();		      
		     mytime = dateFormat.format(date);
		     timeOfDay = dateFormat1.format(date);  
		     // "On Process" goes into pdfs_table.pending_status; "Yes" goes into
		     // others_retailer_request.pending_status on submit.
		     pending = "On Process";
		     status_pending = "Yes";
			
		    MSISDNTv = (TextView)findViewById(R.id.textViewMsisdn);	
		    NIDTv = (TextView)findViewById(R.id.textViewNId);
		    
		   	submitButton = (Button)findViewById(R.id.buttonSubmit);
		   	HomeButton = (Button)findViewById(R.id.buttonHome);
		   	SafIm = (ImageView)findViewById(R.id.ImageSaf);
		   	NidIm = (ImageView)findViewById(R.id.ImageNid);
		   	NidIm2 = (ImageView)findViewById(R.id.ImageNid2);
		   	PhotoIm = (ImageView)findViewById(R.id.ImagePhoto);
		    
			// Assumes the launching intent carries extras; getString yields null for any absent
			// key, and that null flows into the text views and file name.
			Bundle b = getIntent().getExtras();
			_msisdn = b.getString("msisdn_");	 
			_nidSring = b.getString("nidSring_");		
			ReOtherRetailerStr = b.getString("_getOtherRetailer");
			
			//-----------------  READ THE IMAGES TABLE ----------------------
			
			 Cursor c5 = myDB.rawQuery("SELECT * FROM images where msisdn=?", new String[]{String.valueOf(_msisdn)});			 
		        // If several rows match, the loop leaves the last row's paths in the fields; if
		        // none match, all four stay null and the submit button takes the two-image branch.
		        if (c5 != null && c5.moveToFirst()){
		        	do{		        		
			        	_saf = c5.getString(c5.getColumnIndex("saf"));
			        	_nid = c5.getString(c5.getColumnIndex("nid"));
			        	_nid_one = c5.getString(c5.getColumnIndex("nid2"));
			        	_photo = c5.getString(c5.getColumnIndex("photo"));	
		        	}
		        	while(c5.moveToNext());
		        }            
		        c5.close();
		        
		    Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _saf);
		    Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _nid);
		    Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _nid_one);
		    Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _photo);
		    Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _msisdn);
		    Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc", "sssssssssssssssssssssssssssssssssss" + _nidSring);
		    
		    // Text views show the values passed in the intent, not values read from the database.
		    MSISDNTv.setText(_msisdn);
		    NIDTv.setText(_nidSring);	

		    // decodeFile returns null for a null or undecodable path; setImageBitmap(null) then
		    // leaves that view empty. bm is reused for each of the four images.
		    bm = BitmapFactory.decodeFile(_saf);
		    SafIm.setImageBitmap(bm);
		    
		    bm = BitmapFactory.decodeFile(_nid);
		    NidIm.setImageBitmap(bm);
		    
		    bm = BitmapFactory.decodeFile(_nid_one);
		    NidIm2.setImageBitmap(bm);
		    
		    bm = BitmapFactory.decodeFile(_photo);
		    PhotoIm.setImageBitmap(bm);			 
		    
		    //---------------------  PREVIEW OF THE IMAGES -------------------------------
		    
		    SafIm.setOnClickListener(new View.OnClickListener(){ 
				
				@Override
				public void onClick(View v) {	
					
					  // Inflates a fresh dialog layout on every click, so each dialog gets its own
					  // ImageView.
					  View layout = inflater.inflate(R.layout.custom_fullimage_dialog,(ViewGroup) findViewById(R.id.layout_root));
					  ImageView image = (ImageView) layout.findViewById(R.id.fullimage);	
					  
					  Bitmap bm1 = BitmapFactory.decodeFile(_saf);
					  // The preview is stretched to a fixed 320x480 pixels whatever the source
					  // aspect ratio; a 640x640 image becomes 320x480.
					  int width = 320;
					  int height = 480;
					  // No dialog opens when the file cannot be decoded.
					  if (bm1 == null) return;
					  Bitmap resizedbitmap=Bitmap.createScaledBitmap(bm1, width, height, true);
					  image.setImageBitmap(resizedbitmap);			  					  
					  
					  // The same builder is reused across clicks; each click overwrites its icon,
					  // title, view and button before show.
					  imageDialog.setIcon(android.R.drawable.ic_dialog_alert);
					  imageDialog.setTitle("View : ");
					  imageDialog.setView(layout);			  
					  imageDialog.setPositiveButton(android.R.string.ok,	
							  new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int which) {							 
								  dialog.dismiss();
							  }
							});			  
					  imageDialog.create();			  
					  imageDialog.show();			
				}
			});
		    
		    // Same preview as the SAF image but for the first NID path; NidIm2 and PhotoIm get no
		    // click listener here.
		    NidIm.setOnClickListener(new View.OnClickListener(){ 
				
				@Override
				public void onClick(View v) {	
					
					  View layout = inflater.inflate(R.layout.custom_fullimage_dialog,(ViewGroup) findViewById(R.id.layout_root));
					  ImageView image = (ImageView) layout.findViewById(R.id.fullimage);	
					  
					  Bitmap bm1 = BitmapFactory.decodeFile(_nid);
					  int width = 320;
					  int height = 480;
					  if (bm1 == null) return;
					  Bitmap resizedbitmap=Bitmap.createScaledBitmap(bm1, width, height, true);
					  image.setImageBitmap(resizedbitmap);			  					  
					  
					  imageDialog.setIcon(android.R.drawable.ic_dialog_alert);
					  imageDialog.setTitle("View : ");
					  imageDialog.setView(layout);			  
					  imageDialog.setPositiveButton(android.R.string.ok,	
							  new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int which) {							 
								  dialog.dismiss();
							  }
							});			  
					  imageDialog.create();			  
					  imageDialog.show();			
				}
			});
		    
			//---------------------  READ THE RETAILER TABLE -------------------------------
		    
		    Cursor c10 = myDB.rawQuery("SELECT * FROM retailers_table", null);			 
	        // Reads every retailer row but keeps the last one. With an empty table, retailer_code
	        // and mac_address stay null and appear as the text "null" in the file name.
	        if (c10 != null && c10.moveToFirst()){
	        	do{		        		
		        	retailer_code = c10.getString(c10.getColumnIndex("retailer_code"));
		        	mac_address = c10.getString(c10.getColumnIndex("mac_address"));		        		 
	        	}
	        	while(c10.moveToNext());
	        }            
	        c10.close();		        
		    
		    //---------------------  READ THE OTHERS REQUEST TABLE -------------------------------
		  	      
	        	c = myDB.rawQuery("SELECT * FROM others_retailer_request", null);			 
		        // Keeps the other_retailer value of the last row. It is only logged; the file name
		        // uses ReOtherRetailerStr from the intent.
		        if (c != null && c.moveToFirst()){
		        	do{	        	
			        	otherRetailer = c.getString(c.getColumnIndex("other_retailer"));	        	
		        	}
		        	while(c.moveToNext());
		        }            
		        c.close();
		        
		        //---------------------  READ THE FTP TABLE -------------------------------
			    
			    Cursor c2 = myDB.rawQuery("SELECT * FROM myftp_table where validatedyn = 'Y'", null);			 
		        // Only rows with validatedyn = 'Y' count, and the last such row's distributor code
		        // wins; with none it stays null.
		        if (c2 != null && c2.moveToFirst()){
		        	do{		        		
			        	_distributor_code = c2.getString(c2.getColumnIndex("distributor_code"));
			        	Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO", "UUUUUUUUUUUUUUUUUUUUUUUUUUUUU" + _distributor_code );			        		 
		        	}
		        	while(c2.moveToNext());
		        }            
		        c2.close();		        
		   
		    Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHH   Show Others Retailer HHHHHHHHHHHHHH"  + otherRetailer);	
		  
		    //--------------- OUR PDF FORMAT NAME  ----------------------------------------------
		    
		    ourPdfFormat = _msisdn +"_" + ReOtherRetailerStr  + "_" + retailer_code + "_" + mac_address + "_" + mytime +".pdf";
		    Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHH   With Others Retailer HHHHHHHHHHHHHH"  + ourPdfFormat);	
		   
		    // Groups the file under a /Submit/ directory named by the distributor code, e.g.
		    // "/Submit/D/M_O_R_A_T.pdf".
		    pdfFormat = "/Submit/"+ _distributor_code + "/" + ourPdfFormat;
		    Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHHH   With Others Retailer HHHHHHHHHHHHHH"  + pdfFormat);	
		
		    // The local file sits directly in the external storage root under the same name as
		    // ourPdfFormat.
		    pdfPath =  "/mnt/sdcard/" + ourPdfFormat;
		    Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH", "HHHHHHHHH  With Others Retailer   HHHHHHHHHHHHHHH"  + pdfPath);		   
		    
		   submitButton.setOnClickListener(new View.OnClickListener()
	   	     {   
			  	@Override
			   	public void onClick(View v) 
				{	    
					// The order of checks matters. Both missing gives SAF and NID; only NID part
					// two missing gives SAF, NID and photo; only photo missing gives SAF, NID and
					// NID part two; otherwise all four. The button is disabled so a second tap
					// cannot start another task, and it is re-enabled only on failure.
					if(_nid_one == null && _photo == null)
					{
						submitButton.setEnabled(false);
						new PdfSubmitWithoutPhotoAndPart2().execute();	
					}
					else if(_nid_one == null)
					{
						submitButton.setEnabled(false);
						new PdfSubmitWithoutNidPart2().execute();
					}
					else if(_photo == null)
					{
						submitButton.setEnabled(false);
						new PdfSubmitWithoutPhoto().execute();
					}
					else	    
					{
						submitButton.setEnabled(false);
						new PdfSubmit().execute();
					}
				}
	   	     });
		   
		   HomeButton.setOnClickListener(new View.OnClickListener() 
	   	    {   
		  	@Override
		   	public void onClick(View v) 
			{
		   		// finish removes this screen so Back from the menu does not return to it.
		   		Intent indd = new Intent(RetailerSubmitActivity.this, MenuActivity.class);	
				startActivity(indd);
				finish();
			}
		});
		}
	   	
		/**
		 * Writes up to four images to Path in order: SAF, NID, NID part two, photo. Each image has
		 * its own try, so an unreadable image is skipped and the rest are still added. It returns
		 * false when the file cannot be opened.
		 */
		public boolean CreatePdf(final String Path, final String myimage1, final String myimage2, final String myimage3, final String myimage4) 
		{
	   		
	   		// A new Document per call; the field holds whichever document was built last.
	   		document = new Document();
			try {
				// Opening the FileOutputStream creates or truncates the file at Path. Either
				// failure returns false before open, so nothing is written to the database.
				PdfWriter.getInstance(document, new FileOutputStream(Path));
			


			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (DocumentException e) {
				e.printStackTrace();
				return false;
			} 
			// The document must be open before add; adding to an unopened iText document throws.
			document.open();
		
			try {
				// Scales to the page size minus 75 points on each axis. On iText's default A4 page
				// (595x842) that is 520x767, so each such image fills most of a page.
				Rectangle rectangle = document.getPageSize();	
				image1 = Image.getInstance(myimage1);	
				image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);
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
				
				Rectangle rectangle = document.getPageSize();
				
				image2 = Image.getInstance(myimage2);		
		
				image2.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);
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
			try 
			{	
			
				image3 = Image.getInstance(myimage3);
			
				// Third image gets a fixed 510x300 points instead of the page-relative size.
				image3.scaleAbsolute(510, 300);	
			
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
			try 
			{
				image4 = Image.getInstance(myimage4);
				// Fourth image gets a fixed 250x300 points.
				image4.scaleAbsolute(250, 300);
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
        	// Closing writes out the PDF and the stream. true is returned even if every image
        	// failed, so the caller cannot tell an empty document from a full one.
        	document.close();
		return true;
		}
	   	
		/**
		 * Three-image variant used when NID part two is absent. The caller passes SAF, NID and
		 * photo. The third image takes the photo's 250x300 size, not CreatePdf's 510x300.
		 */
		public boolean CreatePdfWithoutNidPart2(final String Path, final String myimage1, final String myimage2, final String myimage3) 
		{
			// Same open-or-return-false step as CreatePdf; no document is opened if the writer
			// cannot be created.
			document = new Document();
			try {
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
				Rectangle rectangle = document.getPageSize();	
				image1 = Image.getInstance(myimage1);	
				image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);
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
				Rectangle rectangle = document.getPageSize();
				image2 = Image.getInstance(myimage2);					
				image2.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);		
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
			try 
			{		
				image3 = Image.getInstance(myimage3);				
				// Fixed 250x300 points, matching the photo slot of CreatePdf.
				image3.scaleAbsolute(250, 300);				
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
			document.close();
			return true;
		}
	   	
		/**
		 * Two-image variant: both SAF and NID are scaled page-relative, so on A4 each is 520x767
		 * points. It returns false only when the file cannot be opened.
		 */
		public boolean CreatePdfWithoutPhotoAndPart2(final String Path, final String myimage1, final String myimage2) 
		{
			document = new Document();
			try {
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
				Rectangle rectangle = document.getPageSize();	
				image1 = Image.getInstance(myimage1);	
				image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);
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
				Rectangle rectangle = document.getPageSize();
				image2 = Image.getInstance(myimage2);					
				image2.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);		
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
			document.close();
			return true;
		}
	   	
		/**
		 * Three-image variant used when the photo is absent. It matches the first three steps of
		 * CreatePdf, including 510x300 for NID part two.
		 */
		public boolean CreatePdfWithoutPhoto(final String Path, final String myimage1, final String myimage2, final String myimage3) 
		{
			
			document = new Document();
			try {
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
				Rectangle rectangle = document.getPageSize();	
				image1 = Image.getInstance(myimage1);	
				image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);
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
				
				Rectangle rectangle = document.getPageSize();
				
				image2 = Image.getInstance(myimage2);		
		
				image2.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight() - 75);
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
			try 
			{	
			
				image3 = Image.getInstance(myimage3);
			
				image3.scaleAbsolute(510, 300);	
			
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
			
        	document.close();
		return true;
		}
	    
	    /**
	     * Used when all four image paths are present. The AsyncTask result is null on success or
	     * an error message on failure.
	     */
	    class PdfSubmit extends AsyncTask<String, String, String> 
		{
		        protected void onPreExecute() 
		        {
		            super.onPreExecute();
		            // Non-cancelable, so the user cannot dismiss it while the PDF is written. It
		            // is stored in the shared pDialog field that onPostExecute dismisses.
		            pDialog = new ProgressDialog(RetailerSubmitActivity.this);
		            pDialog.setMessage("Making Pdf Please wait.");
		            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            pDialog.setIndeterminate(false);
		            pDialog.setCancelable(false);
		            pDialog.show();
		            
		        }
		 
		        /**
		         * Runs off the UI thread. Database writes happen only after CreatePdf returns
		         * true, so a file-open failure leaves both tables unchanged.
		         */
		        protected String doInBackground(String... args) {
		        	
		        	if (!CreatePdf(pdfPath, _saf, _nid, _nid_one, _photo)) return "Pdf Not Created";	
		        	
		        	// Column order is _id, path, format, pending_status, msisdn, time; the null
		        	// _id lets SQLite assign the row id.
		        	myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay}); 
		        	// Marks every request row for this msisdn as pending "Yes"; with no matching
		        	// row the update changes nothing.
		        	myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[]{status_pending, String.valueOf(_msisdn)});	        	
		        		        	
		            return null;
		        }
		 
		        
		        /**
		         * Runs on the UI thread; a non-null value means doInBackground stopped before
		         * touching the database.
		         */
		        protected void onPostExecute(String failure) 
		        {
		            pDialog.dismiss();
		            // Re-enables submit so the user can retry; the image rows are kept.
		            if (failure != null) {
		            	submitButton.setEnabled(true);
		            	Toast.makeText(RetailerSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
		            	return;
		            }
		            // onPostExecute already runs on the UI thread, so runOnUiThread executes this
		            // block at once.
		            runOnUiThread(new Runnable() 
		            {
		                public void run() {
		                	  
		                	// Image rows for this msisdn are deleted only after the PDF row is
		                	// stored; reopening the screen for this number then finds no paths.
		                	myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
		                	
		                	Toast.makeText(RetailerSubmitActivity.this, " Successfully Submited for Upload",
		                    		Toast.LENGTH_LONG).show();	                    		
		                	
		               		// Goes to the menu and finishes this screen, as the Home button does.
		               		Intent indd = new Intent(RetailerSubmitActivity.this, MenuActivity.class);	
		               		startActivity(indd);	               		
		    				finish();
		                    
		                }
		            });
		 
		        }
		}
	    
	    /**
	     * Same flow as PdfSubmit, for a missing NID part two. It builds the PDF with
	     * CreatePdfWithoutNidPart2.
	     */
	    class PdfSubmitWithoutNidPart2 extends AsyncTask<String, String, String> 
		{
		        protected void onPreExecute() 
		        {
		            super.onPreExecute();
		            pDialog = new ProgressDialog(RetailerSubmitActivity.this);
		            pDialog.setMessage("Making Pdf Please wait.");
		            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            pDialog.setIndeterminate(false);
		            pDialog.setCancelable(false);
		            pDialog.show();
		            
		        }
		 
		        protected String doInBackground(String... args) {
		        	
		        	// The photo is passed as the third argument, so it lands in the slot sized
		        	// 250x300.
		        	if (!CreatePdfWithoutNidPart2(pdfPath, _saf, _nid, _photo)) return "Pdf Not Created";	
		        	
		        	// Same pdfs_table insert and request update as PdfSubmit, reached only after
		        	// the PDF was opened and written.
		        	myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay}); 
		        	myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[]{status_pending, String.valueOf(_msisdn)});	        	
		        		        	
		            return null;
		        }
		 
		        
		        protected void onPostExecute(String failure) 
		        {
		            pDialog.dismiss();
		            // On failure the button is re-enabled and the message shown; no rows are
		            // deleted.
		            if (failure != null) {
		            	submitButton.setEnabled(true);
		            	Toast.makeText(RetailerSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
		            	return;
		            }
		            runOnUiThread(new Runnable() 
		            {
		                public void run() {
		                	  
		                	// Deletes the image rows for this msisdn only after a successful
		                	// submit.
		                	myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
		                	
		                	Toast.makeText(RetailerSubmitActivity.this, "Successfully Submited for Upload", 
		                    Toast.LENGTH_LONG).show();
		               		Intent indd = new Intent(RetailerSubmitActivity.this, MenuActivity.class);	
		               		startActivity(indd);	               		
		    				finish();
		                    
		                }
		            });
		 
		        }
		}
	    
	    /**
	     * Same flow as PdfSubmit, for when both NID part two and the photo are missing. Only the
	     * SAF and NID images go into the PDF.
	     */
	    class PdfSubmitWithoutPhotoAndPart2 extends AsyncTask<String, String, String> 
		{
		        protected void onPreExecute() 
		        {
		            super.onPreExecute();
		            pDialog = new ProgressDialog(RetailerSubmitActivity.this);
		            pDialog.setMessage("Making Pdf Please wait.");
		            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            pDialog.setIndeterminate(false);
		            pDialog.setCancelable(false);
		            pDialog.show();
		            
		        }
		 
		        protected String doInBackground(String... args) {
		        	
		        	// Returns the failure message only when the output file cannot be opened; bad
		        	// images are skipped inside the builder.
		        	if (!CreatePdfWithoutPhotoAndPart2(pdfPath, _saf, _nid)) return "Pdf Not Created";	
		        	
		        	// The row records pdfPath, the bare file name, "On Process", the msisdn and
		        	// the HH:mm time from onCreate.
		        	myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay}); 
		        	myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[]{status_pending, String.valueOf(_msisdn)});	        	
		        		        	
		            return null;
		        }
		 
		        
		        protected void onPostExecute(String failure) 
		        {
		            pDialog.dismiss();
		            // Null means success; any string is the failure text shown in the toast.
		            if (failure != null) {
		            	submitButton.setEnabled(true);
		            	Toast.makeText(RetailerSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
		            	return;
		            }
		            runOnUiThread(new Runnable() 
		            {
		                public void run() {
		                	  
		                	// Removes the image rows so the same set is not queued again from this
		                	// screen.
		                	myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
		                	
		                	Toast.makeText(RetailerSubmitActivity.this, " Successfully Submited for Upload",
		                    		Toast.LENGTH_LONG).show();	                    		
		                	
		               		Intent indd = new Intent(RetailerSubmitActivity.this, MenuActivity.class);	
		               		startActivity(indd);	               		
		    				finish();
		                    
		                }
		            });
		 
		        }
		}
	    
	    /**
	     * Same flow as PdfSubmit, for when only the photo is missing. It passes SAF, NID and NID
	     * part two to CreatePdfWithoutPhoto.
	     */
	    class PdfSubmitWithoutPhoto extends AsyncTask<String, String, String> 
		{
		        protected void onPreExecute() 
		        {
		            super.onPreExecute();
		            pDialog = new ProgressDialog(RetailerSubmitActivity.this);
		            pDialog.setMessage("Making Pdf Please wait.");
		            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            pDialog.setIndeterminate(false);
		            pDialog.setCancelable(false);
		            pDialog.show();
		            
		        }
		 
		        protected String doInBackground(String... args) {
		        	
		        	// NID part two goes into the 510x300 slot, as in the four-image PDF.
		        	if (!CreatePdfWithoutPhoto(pdfPath, _saf, _nid, _nid_one)) return "Pdf Not Created";	
		        	
		        	// Same database writes as the other three tasks; the row's path and name come
		        	// from the fields derived in onCreate.
		        	myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[]{pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay}); 
		        	myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[]{status_pending, String.valueOf(_msisdn)});	        	
		        		        	
		            return null;
		        }
		 
		        
		        protected void onPostExecute(String failure) 
		        {
		            pDialog.dismiss();
		            // Re-enables submit on failure so the user can try again without reopening the
		            // screen.
		            if (failure != null) {
		            	submitButton.setEnabled(true);
		            	Toast.makeText(RetailerSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
		            	return;
		            }
		            runOnUiThread(new Runnable() 
		            {
		                public void run() {
		                	  
		                	// Deleted only after success; a failed run keeps the rows for a later
		                	// attempt.
		                	myDB.execSQL("DELETE FROM images where msisdn=?", new Object[]{String.valueOf(_msisdn)});
		                	
		                	Toast.makeText(RetailerSubmitActivity.this, " Successfully Submited for Upload",
		                    		Toast.LENGTH_LONG).show();	                    		
		                	
		               		// Returns to the menu and finishes this activity after the toast is
		               		// shown.
		               		Intent indd = new Intent(RetailerSubmitActivity.this, MenuActivity.class);	
		               		startActivity(indd);	               		
		    				finish();
		                    
		                }
		            });
		 
		        }
		}
}
