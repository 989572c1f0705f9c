package com.garvinix.fishertv.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogFactory {
	public static Dialog creatRequestDialog(Context context, String tip) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(tip);
		dialog.setCancelable(false);
		return dialog;
	}
}
