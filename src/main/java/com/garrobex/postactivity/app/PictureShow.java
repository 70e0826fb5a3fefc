/*
 * Shows the second column of each row from MyDb.SelectAllData as a plain text list. A tap starts
 * FullScreenActivity with that same value in the "full_image" extra.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the pictures stored through MyDb; a tap shows one in FullScreenActivity.
 */
public class PictureShow extends Activity {

	ListView list;
	String[][] arrData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showimage);

		list = (ListView) findViewById(R.id.listView1);

		// SelectAllData can return null (PictureMenuTest expects null once the rows are cleared),
		// so a null result becomes an empty list rather than a crash.
		arrData = new MyDb(this).SelectAllData();
		String[] names = new String[arrData == null ? 0 : arrData.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = arrData[i][1];
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PictureShow.this, FullScreenActivity.class);
				// The position indexes arrData directly because names was built in the same order,
				// one entry per row.
				intent.putExtra("full_image", arrData[position][1]);
				startActivity(intent);
			}
		});
	}
}
