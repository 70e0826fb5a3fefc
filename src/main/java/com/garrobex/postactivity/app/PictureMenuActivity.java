/*
 * Offers a menu to take a photo, preview earlier images, or bundle stored pictures into one PDF.
 * onCreate opens or creates the local test_db1 database, makes sure the picture_add table with
 * text columns _id and path exists, and stores the handle in the static myDB that the PDF handler
 * queries. The PDF handler writes a title paragraph and then one image per table row, loading each
 * from the images folder on external storage by its stored path. It empties the table once the
 * document is closed.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Locale;

public class PictureMenuActivity extends Activity
{
	Button TakePhotoButton, ImagePreviewButton, PdfButton;
	/**
	 * Static, so the handle outlives one instance; onCreate reopens and reassigns it every time it
	 * runs.
	 */
	public static SQLiteDatabase myDB = null;
	
	Document document;
	Image image1;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_menu);
        
        myDB = openOrCreateDatabase("test_db1", SQLiteDatabase.CREATE_IF_NECESSARY , null);
		// Version 1 and the device's default locale are set on each open; the table is created
		// with IF NOT EXISTS, so reopening keeps the existing rows.
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		
		myDB.execSQL("CREATE TABLE IF NOT EXISTS picture_add ( _id TEXT, path TEXT);");
        
		TakePhotoButton  = (Button) findViewById(R.id.buttonTakePhoto);
		ImagePreviewButton  = (Button) findViewById(R.id.buttonPreviewPreviousImage);
        PdfButton  = (Button) findViewById(R.id.buttonCreatePdf);
        
    	// Photo taking and preview start other activities without finishing this one, so Back
    	// returns to this menu.
    	TakePhotoButton.setOnClickListener(new View.OnClickListener() 
    	{
             public void onClick(View v) 
             {
                    Intent takePhotoIntent = new Intent(PictureMenuActivity.this, TakePhotoActivity.class);
                    startActivity(takePhotoIntent);
                   
            }                  
        });
    	
    	ImagePreviewButton.setOnClickListener(new View.OnClickListener() 
    	{
             public void onClick(View v) 
             {
                    Intent takePhotoIntent = new Intent(PictureMenuActivity.this, PictureShow.class);
                    startActivity(takePhotoIntent);
                   
            }                  
        });

    	// builds a PDF of all stored pictures, then clears the picture table
    	PdfButton.setOnClickListener(new View.OnClickListener() 
    	{
             public void onClick(View v) 
             {
            	 
            	 // Fixed output path; each click overwrites the same file.
            	 String mypdf1 = "/mnt/sdcard/Testing_mm.pdf";
      
            	 
            		Document document = new Document();
          	    try 
          	    {
          	      // The writer must be bound before document.open(); if the file can't be opened
          	      // the handler returns early, so the table rows are kept.
          	      PdfWriter.getInstance(document, new FileOutputStream(mypdf1));
          	    } 
          	    catch (FileNotFoundException e) 
          	    {
          	      e.printStackTrace();
          	      Toast.makeText(PictureMenuActivity.this, "Pdf Not Created", Toast.LENGTH_LONG).show();
          	      return;
          	    } 
          	    catch (DocumentException e) {
          	      e.printStackTrace();
          	      Toast.makeText(PictureMenuActivity.this, "Pdf Not Created", Toast.LENGTH_LONG).show();
          	      return;
          	    }

          	    document.open();
          	    try {
          	      // A failure to add the title is printed and ignored, so the images are still
          	      // written.
          	      document.add(new Paragraph("Garrobex App"));
          	    } catch (DocumentException e) {
          	      e.printStackTrace();
          	    }
          	    
          	   Cursor c = myDB.rawQuery("SELECT * FROM picture_add", null);
          	   
			    // moveToFirst() is false on an empty table, and then the PDF holds only the title.
			    if (c != null)
			        if (c.moveToFirst())
			        {
			            do
			            {
			            	
							 // The stored path is relative and is appended to the images folder; a
							 // row with path "a.jpg" loads "/mnt/sdcard/images/a.jpg".
							 String myimage = c.getString(c.getColumnIndex("path"));
          	
          	   try
	 {
          	       // Errors for a single image are printed and skipped, so one missing file does
          	       // not stop the rest; image1 is reused for every row.
          	       image1 = Image.getInstance("/mnt/sdcard/images/"+myimage);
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
      	   
			            	
			            }
			            while (c.moveToNext());
			            
			            
			        }
			    c.close();
			    // Closing the document finishes writing the file.
			    document.close();
			    
			    Toast.makeText(PictureMenuActivity.this, "Successfully Pdf", Toast.LENGTH_LONG).show();
			    
			    // Rows are deleted after the PDF is closed, including rows whose images failed to
			    // load, so a row is placed in at most one PDF.
			    myDB.execSQL("DELETE FROM picture_add");
          	 
             } 
            
        });
    	
	}

}
