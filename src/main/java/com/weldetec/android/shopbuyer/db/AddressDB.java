/*
 * Reads and writes address entries (name, address, detail address, phone, status) in the
 * my_address table. It uses the shared handle from ShopBuyerDB.openDataBase and never closes it.
 * Rows are matched by etName, which the table does not make unique, so delete and update act on
 * every row that has that name.
 */
package com.weldetec.android.shopbuyer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldetec.android.shopbuyer.bean.BaseBean;

import java.util.ArrayList;

public class AddressDB {
    /**
     * Created on the first getIntences call and reused after that.
     */
    private static AddressDB mDBLibraryHelper;

    public AddressDB() {
        super();
    }

    public static AddressDB getIntences() {
        if (mDBLibraryHelper == null) {
            mDBLibraryHelper = new AddressDB();
        }
        return mDBLibraryHelper;
    }


    public static final String MY_ADDRESS = "my_address";

    /**
     * etName and etDetailAddress are NOT NULL columns, so if the bean lacks either one, no row is
     * added; SQLiteDatabase.insert reports this by returning -1 rather than by throwing.
     */
    public void insert(BaseBean obj, String status) {
        ContentValues values = new ContentValues();
        values.put("etName", obj.getStr("etName"));
        values.put("etAddress", obj.getStr("etAddress"));
        values.put("etDetailAddress", obj.getStr("etDetailAddress"));
        values.put("etPhone", obj.getStr("etPhone"));
        values.put("status", status);
        SQLiteDatabase db = ShopBuyerDB.getIntences().openDataBase();
        db.insert(MY_ADDRESS, null, values);
    }

    public void deleteetName(String etName) {
        SQLiteDatabase db = ShopBuyerDB.getIntences().openDataBase();
        db.delete(MY_ADDRESS, "etName=?", new String[]{String.valueOf(etName)});
    }

    public void update(String etName, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        SQLiteDatabase db = ShopBuyerDB.getIntences().openDataBase();
        db.update(MY_ADDRESS, values, "etName=?", new String[]{etName});
    }

    /**
     * Copies every column of every row, _id included, into a BaseBean keyed by column name. An
     * empty table gives an empty list. An IllegalStateException stops the loop but keeps the rows
     * already added.
     */
    public ArrayList<BaseBean> getAllDataInfo() {
        SQLiteDatabase mDB = ShopBuyerDB.getIntences().openDataBase();
        String sql = "select * from " + MY_ADDRESS + "";
        Cursor cursor = mDB.rawQuery(sql, null);
        ArrayList<BaseBean> arrayList = new ArrayList<BaseBean>();
        try {
            if (cursor.getCount() > 0) {
                String[] colName = cursor.getColumnNames();
                while (cursor.moveToNext()) {
                    BaseBean obj = new BaseBean();
                    for (String name : colName) {
                        obj.set(name, cursor.getString(cursor.getColumnIndex(name)));
                    }
                    arrayList.add(obj);
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        DatabaseUtils.closeCursor(cursor);
        return arrayList;
    }

}
