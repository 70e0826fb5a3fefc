/*
 * Starts and stops MyService through two buttons; each click builds its own explicit intent, and
 * stopService only needs one naming the same service class.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class SubmitpdfActivity extends Activity {

	 Button btnStart, btnStop;
	 Intent  serviceIntent;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.submitpdf);
	        btnStart = (Button) findViewById(R.id.btnStart);
	        btnStop = (Button) findViewById(R.id.btnStop);
	        
	        
	        btnStart.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                //start the service 
	               serviceIntent = new Intent(SubmitpdfActivity.this,MyService.class);
	                // Pressing Start again does not create a second service instance; the running
	                // one receives another start request.
	                startService(serviceIntent);
	
	            }
	        });

	        btnStop.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                //stop the service
	               serviceIntent = new Intent(SubmitpdfActivity.this,MyService.class);
	               stopService(serviceIntent);
	
	            }
	        });
	    }
}
