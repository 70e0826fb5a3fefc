/*
 * Collects a subscriber number, typed twice or scanned. It checks the number's prefix and length
 * and that both entries match, then passes it with the other-retailer value to
 * RetailerNext1Activity. onCreate prefills both fields from a msisdn_ extra and keeps
 * _getOtherRetailer to pass forward or back. The scan button launches an external ZXing scanner
 * with request code 0, and onActivityResult copies the scanned text into both fields. Next accepts
 * a 10-character number starting 19 or an 11-character number starting 019; anything else shows a
 * toast and stays on screen.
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

public class RetailerActivity extends Activity
{
	Button BarcodeScanerBtn,BackButton,NextButton,HomeButton;  
	EditText MsisdnEd,ReMsisdnEd;
	public String MsisdnStr,ReMsisdnStr,ReOtherRetailerStr;
	public String	AddReMsisdnStr;
	public String	AddReMsisdnStr1;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_retailer_request);		
		// Declared final only so the scan listener can capture it; it is sent unchanged as the
		// SCAN_MODE extra.
		final String stringDesiredBarcodeFormats = null;
		BackButton=(Button)findViewById(R.id.buttonBack);
		NextButton=(Button)findViewById(R.id.buttonNext);
		HomeButton=(Button)findViewById(R.id.buttonHome);	
		    BarcodeScanerBtn = (Button) findViewById(R.id.buttonDetectMsisdn);	
		    MsisdnEd=(EditText)findViewById(R.id.editTextEnterMsisdn);	
		    ReMsisdnEd=(EditText)findViewById(R.id.editTextReEnterMsisdn);	
		    Bundle extras = getIntent().getExtras();
		    // Read outside the extras check; getStringExtra gives null when the extra is absent,
		    // and Back and Next pass that null on.
		    ReOtherRetailerStr = getIntent().getStringExtra("_getOtherRetailer");
			if (extras != null) 
			{
	       // Any extras bundle triggers this prefill, and both fields get the same value, so they
	       // start out matching.
	       String getMsisdn = extras.getString("msisdn_");
	     	    MsisdnEd.setText(getMsisdn);		    
	     	   ReMsisdnEd.setText(getMsisdn);		    
			}	      
/***************** Home button set Onclick Listener ****************/		
			HomeButton.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v){
			Intent backIntent=new Intent(RetailerActivity.this,MenuActivity.class);
			startActivity(backIntent);
			finish();
				      }
				});			
/***************** back button set Onclick Listener ****************/		
			BackButton.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v){
			// Back opens OtherRetailerActivity without finishing, so this screen stays on the back
			// stack.
			Intent backIntent=new Intent(RetailerActivity.this,OtherRetailerActivity.class);
			 backIntent.putExtra("_getOtherRetailer", ReOtherRetailerStr);
			startActivity(backIntent);
				      }
				});
			NextButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					ReMsisdnStr = ReMsisdnEd.getText().toString();	
					MsisdnStr = MsisdnEd.getText().toString();						
					
					  // r gets the first two characters of the re-entered number. The loop body
					  // runs only when there are at least two, and every pass assigns the same
					  // values. For an empty or one-character entry, r keeps its default null
					  // characters, so the prefix cannot equal 19.
					  char[] r = new char[6];
						char[] msisdnWord2 = ReMsisdnStr.toCharArray();
						    for(int i=1;i<msisdnWord2.length;i++){
						    	r[0]= msisdnWord2[0];
						    	r[1]= msisdnWord2[1];
						        }
						        AddReMsisdnStr = ""+r[0]+r[1]+"";		

				char[] r1 = new char[6];
				char[] msisdnWord3 = ReMsisdnStr.toCharArray();
				    // the third character is only read when the number has one
				    for(int i=2;i<msisdnWord3.length;i++){
				    	r1[0]= msisdnWord3[0];
				    	r1[1]= msisdnWord3[1];
				    	r1[2]= msisdnWord3[2];
				        }
				        // The three-character prefix reuses r for the first two characters and
				        // takes only the third from r1. For 01912345678 this gives 019 while
				        // AddReMsisdnStr is 01, so the first check fails and the second applies.
				        AddReMsisdnStr1 = ""+r[0]+r[1]+r1[2]+"";				

				      // Example: 1912345678 has prefix 19 and length 10, so it passes when the
				      // first field holds the same text; 191234567 fails on length.
				      if(AddReMsisdnStr.equals("19")){	
				    	  if(ReMsisdnStr.length()==10){
					    	// Prefix and length are checked only on the re-entered field; the
					    	// first field just has to equal it exactly.
					    	if(MsisdnStr.equals(ReMsisdnStr)){	
							Intent indd= new Intent(RetailerActivity.this,RetailerNext1Activity.class);
							indd.putExtra("msisdn_", ReMsisdnStr);
							indd.putExtra("_getOtherRetailer", ReOtherRetailerStr);
							startActivity(indd);
							finish();
						    		}else{
						Toast.makeText(RetailerActivity.this, "MSISDN does not Match", Toast.LENGTH_LONG).show();	
					   	     		}
						}else{
							Toast.makeText(RetailerActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();	
				       	   }
				     
				     }
				    else if(AddReMsisdnStr1.equals("019")){
				    	// With the leading 0 the number must be eleven characters, for example
				    	// 01912345678.
				    	if(ReMsisdnStr.length()==11){
				    	if(MsisdnStr.equals(ReMsisdnStr)){	
				Intent indd= new Intent(RetailerActivity.this,RetailerNext1Activity.class);
				indd.putExtra("msisdn_", ReMsisdnStr);
				indd.putExtra("_getOtherRetailer", ReOtherRetailerStr);
				startActivity(indd);
			finish();
			    		}else{
				Toast.makeText(RetailerActivity.this, "MSISDN does not Match", Toast.LENGTH_LONG).show();	
			   	     		}
			      		}else{
				Toast.makeText(RetailerActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();				       			      
					   }
				    }else{
				    	// Reached when neither prefix matches, including entries too short to have
				    	// one.
				    	Toast.makeText(RetailerActivity.this, "Please Enter Correct Garrobex MSISDN Number", Toast.LENGTH_LONG).show();			
				    }
				     
	     		     	   }	      	
				});						

/********************** QR code part *********************/

			BarcodeScanerBtn.setOnClickListener(new View.OnClickListener()
			{
			      @Override
			public void onClick(View v) 
			{
			        // If no installed app handles this scan action, startActivityForResult throws
			        // ActivityNotFoundException and a toast is shown instead.
			        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			        intent.putExtra("SCAN_MODE", stringDesiredBarcodeFormats);
			        try {
			        	startActivityForResult(intent, 0);
			        } catch (ActivityNotFoundException e) {
			        	Toast.makeText(RetailerActivity.this, "Barcode Scanner Not Found", Toast.LENGTH_LONG).show();
			        }
			}
		});
      }/************* end onCrated life cycle *****************/	

	/******************** implemet function onActivity result for qr code *******************/
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
{
	      // Request code 0 matches the scan launch. A cancelled scan leaves both fields unchanged,
	      // and a successful one fills both so they match without retyping.
	      if (requestCode == 0) 
		  {
	         if (resultCode == RESULT_OK) 
			    {
			   String contents = intent.getStringExtra("SCAN_RESULT");
			   MsisdnEd.setText(contents);			
		   	   ReMsisdnEd.setText(contents);			
		   }
   }
}
}/********** end activity class *****************/
