/*
 * Opens the edit_history database at version 1 and, on first creation, builds the EditHistory
 * table with item, city and type columns; onUpgrade leaves existing data untouched.
 */
package com.telmelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EditHistory extends SQLiteOpenHelper {

    public EditHistory(Context context) {
        super(context, "edit_history", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sql) {
        sql.execSQL("create table EditHistory" + " (_id integer primary key autoincrement, item varchar(100), city varchar(100),type varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
