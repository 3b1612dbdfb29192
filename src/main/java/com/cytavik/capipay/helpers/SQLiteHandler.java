/*
 * SQLiteOpenHelper over a database "capipay" with one table "user" of two text columns. addUser
 * clears the table before inserting, so it holds at most one row, and getUserDetails reads the
 * first row into a map keyed "username" and "pass". Each method opens and closes its own database
 * handle, so short-lived instances, as the activities and AppController create, can be used
 * freely.
 */
package com.cytavik.capipay.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Keeps the signed-in user in a table of one row. The fragments read it back for Basic auth.
 */
public class SQLiteHandler extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade, which drops the table and the stored user with it.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "capipay";
    private static final String TABLE_USER = "user";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASS = "pass";

    public SQLiteHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_USERNAME + " TEXT, " + KEY_PASS + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    /**
     * Replaces any user stored before.
     */
    public void addUser(String username, String pass) {
        SQLiteDatabase db = getWritableDatabase();
        // Deleting all rows first is what keeps the table to a single user.
        db.delete(TABLE_USER, null, null);
        ContentValues values = new ContentValues();
        values.put(KEY_USERNAME, username);
        values.put(KEY_PASS, pass);
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * Gives "username" and "pass" of the stored user; empty when none is stored.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        SQLiteDatabase db = getReadableDatabase();
        // No selection or order: the first row is the only row.
        Cursor cursor = db.query(TABLE_USER, new String[]{KEY_USERNAME, KEY_PASS}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Indexes follow the projection order: 0 is username, 1 is pass.
            user.put(KEY_USERNAME, cursor.getString(0));
            user.put(KEY_PASS, cursor.getString(1));
        }
        cursor.close();
        db.close();
        return user;
    }
}
