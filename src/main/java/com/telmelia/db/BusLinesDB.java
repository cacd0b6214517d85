/*
 * Opens the BusLines database at version 1 and, on first creation, builds two tables with an
 * autoincrement id, a name and a city column: BusLines and BusStations, used by the two name DAOs.
 */
package com.telmelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BusLinesDB extends SQLiteOpenHelper {

    public BusLinesDB(Context context) {
        super(context, "BusLines", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sql) {
        sql.execSQL("create table BusLines" + " (_id integer primary key autoincrement, name varchar(20),city varchar(100))");
        sql.execSQL("create table BusStations"+" (_id integer primary key autoincrement, name varchar(50),city varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
