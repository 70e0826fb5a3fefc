/*
 * Stores pairs of id and path strings in one local SQLite table through the platform open helper.
 * myInsertData adds one row and SelectAllData reads every row back as a string grid. A version
 * change drops the tables and builds them again through onCreate.
 */
package com.garrobex.postactivity.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDb extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "test_db1";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_GALLERY = "picture_add";
    private static final String TABLE_VIDEO = "video_add";


    public MyDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Both columns are plain TEXT with no primary key or unique rule, so repeated _id values
        // are stored as separate rows.
        String CREATE_TABLE_GALLERY = "CREATE TABLE " + TABLE_GALLERY +  "( _id TEXT(100)," + " path TEXT(100)" + ");";

        db.execSQL(CREATE_TABLE_GALLERY);
        Log.d("CREATE TABLE", "Create Table Successfully.");

    }

    /**
     * Returns the new row id from insert, or -1 when insert reports failure or any exception is
     * thrown; each call opens the writable database and closes it again.
     */
    public long  myInsertData(String myId, String strPath) {
        long insert;
        try {

            SQLiteDatabase db = getWritableDatabase();
            ContentValues Val = new ContentValues();
            Val.put("_id", myId);
            Val.put("path", strPath);

            insert = db.insert(TABLE_GALLERY, null, Val);
            db.close();

        } catch (Exception e) {
            insert = -1;
        }

        return insert;

    }

    /**
     * Gives one array row per table row, sized rows by columns from the cursor; returns null when
     * the table is empty or any exception occurs.
     */
    public String[][] SelectAllData() {
        String[][] arrData = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String strSQL = "SELECT * FROM " + TABLE_GALLERY;
            Log.d("NNNNNNNNNNNNNNNNNNNNNNNN", "YYYYYYYYYYYYYYYYYYYYY" + strSQL);
            Cursor cursor = db.rawQuery(strSQL, null);


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    arrData = new String[cursor.getCount()][cursor
                            .getColumnCount()];
                    int i = 0;
                    do {

                        // Only columns 0 and 1 are copied, which matches the two columns that
                        // onCreate creates.
                        arrData[i][0] = cursor.getString(0);
                        arrData[i][1] = cursor.getString(1);


                        i++;
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        } catch (Exception e) {
            arrData = null;
        }

        return arrData;

    }
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets both drops succeed even when a table was never created; all stored rows
		// are lost on a version change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALLERY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);

        // Create tables Again
		onCreate(db);
		
	}

}
