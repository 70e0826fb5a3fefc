/*
 * Second step of a request: it shows the number received under "getMsisdn" and takes a national
 * id. Next accepts only 13 or 17 characters and passes both values to SendUssdActivity as
 * "_getMsisdn" and "_getNid". Back sends the number to the first screen under "_getMsisdn" so its
 * fields come prefilled.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class NewRequestWithUssdNext1Activity extends Activity {
	

	EditText NIdEd;
	TextView MSISDNTv;
	Button NextButton, BackButton, HomeButton, DetectBtn;
	public String MsisdnStr, NidStr, myNidStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_request_ussd_next1);
	
	NextButton = (Button) findViewById(R.id.buttonNext);
	NIdEd = (EditText) findViewById(R.id.editTextNid);
	MSISDNTv= (TextView) findViewById(R.id.TextViewMSISDN);
	BackButton = (Button) findViewById(R.id.buttonBack);
	HomeButton = (Button) findViewById(R.id.buttonHome);
    
	Bundle b = getIntent().getExtras();
	// The first screen sends the number under "getMsisdn"; this screen sends it on under
	// "_getMsisdn".
	MsisdnStr = getIntent().getStringExtra("getMsisdn");
	myNidStr = getIntent().getStringExtra("nidSring_");
	MSISDNTv.setText(MsisdnStr);	
	
	// The id field is filled from "nidSring_" only when the intent carries extras.
	if(b!= null){

		NIdEd.setText(myNidStr);
	}
	
    
	HomeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent backIntent = new Intent(NewRequestWithUssdNext1Activity.this, MenuActivity.class); 
            startActivity(backIntent);
            finish();                
        }
    });
    
    BackButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            Intent backIntent = new Intent(NewRequestWithUssdNext1Activity.this, NewRequestWithUssdActivity.class);
            backIntent.putExtra("_getMsisdn", MsisdnStr);
            startActivity(backIntent);
            finish();
        }
    });
    
    NextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	
        	NidStr = NIdEd.getText().toString();
        	
        	// Only the length is checked, not the characters themselves. Example: a 13- or
        	// 17-character entry moves on, while a 15-character entry shows the toast.
        	if(NidStr.length()==13){
			Intent indd = new Intent(NewRequestWithUssdNext1Activity.this, SendUssdActivity.class);
            indd.putExtra("_getMsisdn", MsisdnStr);
            indd.putExtra("_getNid", NidStr);
            startActivity(indd);
            finish();
        	}
        	else if(NidStr.length()==17){
        			Intent indd = new Intent(NewRequestWithUssdNext1Activity.this, SendUssdActivity.class);
                    indd.putExtra("_getMsisdn", MsisdnStr);
                    indd.putExtra("_getNid", NidStr);
                    startActivity(indd);
                    finish();
                }  
                else{
                    Toast.makeText(NewRequestWithUssdNext1Activity.this, "Please Enter Correct National Id (13 or 17)", Toast.LENGTH_LONG).show();
                }
        }        
    });
	}
}
