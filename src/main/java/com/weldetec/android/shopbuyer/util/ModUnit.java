/*
 * Formats the current date and time into short strings, and reads or writes single string values
 * in named SharedPreferences files.
 */
package com.weldetec.android.shopbuyer.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ModUnit {

    /**
     * 获取年月日,i加减参数
     */
    public static String dtaes(int i) {
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        // One day is 86,400,000 ms and i scales it, so i = 1 gives tomorrow's date and i = -1
        // yesterday's, in the default time zone.
        Date curDate =  new Date((System.currentTimeMillis()+((24*3600)*1000L)*i));
        return formatter.format(curDate);
   }

    /**
     * 获取当前小时
     */
    public static String dtaes() {
        SimpleDateFormat formatter = new SimpleDateFormat ("HH");
        Date curDate =  new Date((System.currentTimeMillis()));
        return formatter.format(curDate);
    }

    /**
     * 获取当前分钟
     */
    public static String fen() {
        SimpleDateFormat formatter = new SimpleDateFormat ("mm");
        Date curDate =  new Date((System.currentTimeMillis()));
        return formatter.format(curDate);
    }

    /**
     * 保存myPreferences
     */
    public static void setShareData(Context context,String filename,String filekey,String filedata){
        SharedPreferences sp=context.getSharedPreferences(filename,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(filekey, filedata);
        // commit writes synchronously, so the value is stored by the time this returns.
        editor.commit();
    }

    /**
     * 获取myPreferences内容
     */
    public static String getShareData(Context context,String PersonInfo,String myPreferences){
        // The key comes first and the file name second, the reverse of setShareData; a missing key
        // yields an empty string.
        SharedPreferences sp = context.getSharedPreferences(myPreferences, Context.MODE_PRIVATE);
        return sp.getString(PersonInfo, "");
    }

}
