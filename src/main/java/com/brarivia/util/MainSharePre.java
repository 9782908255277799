/*
 * Keeps a boolean under key "count" in the private file "mainshare"; getIsFirst returns true until
 * setIsFirst stores a value, and commit writes it synchronously.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivia.owner.MainApplication;

/**
 *Preference简单封装
 */
public class MainSharePre {

    public static boolean getIsFirst(){
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences( "mainshare", Context.MODE_PRIVATE ) ;

        boolean num = sp.getBoolean("count",true);
        return  num;
    }

    public static void setIsFirst(boolean num) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences( "mainshare", Context.MODE_PRIVATE ) ;
        sp.edit().putBoolean("count",num).commit() ;
    }
}
