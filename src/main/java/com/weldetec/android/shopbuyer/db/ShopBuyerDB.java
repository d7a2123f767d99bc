/*
 * Owns the SQLite file shopbuyer.db and gives the table helpers one shared SQLiteDatabase handle
 * through openDataBase. The helper is built once on the application context. The handle is
 * reopened lazily after closeDataBase, or anything else, has closed it.
 */
package com.weldetec.android.shopbuyer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weldetec.android.ljcs.MyApplication;

public class ShopBuyerDB extends SQLiteOpenHelper {
    /**
     * onUpgrade does nothing, so raising this number would leave the existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "shopbuyer.db";

    private static ShopBuyerDB bookDB;
    public SQLiteDatabase database;

    public static ShopBuyerDB getIntences() {
        if (bookDB == null) {
            bookDB = new ShopBuyerDB(MyApplication.getInstances());
        }
        return bookDB;
    }

    public ShopBuyerDB(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }


    /**
     * Every column is text with NOCASE collation, and Sid and Cid may not be null.
     */
    private void createTableMyBook(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [" + DBGoodsHelper.T_MY_SHOP_BUY + "] ([_id] int primary key, [Sid] VARCHAR(20) NOT NULL COLLATE NOCASE, [Sname] VARCHAR(20) COLLATE NOCASE, [Cid] VARCHAR(20) NOT NULL COLLATE NOCASE, [Cname] VARCHAR(100) COLLATE NOCASE, [Cmprice] VARCHAR(100) COLLATE NOCASE, [Cmimg] VARCHAR(100) COLLATE NOCASE, [status] VARCHAR(100) COLLATE NOCASE);");
    }

    private void createTableMyAddress(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE [" + AddressDB.MY_ADDRESS + "] ([_id] int primary key, " +
                "[etName] VARCHAR(100) NOT NULL COLLATE NOCASE, " +
                "[etAddress] VARCHAR(100) COLLATE NOCASE, " +
                "[etDetailAddress] VARCHAR(100) NOT NULL COLLATE NOCASE, " +
                "[etPhone] VARCHAR(100) COLLATE NOCASE, " +
                "[status] VARCHAR(100) COLLATE NOCASE" +
                ");");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created. The check skips creation if
        // the address table already exists.
        if (!DatabaseUtils.isExitTable(db, AddressDB.MY_ADDRESS)) {
            createTableMyAddress(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * getReadableDatabase normally returns the same writable connection as getWritableDatabase, so
     * inserts and deletes through this handle work unless the file can only be opened read-only.
     */
    public SQLiteDatabase openDataBase() {
        if (database == null) {
            database = getReadableDatabase();
        } else if (database != null && !database.isOpen()) {
            database = getReadableDatabase();
        }
        return database;
    }

    public void closeDataBase() {
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

}
