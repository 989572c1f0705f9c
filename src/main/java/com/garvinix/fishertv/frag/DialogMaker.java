/*
 * Static helpers that either build and immediately show modal alert dialogs, or build a horizontal
 * progress dialog for the caller to show. Every alert variant calls setCancelable(false), so a
 * button must be pressed to dismiss it.
 */
package com.garvinix.fishertv.frag;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogMaker {

    public static void showSimpleMsgDialog(Context ctx, String title, String message) {
        new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setCancelable(false)
                .show();
    }

    /**
     * With a null lsn this behaves like the three-argument form.
     */
    public static void showSimpleMsgDialog(Context ctx, String title, String message, DialogInterface.OnClickListener lsn) {
        new AlertDialog.Builder(ctx).setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", lsn)
                .setCancelable(false)
                .show();
    }
    /**
     * Only the positive button runs lsn; the negative button has a null listener, so it just
     * dismisses the dialog.
     */
    public static void showSimpleDoubleBtnMsgDialog(Context ctx, String title, String message, DialogInterface.OnClickListener lsn) {
        new AlertDialog.Builder(ctx).setTitle(title).setMessage(message)
                .setPositiveButton("确定", lsn)
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }

    /**
     * Unlike the alert helpers, this returns the dialog unshown, with progress starting at 1 of
     * max; the caller must call show() and update the progress.
     */
    public static ProgressDialog makeProgressBar(Context ctx, String title,int max){
		 ProgressDialog pro=new ProgressDialog(ctx);
		 pro.setTitle(title);
		 pro.setMax(max);
		 pro.setProgress(1);
		 pro.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		 pro.setCancelable(false);
		 return pro;
	 }
}
