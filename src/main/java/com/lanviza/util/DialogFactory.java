/*
 * Creates progress dialogs and alert dialog builders wrapped in a theme chosen by API level, plus
 * a dismiss that tolerates null and errors. Both factories make the same three-way choice: the
 * device-default dialog theme from API 14, Holo from API 11, and the original dialog theme below
 * that.
 */
package com.lanviza.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.ContextThemeWrapper;

public class DialogFactory {



	public static void dismissQuietly(DialogInterface dialog) {
		try {
			// A null dialog is skipped, and any exception thrown by dismiss is swallowed.
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
		}
	}

	static public ProgressDialog createProgressDialog(Context context) {
		if (Build.VERSION.SDK_INT >= 14) {
			// The ContextThemeWrapper applies the chosen theme to the dialog without altering the
			// context passed in.
			return new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Dialog));
		} else if (Build.VERSION.SDK_INT >= 11) {
			return new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));
		} else {
			return new ProgressDialog(new ContextThemeWrapper(context, android.R.style.Theme_Dialog));
		}
	}

	static public AlertDialog.Builder createAlertDialogBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= 14) {
			return new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Dialog));
		} else if (Build.VERSION.SDK_INT >= 11) {
			return new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo_Dialog));
		} else {
			return new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Dialog));
		}
	}

}
