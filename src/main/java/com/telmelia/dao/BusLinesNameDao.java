/*
 * Stores and searches bus line names per city in the BusLines table of the BusLinesDB database.
 * addAll imports a city's list once and marks that city in the "citys" shared preferences.
 * FindAllByName does a substring search limited to the city in GloableParameters.cityName. Each
 * call builds a fresh helper, opens a database and closes it before returning, so the two fields
 * only hold the last call's handles.
 */
package com.telmelia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmelia.GloableParameters;
import com.telmelia.db.BusLinesDB;

import java.util.ArrayList;
import java.util.List;

public class BusLinesNameDao {
    private SQLiteDatabase db;
    private BusLinesDB mBusLinesDB;

    public void addAll(List<String> QueryResult, String city, Context context) {
        mBusLinesDB = new BusLinesDB(context);
        db = mBusLinesDB.getWritableDatabase();
        if (QueryResult == null || QueryResult.size() == 0) {
            db.close();
            return;
        }
        Cursor cursor = db.query("BusLines",
                new String[]{"name"},
                "city = ?",
                new String[]{city},
                null,
                null,
                null);
        // Any existing row for the city ends the import. A city is therefore loaded once, and
        // later lists for it are ignored rather than merged.
        if (cursor.moveToNext()) {
            cursor.close();
            db.close();
            return;
        }
        cursor.close();
        ContentValues contentValues = new ContentValues();
        for (String s : QueryResult) {
            contentValues.put("city", city);
            contentValues.put("name", s);
            db.insert("BusLines", null, contentValues);
            contentValues = new ContentValues();
        }
        // The city flag is written only after rows were inserted, and commit writes it
        // synchronously.
        SharedPreferences spf=context.getSharedPreferences("citys",Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = spf.edit();
        ed.putBoolean(city,true);
        ed.commit();
        db.close();
    }

    public ArrayList<String> FindAllByName(String name, Context context) {
        mBusLinesDB = new BusLinesDB(context);
        db = mBusLinesDB.getReadableDatabase();
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db.query("BusLines",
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
        // Moves exact matches to the front. With name "12", a stored "12X" minus its last
        // character gives "12" and moves to index 0, while "112X" stays where it is. Removing and
        // reinserting at index 0 only shifts entries that were already checked, so none is
        // skipped.
        for (int i = 0; i < list.size(); i++) {
            String string = list.get(i);
            String substring = string.substring(0, string.length() - 1);
            if (name.equals(substring)) {
                list.remove(string);
                list.add(0, string);
            }
        }
        db.close();
        return list;
    }
}
