/*
 * Shows short and long toasts built from plain text, string resource ids, error codes or exception
 * messages, plus a custom centred toast built from an inflated title-and-content layout. The
 * helpers other than customer catch errors raised while showing the toast; show(int) and
 * showLong(int) catch only a missing resource. showOnSubThread differs only in posting its toast
 * to the main thread. No state is kept between calls.
 */
package com.brarivia.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarivia.exception.CsqException;
import com.guomao.cwtc.R;

/**
 * Toast封装
 * Toast管理
 */
public class CsqToast {
    /**在子线程中弹出提示出来*/
    public static void showOnSubThread(final String text, final Context context){
        // The handler is bound to the main Looper, so the caller needs none, and the toast
        // is posted to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }
            }
        });
    }

    public static void show(String text, Context context) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }catch (Exception e){

        }
    }

    /**
     * The millis value goes unchanged to Toast.setDuration, so callers pass one of Toast's
     * duration constants; nothing here is caught, so inflation or lookup errors reach the caller.
     */
    public static void customer(String title, String text, int millis, Context ctx) {
        LayoutInflater inflater = LayoutInflater.from( ctx ) ;
        View v = inflater.inflate(R.layout.self_dialog_layout, null) ;

        TextView tit = (TextView) v.findViewById( R.id.title ) ;
        tit.setText( title ) ;
        TextView cont = (TextView) v.findViewById( R.id.dialog_text_content ) ;
        cont.setText( text ) ;

        Toast toast = new Toast( ctx ) ;
        // Centres the toast, then shifts it 12 pixels right and 40 pixels down.
        toast.setGravity( Gravity.CENTER, 12, 40 ) ;
        toast.setDuration( millis ) ;
        toast.setView( v ) ;
        toast.show();
    }

    /**
     * The int is an error code, turned into text by CsqException.getCsqMessage before showing.
     */
    public static void showException(int e, Context context) {
        try {
            Toast.makeText( context, CsqException.getCsqMessage( e ), Toast.LENGTH_SHORT ).show() ;
        }catch (Exception ex){

        }
    }

    public static void showException(Exception e, Context context) {
        try {
            Toast.makeText( context, e.getMessage(), Toast.LENGTH_SHORT ).show();
        }catch (Exception ex){

        }
    }

    /**
     * This overload treats the int as a string resource id; an unknown id is ignored, while other
     * errors propagate.
     */
    public static void show(int text, Context context){
        try {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show() ;
        } catch (Resources.NotFoundException e) {

        }
    }

    public static void showLong(String text, Context context){
        try {
            Toast.makeText( context, text, Toast.LENGTH_LONG ).show() ;
        }catch (Exception ex){

        }
    }

    public static void showLong(int text, Context context){
        try {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show() ;
        } catch (Resources.NotFoundException e) {

        }
    }
}
