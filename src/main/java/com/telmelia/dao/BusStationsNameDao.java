/*
 * Stores and searches bus station names per city in the BusStations table, which sits in the same
 * BusLinesDB database as the line names. addAll inserts a city's list only when that city has no
 * rows yet, and it wraps the inserts in one transaction. FindAllByName returns every name for
 * GloableParameters.cityName that contains the query. Each call opens and closes its own database
 * handle.
 */
package com.telmelia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmelia.GloableParameters;
import com.telmelia.db.BusLinesDB;

import java.util.ArrayList;
import java.util.List;

public class BusStationsNameDao {
    private SQLiteDatabase db;
    private BusLinesDB mBusLinesDB;

    public void addAll(List<String> QueryResult, String city, Context context) {
        mBusLinesDB = new BusLinesDB(context);
        db = mBusLinesDB.getWritableDatabase();
        if (QueryResult == null || QueryResult.size() == 0) {
            db.close();
            return;
        }
        Cursor cursor = db.query("BusStations",
                new String[]{"name"},
                "city = ?",
                new String[]{city},
                null,
                null,
                null);
        // An existing row for the city ends the call, so stations are imported once per city.
        // Unlike the line import, no shared preference flag is set.
        if (cursor.moveToNext()) {
            cursor.close();
            db.close();
            return;
        }
        cursor.close();
        ContentValues contentValues = new ContentValues();
        db.beginTransaction();
        for (String s : QueryResult) {
            contentValues.put("city", city);
            contentValues.put("name", s);
            db.insert("BusStations", null, contentValues);
            contentValues = new ContentValues();
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    public ArrayList<String> FindAllByName(String name, Context context) {
        mBusLinesDB = new BusLinesDB(context);
        db = mBusLinesDB.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        // The query is wrapped in % on both sides, so any % or _ inside name also acts as a LIKE
        // wildcard. Results come back in database order, with no reordering.
        Cursor cursor = db.query("BusStations",
                new String[]{"name"},
                "city = ? and name like ?",
                new String[]{GloableParameters.cityName,"%" + name + "%"},
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return list;
    }
}
