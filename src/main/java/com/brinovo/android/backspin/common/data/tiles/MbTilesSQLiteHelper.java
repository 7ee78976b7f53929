/*
 * SQLiteOpenHelper subclass for schema version 1 whose create and upgrade hooks do nothing.
 */
package com.brinovo.android.backspin.common.data.tiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MbTilesSQLiteHelper extends SQLiteOpenHelper {
    /**
     * Protected, so only subclasses or same-package code can build it; the null name makes
     * SQLiteOpenHelper use an in-memory database.
     */
    protected MbTilesSQLiteHelper() {
        super((Context) null, (String) null, 1, new SQLiteDatabase.OpenParams.Builder().build());
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
