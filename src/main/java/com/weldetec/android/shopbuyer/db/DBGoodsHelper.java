/*
 * Keeps goods in the my_shop_buy table, where status "0" marks a liked item and status "1" a
 * browsed one. Each insert first calls isHaveThisGood, so through these methods a Sid and Cid pair
 * appears at most once per status, though one row of each status may coexist. Reads filter by Cid
 * and status; deletes filter by Sid, Cid and status. Every call uses the shared handle from
 * ShopBuyerDB.openDataBase.
 */
package com.weldetec.android.shopbuyer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldetec.android.shopbuyer.bean.BaseBean;

import java.util.ArrayList;

public class DBGoodsHelper {
    private static DBGoodsHelper mDBLibraryHelper;

    public DBGoodsHelper() {
        super();
    }

    public static DBGoodsHelper getIntences() {
        if (mDBLibraryHelper == null) {
            mDBLibraryHelper = new DBGoodsHelper();
        }
        return mDBLibraryHelper;
    }

    //我的购物表
    public static final String T_MY_SHOP_BUY = "my_shop_buy";

    //status=0 喜欢 status=1 浏览过的

    public boolean insertFavoritGoods(BaseBean obj) {
        boolean flag = false;
        // For example, the first call with Sid "s1" and Cid "c1" inserts a row and returns true. A
        // second call finds that row and returns false. Because the columns use NOCASE collation,
        // Sid "S1" counts as the same good.
        if (!isHaveThisGood(obj.getStr("Sid"), obj.getStr("Cid"), "0")) {
            flag = insertGoods(obj, "0", ShopBuyerDB.getIntences().openDataBase());
        }

        return flag;
    }

    public boolean insertBuyGoods(BaseBean obj) {
        boolean flag = false;
        // Makes the same check as insertFavoritGoods but with status "1", so a browsed row is
        // added even when a liked row for the same pair already exists.
        if (!isHaveThisGood(obj.getStr("Sid"), obj.getStr("Cid"), "1")) {
            flag = insertGoods(obj, "1", ShopBuyerDB.getIntences().openDataBase());
        }

        return flag;
    }


    private boolean insertGoods(BaseBean obj, String status, SQLiteDatabase mDB) {
        ContentValues values = new ContentValues();
        values.put("Sid", obj.getStr("Sid"));
        values.put("Sname", obj.getStr("Sname"));
        values.put("Cid", obj.getStr("Cid"));
        values.put("Cname", obj.getStr("Cname"));
        values.put("Cmprice", obj.getStr("Cmprice"));
        values.put("Cmimg", obj.getStr("Cmimg"));
        values.put("status", status);
        // The row id that insert returns is not read, so this method reports true whenever it
        // returns normally.
        mDB.insert(T_MY_SHOP_BUY, null, values);
        return true;
    }

    //删除喜欢
    public void deleteFavorit(String Sid, String Cid) {
        SQLiteDatabase mDB = ShopBuyerDB.getIntences().openDataBase();
        // status is stored as text. SQLite applies the column's text affinity to the literal 0
        // before comparing, so rows saved with "0" match.
        mDB.delete(T_MY_SHOP_BUY, "Sid=? AND Cid=? AND status=0",
                new String[]{String.valueOf(Sid), String.valueOf(Cid)});
    }

    //删除浏览
    public void deleteBuy(String Sid, String Cid) {
        SQLiteDatabase mDB = ShopBuyerDB.getIntences().openDataBase();
        mDB.delete(T_MY_SHOP_BUY, "Sid=? AND Cid=? AND status=1",
                new String[]{String.valueOf(Sid), String.valueOf(Cid)});
    }

    //获取所有喜欢的
    public ArrayList<BaseBean> getAllFavorit(String Cid) {
        SQLiteDatabase mDB = ShopBuyerDB.getIntences().openDataBase();
        // Filters on Cid only, so liked rows from every Sid with this Cid come back. Each row is
        // copied column by column, _id included, into a BaseBean.
        String sql = "select * from " + T_MY_SHOP_BUY + " where Cid=? AND status=0 ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{Cid});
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

    //获取浏览记录
    public ArrayList<BaseBean> getAllBuy(String Cid) {
        SQLiteDatabase mDB = ShopBuyerDB.getIntences().openDataBase();
        // Uses the same row mapping as getAllFavorit, limited to status 1 rows.
        String sql = "select * from " + T_MY_SHOP_BUY + " where Cid=? AND status=1 ";
        Cursor cursor = mDB.rawQuery(sql, new String[]{Cid});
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


    public boolean isHaveThisGood(String Sid, String Cid, String status) {
        SQLiteDatabase mDB = ShopBuyerDB.getIntences().openDataBase();
        // All three values are bound as arguments, and NOCASE collation makes the match
        // case-insensitive. Any count above zero means the pair already exists with that status.
        Cursor cursor = mDB.query(T_MY_SHOP_BUY, null, "Sid=? AND Cid=? AND status=?", new String[]{Sid, Cid, status}, null, null, null, null);
        boolean isexit = false;
        if (cursor.getCount() > 0) {
            isexit = true;
        }
        DatabaseUtils.closeCursor(cursor);
        return isexit;
    }
}
