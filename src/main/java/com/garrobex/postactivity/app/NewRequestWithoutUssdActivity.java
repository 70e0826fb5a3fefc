/*
 * Collects a subscriber number typed twice, or filled from an incoming extra or a barcode scan,
 * and moves on only when both entries agree and the number has an accepted shape. onCreate binds
 * the views, prefills both fields from the "_getMsisdn" extra, and wires four buttons: Back and
 * Home return to MenuActivity and finish, Next validates, and the scan button starts an external
 * scanner whose reply arrives in onActivityResult. Validation reads the fields at click time and
 * keeps its intermediate strings in the public fields. A passing number goes to
 * WithoutUssdNext1Activity under the "getMsisdn" extra, and then this screen finishes.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class NewRequestWithoutUssdActivity extends Activity {
	Button BackButton,HomeButton,NextButton,BarcodeScanerBtn;
    /**
     * Hold the two typed numbers and the two- and three-character prefixes from the last Next
     * click; all four are rewritten on each click.
     */
    public String MsisdnStr,ReMsisdnStr,AddReMsisdnStr,AddReMsisdnStr1;
	EditText MsisdnEd, ReMsisdnEd;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_request_ussd);
		
		BackButton  = (Button) findViewById(R.id.buttonBack);
		NextButton  = (Button) findViewById(R.id.buttonNext);
		HomeButton  = (Button) findViewById(R.id.buttonHome);
		BarcodeScanerBtn  = (Button) findViewById(R.id.buttonDetectMsisdn);
		
		MsisdnEd  = (EditText) findViewById(R.id.editTextEnterMsisdn);
		ReMsisdnEd  = (EditText) findViewById(R.id.editTextReEnterMsisdn);

		// Extras are optional; when present, the same "_getMsisdn" value goes into both fields, so
		// a prefilled number already passes the match check.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			String getMsisdn = b.getString("_getMsisdn");
			
			MsisdnEd.setText(getMsisdn);
			ReMsisdnEd.setText(getMsisdn);
		}
				
		// Back and Home do the same thing: start MenuActivity and finish, so this screen is not
		// left on the back stack.
		BackButton.setOnClickListener(new View.OnClickListener() 
        {                     
             public void onClick(View v) 
             {
                    Intent backIntent = new Intent(NewRequestWithoutUssdActivity.this, MenuActivity.class);                    
                    startActivity(backIntent);
                    finish();   
             }
        });
		
		HomeButton.setOnClickListener(new View.OnClickListener() 
        {
             public void onClick(View v) 
             {
                    Intent backIntent = new Intent(NewRequestWithoutUssdActivity.this, MenuActivity.class);
                    startActivity(backIntent);
                    finish();
                   
            }                  
        });
		
		NextButton.setOnClickListener(new View.OnClickListener() 
        {
             public void onClick(View v) 
             {
            	 // Both strings are read fresh on every click; the prefixes below come from the
            	 // re-entered field only, and the first field matters only in the equality check.
            	 MsisdnStr = MsisdnEd.getText().toString();
            	 ReMsisdnStr = ReMsisdnEd.getText().toString();

            	 // first two characters of the re-entered number
            	 char[] code1 = ReMsisdnStr.toCharArray();
               	 int k;
               	 char[] firstTwo = new char[6];
               	
               	 // The loop runs length-1 times and copies the same two characters on each pass;
               	 // for input shorter than two characters it never runs, the array keeps its zero
               	 // chars, and the prefix can't equal "19".
               	 for (k = 1; k < code1.length; k++) 
               	 {
               		firstTwo[0 ] = code1[0];
               		firstTwo[1 ] = code1[1];
               		
               	 }
               	AddReMsisdnStr = ""+firstTwo[0 ]+firstTwo[1 ];              	
            	
               	// first three characters of the re-entered number
               	char[] code7 = ReMsisdnStr.toCharArray();
              	 int o;
              	 char[] firstThree = new char[6];
              	
              	 // The extra length > 2 condition keeps code7[2] in range; for one- or
              	 // two-character input the body is skipped and the prefix stays made of zero
              	 // chars.
              	 for (o = 1; o < code7.length && code7.length > 2; o++) 
              	 {
              		firstThree[0] = code7[0];
              		firstThree[1] = code7[1];
              		firstThree[2] = code7[2];	
             	 }
              	AddReMsisdnStr1 = ""+firstThree[0]+firstThree[1]+firstThree[2];
               	 
              	// accepted forms: 19 followed by 8 digits, or 019 followed by 8 digits
               	if(AddReMsisdnStr.equals("19"))
               	{
               		 // Example: "1912345678" has prefix "19" and length 10, so it goes on to the
               		 // match check; "191234567" has 9 characters and gets the wrong-number toast.
               		 if(ReMsisdnStr.length() != 10)
               		 {
               			Toast.makeText(NewRequestWithoutUssdActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();
               		 }
               		 else
               		 {	 if(!MsisdnStr.equals(ReMsisdnStr))
                    	 {
                    		 Toast.makeText(NewRequestWithoutUssdActivity.this, "MSISDN does not Match", Toast.LENGTH_LONG).show();
                    	 }
                    	 else 
                    	 {
                    		 	// Only the re-entered value is passed on, and at this point it
                    		 	// equals the first entry.
                    		 	Intent indd = new Intent(NewRequestWithoutUssdActivity.this,WithoutUssdNext1Activity.class);
                    		 	indd.putExtra("getMsisdn", ReMsisdnStr);
                    			startActivity(indd);   
                    			finish();
                    	 }
                    	 
               		 }
               	}             	
               	else if(AddReMsisdnStr1.equals("019"))
               	{	
               		 // Reached only when the first two characters are not "19"; "01912345678" has
               		 // two-character prefix "01", three-character prefix "019" and length 11, so
               		 // it passes this check.
               		 if(ReMsisdnStr.length() != 11)
               		 {
               			Toast.makeText(NewRequestWithoutUssdActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();
               		 }
               		 else
               		 {	 if(!MsisdnStr.equals(ReMsisdnStr))
                    	 {
                    		 Toast.makeText(NewRequestWithoutUssdActivity.this, "MSISDN does not Match", Toast.LENGTH_LONG).show();
                    	 }
                    	 else 
                    	 {
                    		 	Intent indd = new Intent(NewRequestWithoutUssdActivity.this,WithoutUssdNext1Activity.class);
                    		 	indd.putExtra("getMsisdn", ReMsisdnStr);
                    			startActivity(indd);   
                    			finish();
                    	 }
                    	 
               		 }

               	}
               	else
               	{
               		// Any other start lands here, including empty or one-character input.
               		Toast.makeText(NewRequestWithoutUssdActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();
               	}  
             }                  
        });
		

		BarcodeScanerBtn.setOnClickListener(new View.OnClickListener() 
        {
             public void onClick(View v) 
             {
            	 // A null SCAN_MODE puts the key in the intent with no value; request code 0 is
            	 // what onActivityResult checks for.
            	 String stringDesiredBarcodeFormats = null;
            	 
            	 
				Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                intent.putExtra("SCAN_MODE", stringDesiredBarcodeFormats);
				// startActivityForResult throws ActivityNotFoundException when no installed app
				// handles the SCAN action, and that case becomes a toast instead of a crash.
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(NewRequestWithoutUssdActivity.this, "Barcode Scanner Not Found", Toast.LENGTH_LONG).show();
				}
            }                  
        });
	
	}
	
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	     {
	          // Only request code 0 from the scan button is handled, and only a successful result;
	          // a cancelled scan leaves the fields unchanged.
	          if (requestCode == 0) 
	          {
	              if (resultCode == RESULT_OK) 
	              {
	                  String contents = intent.getStringExtra("SCAN_RESULT");
	                  
	                  // The scanned text fills both fields so they already match, but it still has
	                  // to pass the prefix and length checks on Next.
	                  MsisdnEd.setText(contents);
	                  ReMsisdnEd.setText(contents);
	              
	              } 
	          }
	      }
	
}
