/*
 * Dashboard screen that binds each button to one activity through an explicit intent. Every button
 * except Exit leaves this menu on the back stack, so Back returns here. Exit sends the user to the
 * home screen and ends the whole process. Tapping the text view opens a web page in the browser.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MenuActivity extends Activity {

	Button NewRequestWithUssdButton;
	Button NewRequestWithoutUssdButton;
	Button UploadStatusButton;
	Button PendingListButton;
	Button ExitBtn;
	Button RequestForOtherButton;
	Button FinishedUploadsButton;
	TextView GarrobexView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_layout);

		NewRequestWithUssdButton = (Button) findViewById(R.id.buttonNewRequest);
		NewRequestWithoutUssdButton = (Button) findViewById(R.id.buttonNewRequestWithoutUssd);
		UploadStatusButton = (Button) findViewById(R.id.buttonUploadStatus);
		PendingListButton = (Button) findViewById(R.id.buttonPendingList);
		RequestForOtherButton = (Button) findViewById(R.id.btn_others);
		// The button found by id btn_help opens FinishStatusActivity, the list of finished
		// uploads.
		FinishedUploadsButton = (Button) findViewById(R.id.btn_help);
		ExitBtn = (Button) findViewById(R.id.ButtonExit);
		GarrobexView = (TextView) findViewById(R.id.TextViewGarrobexView);

		//------NEW REQUEST BUTTON CLICK CALL------//

		NewRequestWithUssdButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The menu is not finished, so Back from the request screen returns here.
				Intent newRegiIntent = new Intent(MenuActivity.this, NewRequestWithUssdActivity.class);
				startActivity(newRegiIntent);

			}
		});

		NewRequestWithoutUssdButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent newRequestWithoutUssdIntent = new Intent(MenuActivity.this, NewRequestWithoutUssdActivity.class);
				startActivity(newRequestWithoutUssdIntent);

			}
		});

		//------UPLOAD STATUS BUTTON CLICK CALL------//
		UploadStatusButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// StatusActivity is the screen reached from the upload status button.
				Intent uploadStatusIntent = new Intent(MenuActivity.this, StatusActivity.class);
				startActivity(uploadStatusIntent);

			}
		});

		//------LAST REQUEST BUTTON CLICK CALL------//
		PendingListButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// PreviousRegiActivity is the screen reached from the pending list button.
				Intent pendingListIntent = new Intent(MenuActivity.this, PreviousRegiActivity.class);
				startActivity(pendingListIntent);

			}
		});

		RequestForOtherButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent otherRetailerIntent = new Intent(MenuActivity.this, OtherRetailerActivity.class);
				startActivity(otherRetailerIntent);

			}
		});

		FinishedUploadsButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// FinishStatusActivity restarts itself after each action, and every copy finishes
				// the one before, so Back from it still lands on this menu.
				Intent finishedUploadsIntent = new Intent(MenuActivity.this, FinishStatusActivity.class);
				startActivity(finishedUploadsIntent);

			}
		});

		GarrobexView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "http://www.operator-site.example/";
				// ACTION_VIEW with an http Uri lets the system choose a browser.
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		//------EXIT BUTTON CLICK CALL------//
		ExitBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Exit runs in a fixed order: the home screen is started, this activity is
				// finished, and then System.exit ends the process, which also closes any other
				// activities of the app still on the stack.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				MenuActivity.this.finish();
				System.exit(0);

			}
		});

	}
}
