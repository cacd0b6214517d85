/*
 * Keeps a per-city history of entered items, grouped by a type string, in the EditHistory table.
 * The helper is created once in the constructor. Each method that touches the table opens a
 * database, runs one statement and closes it again. The city always comes from
 * GloableParameters.cityName, so results depend on that shared value at call time.
 */
package com.telmelia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmelia.GloableParameters;
import com.telmelia.db.EditHistory;

import java.util.ArrayList;
import java.util.List;

public class EditHistoryDao {
    private SQLiteDatabase db;
    private EditHistory edithistory;

    public EditHistoryDao(Context context) {
        edithistory = new EditHistory(context);
    }

    /**
     * Returns items in database order, or an empty list when nothing matches the type and the
     * current city.
     */
    public List<String> findAllByType(String type) {
        db = edithistory.getWritableDatabase();
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = db.query("EditHistory",
                new String[]{"item"},
                "type = ? and city = ?",
                new String[]{type,GloableParameters.cityName},
                null,
                null,
                null);
        while (cursor.moveToNext()) {
            String string = cursor.getString(0);
            list.add(string);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Inserts only when no row has the same item, type and city, so a repeated entry is stored
     * once.
     */
    public void add(String item, String type) {
        db = edithistory.getWritableDatabase();
        Cursor cursor = db.query("EditHistory",
                new String[]{"item"},
                "item = ? and type = ? and city = ?",
                new String[]{item, type,GloableParameters.cityName},
                null,
                null,
                null);
        if (!cursor.moveToNext()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("item", item);
            contentValues.put("city", GloableParameters.cityName);
            contentValues.put("type", type);
            db.insert("EditHistory", null, contentValues);
        }
        cursor.close();
        db.close();
    }
    /**
     * Removes every row matching item and type for the current city; finding no match is not an
     * error.
     */
    public void delete(String item,String type){
    	db = edithistory.getWritableDatabase();
    	System.out.println(type);
    	System.out.println(item);
    	System.out.println(db);
    	db.delete("EditHistory", "type=? and item=? and city=?", new String[]{type,item,GloableParameters.cityName});
    	db.close();
    }
    public void deleteAll(){
    
    }
}
