/*
 * Shows the images stored for one phone number, builds a PDF from them with iText, and queues that
 * PDF in a local SQLite table for later upload. onCreate opens the database and creates its
 * tables. It reads the image paths, retailer, other-retailer and distributor values into instance
 * fields and derives the file name and paths. The submit button picks one of four AsyncTask
 * subclasses by which optional images exist. Each task shows a blocking dialog, calls the matching
 * CreatePdf variant off the UI thread, and inserts a pdfs_table row. It then deletes the images
 * row and returns to MenuActivity, or re-enables the button on failure.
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

public class UssdPdfSubmitActivity extends Activity
{
	/**
	 * Assigned on every onCreate and then shared by the UI thread and every task's background
	 * thread; all reads and writes in this class go through it.
	 */
	public static SQLiteDatabase myDB = null;
	/**
	 * Replaced at the start of each CreatePdf variant and closed at its end, so it only holds a
	 * live document during one build.
	 */
	Document document;
		FileInputStream in;
		/**
		 * Reused for all four thumbnails in onCreate; after onCreate it holds the last decoded
		 * one, the photo.
		 */
		Bitmap bm;
		/**
		 * image1 to image4 hold the last iText images loaded by the CreatePdf variants and are not
		 * read elsewhere in this class.
		 */
		Image image1;
		Image image2;
		Image image3;
		Image image4;
		
		/**
		 * Both come from the last row of retailers_table and stay null when that table is empty.
		 */
		public String retailer_code;
		public String mac_address;
		/**
		 * Taken from the last row of others_retailer_request; this class only writes it to the
		 * log.
		 */
		public String otherRetailer;
		
		
		/**
		 * Full local path of the PDF file, the bare file name, and a /Submit/ path built from the
		 * distributor code, all fixed once in onCreate.
		 */
		public String pdfPath;
		public String mytime;
		public String timeOfDay;
		public String data;
		public String pdfFormat;
		public String ourPdfFormat;
		
		/**
		 * Image paths from the images row for _msisdn; each is null when the row or its column is
		 * absent, and the submit button's choice of layout depends on which are null.
		 */
		public String _saf;
		public String _nid;
		public String _nid_one;
		public String _photo;
		public String _msisdn;
		public String _nidSring;
		public String _distributor_code;
		
		DateFormat dateFormat;
		DateFormat dateFormat1;
		
		Button CreatePdfBtn;
		Button submitButton;
		Button HomeButton;
		Button SendUssdButton;
		
		ImageView SafIm;
		ImageView NidIm;
		ImageView NidIm2;
		ImageView PhotoIm;
		
		TextView MSISDNTv;
		TextView NIDTv;
		
		public String MsisdnStr;
		public String NidStr;
		public String MobileStr;
		
		public String saf_Str_;
		public String nid_Str_;
		public String photo_Str_;
		
		Cursor c;
		/**
		 * pending goes into pdfs_table.pending_status for the new PDF, and status_pending into
		 * others_retailer_request.pending_status for the same number.
		 */
		public String pending;
		public String status_pending;
		
	/**
	 * Shared by the four tasks; each onPreExecute replaces it and the matching onPostExecute
	 * dismisses it.
	 */
	ProgressDialog pDialog;
	FTPClient con = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit);
		
		
	
		final AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);	
		
		
		// Opens the same file on every visit; the CREATE IF NOT EXISTS statements below make the
		// queries in this method safe to run on a fresh install with empty tables.
		myDB = openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		myDB.execSQL("CREATE TABLE IF NOT EXISTS myftp_table (_id INTEGER PRIMARY KEY, distributor_code TEXT, validatedyn TEXT, ftpip TEXT, ftpusername TEXT, ftpuserpass TEXT, ftpport TEXT);");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");
		myDB.execSQL("CREATE TABLE IF NOT EXISTS pdfs_table (_id INTEGER PRIMARY KEY, path TEXT, format TEXT, pending_status TEXT, msisdn TEXT, time TEXT);");
	    myDB.execSQL("CREATE TABLE IF NOT EXISTS retailers_table (_id INTEGER PRIMARY KEY, key TEXT, retailer_code TEXT, retiler_number TEXT, mac_address TEXT, distributor_code TEXT);");
	    myDB.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY, msisdn TEXT, saf TEXT, nid TEXT, nid2 TEXT, photo TEXT);");	
		
		
		// The pattern gives ten digits, two each for day, month, year, hour and minute, so file
		// names built from it differ only down to the minute.
		dateFormat = new SimpleDateFormat("ddMMyyHHmm");
		dateFormat1 = new SimpleDateFormat("HH:mm");
		Date date = new Date();
		// Both times are taken once when the screen opens, not when Submit is tapped, so a slow
		// user gets the earlier time in the file name and the row.
		mytime = dateFormat.format(date);
		timeOfDay = dateFormat1.format(date);
		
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
		
		  // The screen needs the msisdn_ and nidSring_ extras; getExtras returns null when the
		  // intent carries none, and the next line would then throw.
		  Bundle b = getIntent().getExtras();
		      _msisdn = b.getString("msisdn_");
		  	  _nidSring = b.getString("nidSring_"); 
		  	 
		  	  
		  	  
		// String.valueOf turns a null number into the text "null", so a missing extra matches no
		// row and all four image paths stay null.
		Cursor c5 = myDB.rawQuery("SELECT * FROM images where msisdn=?", new String[] { String.valueOf(_msisdn) });
		
		if (c5 != null && c5.moveToFirst()) 
		{
		   // With several rows for one number, each pass overwrites the fields, so the last row
		   // returned wins.
		   do{
			 _saf = c5.getString(c5.getColumnIndex("saf"));
			 _nid = c5.getString(c5.getColumnIndex("nid"));
			 _nid_one = c5.getString(c5.getColumnIndex("nid2"));
			 _photo = c5.getString(c5.getColumnIndex("photo"));
		   }while(c5.moveToNext());
		}
		c5.close();
		
		Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc","sssssssssssssssssssssssssssssssssss"+_saf);
		Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc","sssssssssssssssssssssssssssssssssss"+_nid);
		Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc","sssssssssssssssssssssssssssssssssss"+_nid_one);
		Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc","sssssssssssssssssssssssssssssssssss"+_photo);
		Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc","sssssssssssssssssssssssssssssssssss"+_msisdn);
		Log.d("CCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCCcc","sssssssssssssssssssssssssssssssssss"+_nidSring);
		
		MSISDNTv.setText(_msisdn);
		NIDTv.setText(_nidSring);
		
				
		// decodeFile yields null when the file can't be decoded, and setImageBitmap(null) then
		// leaves that thumbnail empty.
		bm=BitmapFactory.decodeFile(_saf);
        SafIm.setImageBitmap(bm);
        
        bm=BitmapFactory.decodeFile(_nid);
        NidIm.setImageBitmap(bm);
        
        bm=BitmapFactory.decodeFile(_nid_one);
        NidIm2.setImageBitmap(bm);
        
        bm=BitmapFactory.decodeFile(_photo);
        PhotoIm.setImageBitmap(bm);
		
		
		// Tapping the SAF thumbnail decodes the file again at full size and shows it in a dialog.
		SafIm.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	View layout = inflater.inflate(R.layout.custom_fullimage_dialog,(ViewGroup) findViewById(R.id.layout_root));
				ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
				Bitmap bm1 = BitmapFactory.decodeFile(_saf);
				// The preview is forced to 320 by 480 whatever the source aspect ratio, so a
				// landscape scan is stretched.
				int width = 320; 
				int height = 480;
				// A file that can't be decoded makes the tap do nothing, with no dialog or
				// message.
				if (bm1 == null) return;
				Bitmap resizedbitmap = Bitmap.createScaledBitmap(bm1, width, height, true);
				image.setImageBitmap(resizedbitmap);
				
				imageDialog.setIcon(android.R.drawable.ic_dialog_alert);
				imageDialog.setTitle("View : ");
				// The builder is shared by both tap handlers, so each tap replaces the view and
				// button set by the previous one before showing a new dialog.
				imageDialog.setView(layout);
				imageDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
					
				imageDialog.create();
				imageDialog.show();
		     }
		});
		
		// Same full-size preview as the SAF handler, but for the first NID image.
		NidIm.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	View layout = inflater.inflate(R.layout.custom_fullimage_dialog,(ViewGroup) findViewById(R.id.layout_root));
				ImageView image = (ImageView) layout.findViewById(R.id.fullimage);
				Bitmap bm1 = BitmapFactory.decodeFile(_nid);
				int width = 320; 
				int height = 480;
				if (bm1 == null) return;
				Bitmap resizedbitmap = Bitmap.createScaledBitmap(bm1, width, height, true);
				image.setImageBitmap(resizedbitmap);
				
				imageDialog.setIcon(android.R.drawable.ic_dialog_alert);
				imageDialog.setTitle("View : ");
				imageDialog.setView(layout);
				imageDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});
					
				imageDialog.create();
				imageDialog.show();
		     }
		});
		
		// Only the last row matters; with no rows retailer_code and mac_address stay null and
		// appear as "null" in the file name below.
		Cursor c10 = myDB.rawQuery("SELECT * FROM retailers_table", null);
		
		if (c10 != null && c10.moveToFirst()) 
		{
		   do{
			       retailer_code = c10.getString(c10.getColumnIndex("retailer_code"));
			       mac_address = c10.getString(c10.getColumnIndex("mac_address"));
		   }while(c10.moveToNext());
		}
		c10.close();
		
		
		c = myDB.rawQuery("SELECT * FROM others_retailer_request", null);
		
		if (c != null && c.moveToFirst()) 
		{
		   do{
			 otherRetailer = c.getString(c.getColumnIndex("other_retailer"));
		   }while(c.moveToNext());
		}
		c.close();
		
		// Only validated FTP rows count, and the last such row supplies the distributor code used
		// in pdfFormat.
		Cursor c2 = myDB.rawQuery("SELECT * FROM myftp_table where validatedyn = 'Y'", null);
		
		if (c2 != null && c2.moveToFirst()) 
		{
		   do{
			   _distributor_code = c2.getString(c2.getColumnIndex("distributor_code"));
			   Log.d("OOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO","UUUUUUUUUUUUUUUUUUUUUUUUUUUUU"+_distributor_code);
		   }while(c2.moveToNext());
		}
		c2.close();
		
		Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH","HHHHHHHHHH   Show Others Retailer HHHHHHHHHHHHHH"+otherRetailer);
		// For number 5551234, retailer R7 and MAC AB12 this gives 5551234_R7_AB12_ followed by the
		// ten-digit mytime and .pdf.
		ourPdfFormat = _msisdn+"_"+retailer_code+"_"+mac_address+"_"+mytime+".pdf";
		Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH","HHHHHHHHHH   With Others Retailer HHHHHHHHHHHHHH"+ourPdfFormat);
		// Same file name placed under /Submit/ and the distributor code, for example /Submit/D3/
		// plus the name; with no validated row the folder reads "null".
		pdfFormat = "/Submit/"+_distributor_code+"/"+ourPdfFormat;
		Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH","HHHHHHHHH Without Others Retailer  HHHHHHHHHHHHHHH"+pdfFormat);
		// The PDF is written straight to this fixed external-storage path, so a second submit for
		// the same name in the same minute overwrites it.
		pdfPath = "/mnt/sdcard/"+ourPdfFormat;
		Log.d("HHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHHH","HHHHHHHHHH  Without Others Retailer   HHHHHHHHHHHHHH"+pdfPath);
		
		
		// pick the PDF layout according to which optional images are present
		submitButton.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		     
		    	// Both optional images missing means a two-page layout of SAF and NID. Only nid2
		    	// missing gives SAF, NID and photo, and only photo missing gives SAF, NID and
		    	// nid2. With both present all four are used. _saf and _nid are passed even when
		    	// null.
		    	if (_nid_one == null && _photo == null)
		   		 {
		   		 
		    		 // Disabling the button before execute keeps a second tap from starting
		    		 // another build; only a failed build turns it back on.
		    		 submitButton.setEnabled(false);
		    		 new PdfSubmitWithoutPhotoAndPart2().execute();
		   		  }
		   		 else
		   		  {
		   			if (_nid_one == null)
		   		 {
		   			 submitButton.setEnabled(false);
		   			 new PdfSubmitWithoutNidPart2().execute();
		   			 
		   		 }
		   		 else
		   		 if (_photo == null)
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
		   		}
		   	   });
		
		HomeButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	
	        	// Finishing after starting the menu keeps Back from returning to this
	        	// half-submitted screen.
	        	Intent indd = new Intent(UssdPdfSubmitActivity.this, MenuActivity.class);
				startActivity(indd);
				finish();
	        	}
	        });
	        
    }
	
	/**
	 * Builds the four-image PDF at Path. Each image sits in its own try, so a bad or missing file
	 * drops only that image and the others still go in. It returns false when the file cannot be
	 * opened, and the task then queues nothing.
	 */
	public boolean CreatePdf(String Path,String myimage1,String myimage2,String myimage3,String myimage4)
	{
	      // A no-argument iText Document uses the default A4 page, 595 by 842 points.
	      document = new Document();
		    try 
		    {
		        // The output file is opened here; a missing folder or no write access raises
		        // FileNotFoundException and the method returns false before anything is written.
		        PdfWriter.getInstance(document, new FileOutputStream(Path));
		    } 
		    catch (FileNotFoundException e) 
		    {
		        e.printStackTrace();
		        return false;
		    } 
		    catch (DocumentException e) 
		    {
		        e.printStackTrace();
		        return false;
		    }
		    // The document must be open before any add call, and the page size read below comes
		    // from this instance.
		    document.open();
		    
		    try 
		    {
		    	Rectangle rectangle = document.getPageSize();
		    	image1 = Image.getInstance(myimage1);	
		    	// On A4 this scales to 520 by 767 points, filling most of a page and ignoring the
		    	// source aspect ratio.
		    	image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight()-75);
		    	
			    
			    document.add(image1);
			    
			    
		    } 
		    catch (BadElementException e)
		    {
		        e.printStackTrace();
		     }
		    catch (MalformedURLException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (DocumentException e)
		    {
		        e.printStackTrace();
		    }
		    
		    try 
		    {
		    	Rectangle rectangle1 = document.getPageSize();
		    	image2 = Image.getInstance(myimage2);	
		    	image2.scaleAbsolute(rectangle1.getWidth()-75, rectangle1.getHeight()-75);
		    	
		        
		        document.add(image2);
			    
			    
		    } 
		    catch (BadElementException e)
		    {
		        e.printStackTrace();
		     }
		    catch (MalformedURLException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (DocumentException e)
		    {
		        e.printStackTrace();
		    }
		    
		    try 
		    {
		    	image3 = Image.getInstance(myimage3);
		    	// Fixed 510 by 300 points for the third image, also ignoring aspect ratio.
		    	image3.scaleAbsolute(510f, 300f);
		    	
			    
			    document.add(image3);
		    } 
		    catch (BadElementException e)
		    {
		        e.printStackTrace();
		     }
		    catch (MalformedURLException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (DocumentException e)
		    {
		        e.printStackTrace();
		    }
		    
		    try 
		    {
		    	image4 = Image.getInstance(myimage4);
		    	// The photo slot is fixed at 250 by 300 points, narrower than the other images.
		    	image4.scaleAbsolute(250f, 300f);
		    	
			    
			    document.add(image4);
		    } 
		    catch (BadElementException e)
		    {
		        e.printStackTrace();
		     }
		    catch (MalformedURLException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (IOException e)
		    {
		        e.printStackTrace();
		    } 
		    catch (DocumentException e)
		    {
		        e.printStackTrace();
		    }
		    
		    
		    // close writes out the file; the method still returns true when some or all images
		    // failed to load, so a nearly empty PDF counts as success.
		    document.close();
		 return true;
	}
	
	
	
	/**
	 * Three-image layout used when nid2 is missing; the task passes SAF, NID and photo, so the
	 * third argument is the photo.
	 */
	public boolean CreatePdfWithoutNidPart2(String Path,String myimage1,String myimage2,String myimage3)
	{
			document = new Document();
			try 
			{
			    PdfWriter.getInstance(document, new FileOutputStream(Path));
			} 
			catch (FileNotFoundException e) 
			{
			    e.printStackTrace();
			    return false;
			} 
			catch (DocumentException e) 
			{
			    e.printStackTrace();
			    return false;
			}
			 document.open();
			 
			 try 
			    {
			    	Rectangle rectangle = document.getPageSize();
			    	image1 = Image.getInstance(myimage1);	
			    	image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight()-75);
			    	
				    
				    document.add(image1);
				    
				    
			    } 
			    catch (BadElementException e)
			    {
			        e.printStackTrace();
			     }
			    catch (MalformedURLException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (IOException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (DocumentException e)
			    {
			        e.printStackTrace();
			    }
			    
			 
			 try 
				    {
				    	Rectangle rectangle1 = document.getPageSize();
				    	image2 = Image.getInstance(myimage2);	
				    	image2.scaleAbsolute(rectangle1.getWidth()-75, rectangle1.getHeight()-75);
				    	
				        
				        document.add(image2);
					    
					    
				    } 
				    catch (BadElementException e)
				    {
				        e.printStackTrace();
				     }
				    catch (MalformedURLException e)
				    {
				        e.printStackTrace();
				    } 
				    catch (IOException e)
				    {
				        e.printStackTrace();
				    } 
				    catch (DocumentException e)
				    {
				        e.printStackTrace();
				    }   
			 
			    try 
			    {
				 
				    image3 = Image.getInstance(myimage3);	
				    // 250 by 300 points matches the photo slot of the four-image layout.
				    image3.scaleAbsolute(250f, 300f);
				    
				    document.add(image3);
				    
				    
			    } 
			    catch (BadElementException e)
			    {
			        e.printStackTrace();
			     }
			    catch (MalformedURLException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (IOException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (DocumentException e)
			    {
			        e.printStackTrace();
			    }
			    
			 // As in CreatePdf, true is returned even when every image was skipped.
			 document.close();
			 
		   return true;
	}
	
	
	/**
	 * Two-image layout used when both nid2 and photo are missing; both images get the full-page
	 * size, 520 by 767 points on A4.
	 */
	public boolean CreatePdfWithoutPhotoAndPart2(String Path,String myimage1,String myimage2)
	{
			document = new Document();
			try 
			{
			    PdfWriter.getInstance(document, new FileOutputStream(Path));
			} 
			catch (FileNotFoundException e) 
			{
			    e.printStackTrace();
			    return false;
			} 
			catch (DocumentException e) 
			{
			    e.printStackTrace();
			    return false;
			}
			 document.open();
			 
			 try 
			    {
			    	Rectangle rectangle = document.getPageSize();
			    	image1 = Image.getInstance(myimage1);	
			    	image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight()-75);
			    	
				    
				    document.add(image1);
				    
				    
			    } 
			    catch (BadElementException e)
			    {
			        e.printStackTrace();
			     }
			    catch (MalformedURLException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (IOException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (DocumentException e)
			    {
			        e.printStackTrace();
			    }
			    
			 
			 try 
				    {
				    	Rectangle rectangle1 = document.getPageSize();
				    	image2 = Image.getInstance(myimage2);	
				    	image2.scaleAbsolute(rectangle1.getWidth()-75, rectangle1.getHeight()-75);
				    	
				        
				        document.add(image2);
					    
					    
				    } 
				    catch (BadElementException e)
				    {
				        e.printStackTrace();
				     }
				    catch (MalformedURLException e)
				    {
				        e.printStackTrace();
				    } 
				    catch (IOException e)
				    {
				        e.printStackTrace();
				    } 
				    catch (DocumentException e)
				    {
				        e.printStackTrace();
				    }   
			 
			   
			    
			 document.close();
			 
		   return true;
	}
	
	/**
	 * Three-image layout used when the photo is missing; the third argument is nid2 and gets the
	 * 510 by 300 slot it has in the four-image layout.
	 */
	public boolean CreatePdfWithoutPhoto(String Path,String myimage1,String myimage2,String myimage3)
	{
			document = new Document();
			try 
			{
			    PdfWriter.getInstance(document, new FileOutputStream(Path));
			} 
			catch (FileNotFoundException e) 
			{
			    e.printStackTrace();
			    return false;
			} 
			catch (DocumentException e) 
			{
			    e.printStackTrace();
			    return false;
			}
			 document.open();
			 
			 try 
			    {
			    	Rectangle rectangle = document.getPageSize();
			    	image1 = Image.getInstance(myimage1);	
			    	image1.scaleAbsolute(rectangle.getWidth()-75, rectangle.getHeight()-75);
			    	
				    
				    document.add(image1);
				    
				    
			    } 
			    catch (BadElementException e)
			    {
			        e.printStackTrace();
			     }
			    catch (MalformedURLException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (IOException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (DocumentException e)
			    {
			        e.printStackTrace();
			    }
			    
			 
			 try 
				    {
				    	Rectangle rectangle1 = document.getPageSize();
				    	image2 = Image.getInstance(myimage2);	
				    	image2.scaleAbsolute(rectangle1.getWidth()-75, rectangle1.getHeight()-75);
				    	
				        
				        document.add(image2);
					    
					    
				    } 
				    catch (BadElementException e)
				    {
				        e.printStackTrace();
				     }
				    catch (MalformedURLException e)
				    {
				        e.printStackTrace();
				    } 
				    catch (IOException e)
				    {
				        e.printStackTrace();
				    } 
				    catch (DocumentException e)
				    {
				        e.printStackTrace();
				    }   
			 
			   
			    try 
			    {
				    image3 = Image.getInstance(myimage3);	
				    image3.scaleAbsolute(510f, 300f);
				    
				    document.add(image3);
				    
				    
			    } 
			    catch (BadElementException e)
			    {
			        e.printStackTrace();
			     }
			    catch (MalformedURLException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (IOException e)
			    {
			        e.printStackTrace();
			    } 
			    catch (DocumentException e)
			    {
			        e.printStackTrace();
			    }
			    
			 document.close();
			 
		   return true;
	}
	
	
	
   /**
    * Four-image task. It runs in onPreExecute, doInBackground and onPostExecute order, with the
    * middle step on a worker thread and the others on the UI thread.
    */
   class PdfSubmit extends AsyncTask<String, String, String> 
   {
	
	   
	   @Override
	    protected void onPreExecute() 
	    {
	       super.onPreExecute();
	       
	       // A non-cancelable dialog keeps the user on this screen until onPostExecute dismisses
	       // it.
	       pDialog = new ProgressDialog(UssdPdfSubmitActivity.this);
	       pDialog.setMessage("Making Pdf Please wait.");
	       pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       pDialog.setIndeterminate(false);
	       pDialog.setCancelable(false);
	       pDialog.show();
	    }
       
	    /**
	     * Returns null on success or a message on failure; onPostExecute treats any non-null value
	     * as an error to show. The varargs are not read.
	     */
	    protected String doInBackground(String... args) 
	     {
	    	 
	    	  if (!CreatePdf(pdfPath,_saf,_nid,_nid_one,_photo)) return "Pdf Not Created";
	    	  
	    	  // The columns are _id, path, format, pending_status, msisdn and time. A null _id
	    	  // lets SQLite assign the next rowid. timeOfDay holds only hour and minute.
	    	  myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[] { pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay });
	    	  // Marks every request row for this number; when no row matches, the update changes
	    	  // nothing and does not fail.
	    	  myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[] { status_pending, String.valueOf(_msisdn) });
	    	 
	    	  return null;
	     }
	    	 

	    protected void onPostExecute(String failure) 
	     {
	    	  // The dialog is dismissed first so it closes on both the error and success paths.
	    	  pDialog.dismiss();
	    	  if (failure != null) {
	    	  	submitButton.setEnabled(true);
	    	  	Toast.makeText(UssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
	    	  	return;
	    	  }
	    	  
	    	  // onPostExecute already runs on the UI thread, so runOnUiThread runs this Runnable
	    	  // at once.
	    	  runOnUiThread(new Runnable() {
		          public void run()
		          {
		        	 
		        	  // The images row is removed only after the PDF row is stored, so a failed
		        	  // build leaves it in place for another try. The image files themselves are
		        	  // not deleted.
		        	  myDB.execSQL("DELETE FROM images where msisdn=?", new Object[] { String.valueOf(_msisdn) });
		        	  
		        	  Toast.makeText(UssdPdfSubmitActivity.this, " Successfully Submited for Upload", Toast.LENGTH_LONG).show();
		        	  
		        	  Intent indd = new Intent(UssdPdfSubmitActivity.this, MenuActivity.class);
		      		  startActivity(indd);
		      		  // Finishing here means the same images can't be submitted twice from this
		      		  // screen.
		      		  finish();
		          }
		      });
          }
   }
   
   /**
    * Builds the SAF, NID and photo layout through CreatePdfWithoutNidPart2, then queues and cleans
    * up exactly like PdfSubmit.
    */
   class PdfSubmitWithoutNidPart2 extends AsyncTask<String, String, String> 
   {
	
	   
	   @Override
	    protected void onPreExecute() 
	    {
	       super.onPreExecute();
	       
	       pDialog = new ProgressDialog(UssdPdfSubmitActivity.this);
	       pDialog.setMessage("Making Pdf Please wait.");
	       pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       pDialog.setIndeterminate(false);
	       pDialog.setCancelable(false);
	       pDialog.show();
	    }
      
	    protected String doInBackground(String... args) 
	     {
	    	 
	    	  // The argument order matters: the photo must be third so it gets the 250 by 300
	    	  // slot.
	    	  if (!CreatePdfWithoutNidPart2(pdfPath,_saf,_nid,_photo)) return "Pdf Not Created";
	    	  
	    	  // Same pdfs_table row as the four-image task; nothing in the row records which
	    	  // layout was used.
	    	  myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[] { pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay });
	    	  myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[] { status_pending, String.valueOf(_msisdn) });
	    	  
	    	  return null;
	     }
	    	 
	    
	    protected void onPostExecute(String failure) 
	     {
	    	  pDialog.dismiss();
	    	  if (failure != null) {
	    	  	submitButton.setEnabled(true);
	    	  	Toast.makeText(UssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
	    	  	return;
	    	  }
	    	  
	    	  runOnUiThread(new Runnable() {
		          public void run()
		          {
		        	 
		        	  // Cleanup, message and return to the menu run only on success, as in
		        	  // PdfSubmit.
		        	  myDB.execSQL("DELETE FROM images where msisdn=?", new Object[] { String.valueOf(_msisdn) });
		        	  
		        	  Toast.makeText(UssdPdfSubmitActivity.this, "Successfully Submited for Upload", Toast.LENGTH_LONG).show();
		        	  
		        	  Intent indd = new Intent(UssdPdfSubmitActivity.this, MenuActivity.class);
		      		  startActivity(indd);
		      		  finish();
		          }
		      });
           }
   }
   
   /**
    * Builds the SAF, NID and nid2 layout through CreatePdfWithoutPhoto, then queues and cleans up
    * like PdfSubmit.
    */
   class PdfSubmitWithoutPhoto extends AsyncTask<String, String, String> 
   {
	
	   
	   @Override
	    protected void onPreExecute() 
	    {
	       super.onPreExecute();
	       
	       pDialog = new ProgressDialog(UssdPdfSubmitActivity.this);
	       pDialog.setMessage("Making Pdf Please wait.");
	       pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       pDialog.setIndeterminate(false);
	       pDialog.setCancelable(false);
	       pDialog.show();
	    }
       
	    protected String doInBackground(String... args) 
	     {
	    	 
	    	  // nid2 goes third so it gets the 510 by 300 slot.
	    	  if (!CreatePdfWithoutPhoto(pdfPath,_saf,_nid,_nid_one)) return "Pdf Not Created";
	    	  
	    	  myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[] { pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay });
	    	  myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[] { status_pending, String.valueOf(_msisdn) });
	    	  
	    	  return null;
	     }
	    	 
	    
	    protected void onPostExecute(String failure) 
	     {
	    	  pDialog.dismiss();
	    	  if (failure != null) {
	    	  	submitButton.setEnabled(true);
	    	  	Toast.makeText(UssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
	    	  	return;
	    	  }
	    	  
	    	  runOnUiThread(new Runnable() {
		          public void run()
		          {
		        	 
		        	  // Deleting by number removes every images row for it, not just the one whose
		        	  // paths were read in onCreate.
		        	  myDB.execSQL("DELETE FROM images where msisdn=?", new Object[] { String.valueOf(_msisdn) });
		        	  
		        	  Toast.makeText(UssdPdfSubmitActivity.this, " Successfully Submited for Upload", Toast.LENGTH_LONG).show();
		        	  
		        	  Intent indd = new Intent(UssdPdfSubmitActivity.this, MenuActivity.class);
		      		  startActivity(indd);
		      		  finish();
		          }
		      });
           }
   }
   
   /**
    * Builds the two-image SAF and NID layout through CreatePdfWithoutPhotoAndPart2 and then queues
    * and cleans up like PdfSubmit.
    */
   class PdfSubmitWithoutPhotoAndPart2 extends AsyncTask<String, String, String> 
   {
	
	   
	   @Override
	    protected void onPreExecute() 
	    {
	       super.onPreExecute();
	       
	       pDialog = new ProgressDialog(UssdPdfSubmitActivity.this);
	       pDialog.setMessage("Making Pdf Please wait.");
	       pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	       pDialog.setIndeterminate(false);
	       pDialog.setCancelable(false);
	       pDialog.show();
	    }
       
	    protected String doInBackground(String... args) 
	     {
	    	 
	    	  // Only the two paths are passed; nid2 and photo are null here by the submit button's
	    	  // choice.
	    	  if (!CreatePdfWithoutPhotoAndPart2(pdfPath,_saf,_nid)) return "Pdf Not Created";
	    	  
	    	  myDB.execSQL("INSERT INTO pdfs_table Values (null,?,?,?,?,?);", new Object[] { pdfPath, ourPdfFormat, pending, String.valueOf(_msisdn), timeOfDay });
	    	  myDB.execSQL("UPDATE others_retailer_request SET pending_status = ? WHERE msisdn = ?", new Object[] { status_pending, String.valueOf(_msisdn) });
	    	  
	    	  return null;
	     }
	    	 
	    
	    protected void onPostExecute(String failure) 
	     {
	    	  pDialog.dismiss();
	    	  // On failure the images row and the screen stay as they were, so the user can tap
	    	  // Submit again.
	    	  if (failure != null) {
	    	  	submitButton.setEnabled(true);
	    	  	Toast.makeText(UssdPdfSubmitActivity.this, failure, Toast.LENGTH_LONG).show();
	    	  	return;
	    	  }
	    	  
	    	  runOnUiThread(new Runnable() {
		          public void run()
		          {
		        	 
		        	  // Success path: drop the images row, confirm with a toast and return to
		        	  // MenuActivity.
		        	  myDB.execSQL("DELETE FROM images where msisdn=?", new Object[] { String.valueOf(_msisdn) });
		        	  
		        	  Toast.makeText(UssdPdfSubmitActivity.this, " Successfully Submited for Upload", Toast.LENGTH_LONG).show();
		        	  
		        	  Intent indd = new Intent(UssdPdfSubmitActivity.this, MenuActivity.class);
		      		  startActivity(indd);
		      		  finish();
		          }
		      });
           }
   }
	   
}
