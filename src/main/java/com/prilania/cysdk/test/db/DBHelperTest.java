/*
 * Opens the event cache database at schema version 3, named after the app package plus
 * ConstFile.dbName, and takes every SQL statement from its DBAdapterTest.
 */
package com.prilania.cysdk.test.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prilania.cysdk.consts.ConstFile;

public class DBHelperTest extends SQLiteOpenHelper {

    private static DbContext dbCtx;
    private DBAdapterTest dbManager;

    DBHelperTest(DBAdapterTest dbManager, Context context) {
        super(dbCtx = new DbContext(context), context.getPackageName() + "_" + ConstFile.dbName, null, 3);
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase sqliteDb) {
        sqliteDb.execSQL(dbManager.createDBSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade from version 2 keeps existing rows by altering the table; any other old
        // version drops the table and recreates it empty.
        if (oldVersion == 2) {
            db.execSQL(dbManager.alertDbSql());
            db.execSQL(dbManager.updateDbSql());
        } else {
            db.execSQL(dbManager.DropDbSql());
            onCreate(db);
        }
    }
}
