/*
 * Asks for a seven-character retailer code twice and continues to RetailerActivity only when both
 * entries agree after a leading lowercase 'r' is raised to 'R'. onCreate binds the views, prefills
 * both fields from the "_getOtherRetailer" extra, and sends Back and Home to MenuActivity while
 * finishing this screen. The Next handler checks the re-entered length first and builds a
 * normalised code from it. It then checks the first entry's length and normalises it the same way,
 * keeping every intermediate character and code in the public fields. Matching codes go out under
 * "_getOtherRetailer"; any failure shows a toast and leaves the screen open.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class OtherRetailerActivity extends Activity {
	

	Button NextButton,BackButton,HomeButton,DetectBtn;
	public String NidStr,AddRetailerStr,ReOtherRetailerStr,OtherRetailerStr,MsisdnStr;
	
	TextView MSISDNTv;
	/**
	 * One-character strings of the first and re-entered codes, overwritten on each Next click that
	 * passes the length checks and joined back into OtherRetailerCode1 and OtherRetailerCode.
	 */
	public String enteredChar0,enteredChar1,enteredChar2,enteredChar3,enteredChar4,enteredChar5,enteredChar6;
	public String reChar0,reChar1,reChar2,reChar3,reChar4,reChar5,reChar6;
	/**
	 * Set to "R" only when the matching code begins with lowercase 'r'; it keeps that value
	 * afterwards, but it is read only inside the branch that sets it.
	 */
	public String reFirstChar = null;
	public String enteredFirstChar = null;
	/**
	 * Normalised re-entered and first-entered codes; the Next handler compares these two and
	 * forwards OtherRetailerCode.
	 */
	public String OtherRetailerCode = null;
	public String OtherRetailerCode1 = null;
	public String codePart1, codePart2, codePart3, codePart4, codePart5, codePart6, codePart7, codePart8, codePart11, codePart21, codePart31;
	
	EditText OtherRetailerEd, ReOtherRetailerEd;
	
	/**
	 * Reallocated with seven slots on each Next click before being filled.
	 */
	char reChars[];
	char enteredChars[];
	int codeNumber1,codeNumber2,codeNumber3,codeNumber4,codeNumber5,codeNumber6;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_retailer);
		
		NextButton  = (Button) findViewById(R.id.buttonNext);
		BackButton  = (Button) findViewById(R.id.buttonBack);
		HomeButton  = (Button) findViewById(R.id.buttonHome);
		
		OtherRetailerEd  = (EditText) findViewById(R.id.editTextOtherRetailer);
		ReOtherRetailerEd  = (EditText) findViewById(R.id.editTextReOtherRetailer);
		
		// Both fields get the same extra value, so a prefilled code passes the match check without
		// retyping.
		Bundle b = getIntent().getExtras();
		if(b != null)
		{
			String getOtherRetailer = b.getString("_getOtherRetailer");
			
			OtherRetailerEd.setText(getOtherRetailer);
			ReOtherRetailerEd.setText(getOtherRetailer);
		}
				
		HomeButton.setOnClickListener(new View.OnClickListener() 
        {
             public void onClick(View v) 
             {
                    Intent backIntent = new Intent(OtherRetailerActivity.this, MenuActivity.class);
                    startActivity(backIntent);
                    finish();
                   
            }                  
        });
		
		BackButton.setOnClickListener(new View.OnClickListener() 
        {                     
             public void onClick(View v) 
             {
                    Intent backIntent = new Intent(OtherRetailerActivity.this, MenuActivity.class);
                    startActivity(backIntent);
                    finish();   
             }
        });
		NextButton.setOnClickListener(new View.OnClickListener() 
        {
             public void onClick(View v) 
             {
            	 
            	 
            	 OtherRetailerStr = OtherRetailerEd.getText().toString();
              	 ReOtherRetailerStr = ReOtherRetailerEd.getText().toString();
            	 
            	 
            	 // The re-entered code must be exactly 7 characters. This is what keeps
            	 // reEnteredCode[0..6] in range below.
            	 if(ReOtherRetailerStr.length() != 7)
            	 {
            		 // Shown before either code is split; this is the only check that rejects an
            		 // empty or short re-entry.
            		 Toast.makeText(OtherRetailerActivity.this, "Please Enter Correct Retailer Code", Toast.LENGTH_LONG).show();
            	 }
            	 else 
            	 {

            		 // split the re-entered code into characters, upper-casing a leading 'r'
            		 char[] reEnteredCode = ReOtherRetailerStr.toCharArray();
                     int k;
                     reChars = new char[7];
             
                     // With exactly seven characters the body runs six times and copies the same
                     // seven characters on each pass, so the result is the same as after one pass.
                     for (k = 1; k < reEnteredCode.length; k++) 
                     {
                    	 reChars[0] = reEnteredCode[0];
                    	 reChars[1] = reEnteredCode[1];
                    	 reChars[2] = reEnteredCode[2];
                    	 reChars[3] = reEnteredCode[3];
                    	 reChars[4] = reEnteredCode[4];
                    	 reChars[5] = reEnteredCode[5];
                    	 reChars[6] = reEnteredCode[6];
                 
                    	 reChar0 = String.valueOf(reChars[0]);
                    	 reChar1 = String.valueOf(reChars[1]);
                    	 reChar2 = String.valueOf(reChars[2]);
                    	 reChar3 = String.valueOf(reChars[3]);
                    	 reChar4 = String.valueOf(reChars[4]);
                    	 reChar5 = String.valueOf(reChars[5]);
                    	 reChar6 = String.valueOf(reChars[6]);
                     
                     }
                     
                     
                     
                     
                     // Only a lowercase 'r' in first place is changed, and the other characters
                     // keep their case. Example: "r123456" becomes "R123456", but "r12345a"
                     // becomes "R12345a" and still differs from "R12345A".
                     if(reChar0.equals("r"))
             		 {
             		   reFirstChar = "R";
             		   OtherRetailerCode = reFirstChar+reChar1+reChar2+reChar3+reChar4+reChar5+reChar6;
             		 }
                     else
                     {
                    	 OtherRetailerCode = reChar0+reChar1+reChar2+reChar3+reChar4+reChar5+reChar6;
                    	 
                     }
                     
                     // Logs the normalised re-entered code at debug level.
                     Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJ", "OOOOOOOOOOOOOOOOOOOOOOOOOO"+OtherRetailerCode);
             		 
                     // The first code must have 7 characters too, so a longer one does not match.
                     if(OtherRetailerStr.length() != 7)
                     {
                    	 Toast.makeText(OtherRetailerActivity.this, "Retailer code does not match", Toast.LENGTH_LONG).show();
                    	 // Returning before the character copy keeps enteredCode[0..6] from being
                    	 // read on a shorter first entry.
                    	 return;
                     }
                     
                     // same for the first entered code
            		 char[] enteredCode = OtherRetailerStr.toCharArray();
                     int j;
                     enteredChars = new char[7];
             
                     // Same six-pass copy as above, now applied to the first entry.
                     for (j = 1; j < enteredCode.length; j++) 
                     {
                    	 enteredChars[0] = enteredCode[0];
                    	 enteredChars[1] = enteredCode[1];
                    	 enteredChars[2] = enteredCode[2];
                    	 enteredChars[3] = enteredCode[3];
                    	 enteredChars[4] = enteredCode[4];
                    	 enteredChars[5] = enteredCode[5];
                    	 enteredChars[6] = enteredCode[6];
                 
                    	 enteredChar0 = String.valueOf(enteredChars[0]);
                    	 enteredChar1 = String.valueOf(enteredChars[1]);
                    	 enteredChar2 = String.valueOf(enteredChars[2]);
                    	 enteredChar3 = String.valueOf(enteredChars[3]);
                    	 enteredChar4 = String.valueOf(enteredChars[4]);
                    	 enteredChar5 = String.valueOf(enteredChars[5]);
                    	 enteredChar6 = String.valueOf(enteredChars[6]);
                    	 
                     }
                     
                     // Normalises the first entry the same way, so "r123456" typed once and
                     // "R123456" typed again compare equal.
                     if(enteredChar0.equals("r"))
                 	{
                 	  enteredFirstChar = "R";
                 	  OtherRetailerCode1 = enteredFirstChar+enteredChar1+enteredChar2+enteredChar3+enteredChar4+enteredChar5+enteredChar6;
                 	}
                     else
                     {
                         OtherRetailerCode1 = enteredChar0 + enteredChar1+enteredChar2+enteredChar3+enteredChar4+enteredChar5+enteredChar6;
                     }
                     Log.d("JJJJJJJJJJJJJJJJJJJJJJJJJJ", "Aaaaaaaaaaaaaaaaaaaaaa"+OtherRetailerCode1);
                    
            		// Apart from the first character the comparison is exact and case-sensitive;
            		// for example, "R00A001" against "R00a001" fails and shows the mismatch toast.
            		if(OtherRetailerCode.equals(OtherRetailerCode1)) 
            		{
            			Intent indd = new Intent(OtherRetailerActivity.this, RetailerActivity.class);
            			// Uses the same key that onCreate reads, and sends the normalised
            			// re-entered code rather than the raw text.
            			indd.putExtra("_getOtherRetailer", OtherRetailerCode);
            			startActivity(indd);
            			finish();
            		}
            		else 
            		{
            			Toast.makeText(OtherRetailerActivity.this, "Retailer code does not match", Toast.LENGTH_LONG).show();
            		
            		} 
            		
            	 }
            	
                    
            }    
        
        });
		
		
		
	}

	

}
