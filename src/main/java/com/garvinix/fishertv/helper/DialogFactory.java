/*
 * Builds a progress dialog with the given tip that the back key cannot cancel; the caller has to
 * show it.
 */
package com.garvinix.fishertv.helper;

import android.app.Dialog;
import android.content.Context;

import com.garvinix.fishertv.view.MyProgressDialog;

public class DialogFactory {
	public static Dialog creatRequestDialog(Context context, String tip) {
		return new MyProgressDialog(context, tip);
	}
}
