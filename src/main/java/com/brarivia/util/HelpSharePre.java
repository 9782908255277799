/*
 * Reads and writes one int under key "count" in the private preferences file "countshare", through
 * the MainApplication instance; reads give 0 until a value is stored.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivia.owner.MainApplication;

/**
 *Preference简单封装
 */
public class HelpSharePre {

    public static int getSeeCount(){
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences( "countshare", Context.MODE_PRIVATE ) ;

        int num = sp.getInt("count",0);
        return  num;
    }

    public static void setSeeCount(int num) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences( "countshare", Context.MODE_PRIVATE ) ;
        sp.edit().putInt("count",num).commit() ;
    }
}
