package com.garrobex.postactivity.app;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class TakePhotoActivity extends Activity {
	
	Button NextButton, BackButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_photo);

	}

}
