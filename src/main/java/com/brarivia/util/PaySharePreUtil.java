/*
 * Keeps a string under key "mode" in the private file "paymode"; getPayMode returns "1" when
 * nothing is stored, and storing null removes the key, restoring that default.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.brarivia.owner.MainApplication;

/**
 *Preference简单封装
 */
public class PaySharePreUtil {

    public static String getPayMode(){
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences( "paymode", Context.MODE_PRIVATE ) ;

        String num = sp.getString("mode","1");
        return  num;
    }

    public static void setPayMode(String num) {
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences( "paymode", Context.MODE_PRIVATE ) ;
        sp.edit().putString("mode",num).commit() ;
    }
}
