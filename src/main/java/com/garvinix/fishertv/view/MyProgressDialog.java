/*
 * A progress dialog the back key cannot dismiss; changeText replaces the message, also while the
 * dialog is showing.
 */
package com.garvinix.fishertv.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog extends ProgressDialog {
	public MyProgressDialog(Context context, String text) {
		super(context);
		setMessage(text);
		setCancelable(false);
	}

	public void changeText(String text) {
		setMessage(text);
	}
}
