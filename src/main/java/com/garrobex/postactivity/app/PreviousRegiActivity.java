/*
 * Lists the locally stored requests that are still marked Pending, newest first, and lets the user
 * open, delete or reload them. onCreate opens test_db2, makes sure the others_retailer_request
 * table exists, and binds a cursor over the pending rows to the list through a
 * SimpleCursorAdapter. A tap hands the row's msisdn and nid to WithoutCaptureSAFActivity, and a
 * long press asks for confirmation and then deletes the row by _id. Delete, Refresh and Home each
 * start an activity and finish this one, so the list is rebuilt only by a fresh onCreate.
 */
package com.garrobex.postactivity.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class PreviousRegiActivity extends Activity{
	Button HomeBtn,RefreshBtn;
	ListView list;
	/**
	 * Static handle, reassigned on every onCreate; the delete dialog's callback uses it after
	 * onCreate has returned.
	 */
	public static SQLiteDatabase myDB;
	ListAdapter adapter;
	 ArrayAdapter<String> listadapter ;
	 ArrayList<String> searchResult;
	/**
	 * The tap handler overwrites this with the adapter's item, which is the same cursor moved to
	 * the tapped row.
	 */
	Cursor c;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);setContentView(R.layout.pending_list);	
		//******************** Initialize Button *********************//	
			RefreshBtn =(Button)findViewById(R.id.buttonRefresh13);
		    HomeBtn =(Button)findViewById(R.id.buttonHome);	
	//***************** Open or create the Database **************//
		myDB=openOrCreateDatabase("test_db2", SQLiteDatabase.CREATE_IF_NECESSARY, null);
		myDB.setVersion(1);
		myDB.setLocale(Locale.getDefault());
		list=(ListView)findViewById(R.id.ListView01);
		// Created here so the query below does not fail on a first run; SimpleCursorAdapter needs
		// the _id column.
		myDB.execSQL("CREATE TABLE IF NOT EXISTS others_retailer_request (_id INTEGER PRIMARY KEY, msisdn TEXT, nid TEXT, time TEXT, pending_status TEXT, other_retailer TEXT);");
		searchResult = new ArrayList<String>();		
//************ Database Query for retuiving Pending upload Request ********//
			c=myDB.rawQuery("SELECT * FROM others_retailer_request where pending_status = 'Pending' ORDER BY _id DESC", null);
			// The three column names map by position to the three view ids, so the two arrays must
			// change together.
			adapter = new SimpleCursorAdapter(this, R.layout.pending_list_row, c,	
				new String[] {"msisdn", "time","pending_status"},
				new int[] {R.id.TextvieMsisdn121,R.id.Date, R.id.NotUpload});
		list.setAdapter(adapter);
//**************** Set Listener to list item **********//
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
            	// getItem on a cursor adapter moves the cursor to position and returns it, so the
            	// reads below come from the tapped row.
            	c=(Cursor)adapter.getItem(position);
            	final String msisdn = c.getString(c.getColumnIndex("msisdn"));
            	final String nid = c.getString(c.getColumnIndex("nid"));
            	Intent intnet=new Intent(PreviousRegiActivity.this,WithoutCaptureSAFActivity.class);
            	intnet.putExtra("_getMsisdn", msisdn);
            	intnet.putExtra("_getNid", nid);
                startActivity(intnet);
                finish();
 		}});
//********** TO create onLongItemListener ****************//
	list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
			Cursor c1 = (Cursor)adapter.getItem(position);
			// Captured as final so the later dialog callback deletes the long-pressed row even if
			// the cursor has moved since.
			final String id1 =c1.getString(c1.getColumnIndex("_id"));
		/************ set message into the alert dialog **************/  
			AlertDialog.Builder builder = new AlertDialog.Builder(PreviousRegiActivity.this);
			builder.setMessage("Are you sure you want to Delete?")
			       .setCancelable(false)
			       /***************** for positive button **************/
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			           // The row is removed and the activity then relaunches itself, because
			           // nothing here requeries the adapter's cursor.
			           myDB.execSQL("DELETE FROM others_retailer_request where _id=?", new Object[] {id1});
			           Intent intnet=new Intent(PreviousRegiActivity.this,PreviousRegiActivity.class);
						startActivity(intnet);
						finish();
			            }
			       })/*********** for Negative button ***************/
			       .setNegativeButton("No", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			           dialog.dismiss();
			            }
			       });
			AlertDialog alert = builder.create();
			alert.show();/********* show the alert dialog *********/
			// Returning true consumes the long press, so the ordinary click handler does not also
			// fire.
			return true;
		}});

/**************** Refresh button set Onclick Listener ******************/		
		RefreshBtn.setOnClickListener(new View.OnClickListener() {		   
		 	public void onClick(View v){
		 		// Refresh works by relaunching this activity, which reruns the query in onCreate.
		 		Intent intentRefresh=new Intent(PreviousRegiActivity.this,PreviousRegiActivity.class);
		 		startActivity(intentRefresh);
		 		finish();
		 	      }});
/**************** Home button set Onclick Listener ******************/		
		HomeBtn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v){			    	
			Intent intentRefresh=new Intent(PreviousRegiActivity.this,MenuActivity.class);
			startActivity(intentRefresh);
			finish();
		      }});
}
}
