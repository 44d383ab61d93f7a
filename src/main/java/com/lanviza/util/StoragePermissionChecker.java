/*
 * Reports whether the app may write to external storage. On API 23 and above it asks
 * checkCallingOrSelfPermission for WRITE_EXTERNAL_STORAGE; on API 22 and below it returns true
 * without checking.
 */
package com.lanviza.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lanviza.LogTags;

public class StoragePermissionChecker {

	public static boolean hasStoragePermission(Activity context) {

		if (Build.VERSION.SDK_INT > 22) {
			// Android M Permission check
			if (PackageManager.PERMISSION_DENIED == context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String tag = LogTags.TAG;
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}
}
