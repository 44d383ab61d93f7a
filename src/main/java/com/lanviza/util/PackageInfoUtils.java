/*
 * Queries the PackageManager about this app's own package and, in two methods, about any named
 * package. Most lookups catch failures and return null, 0 or an empty list instead of throwing.
 * The lookups for this app get the package name from getPackageName2, which reads it from the
 * application context.
 */
package com.lanviza.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackageInfoUtils {

    public static String getInstallerPackageName2(Context context) {
        try {
            // Null when no installer is recorded or when the lookup throws.
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            // 0 on any failure.
            return context.getPackageManager().getPackageInfo(getPackageName2(context), 0).versionCode;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(getPackageName2(context), 0).versionName;
        } catch (Throwable e) {
            return null;
        }
    }

    public static List getRequestedPermissions(Context context) {
        // Starting from an empty array means a failed lookup, or a package that requests no
        // permissions, gives an empty list rather than null.
        String[] requestedPermissions = new String[0];
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName2(context), PackageManager.GET_PERMISSIONS);
            if (packageInfo.requestedPermissions != null) {
                requestedPermissions = packageInfo.requestedPermissions;
            }
        } catch (Throwable ignored) {
        }
        // Arrays.asList returns a fixed-size list backed by the array, so adding to it throws.
        return Arrays.asList(requestedPermissions);
    }

    public static String getPackageName2(Context context) {
        // Uses the application context, so any Context of the app gives the same name.
        return context.getApplicationContext().getPackageName();
    }

    public static Drawable getAppIcon(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Drawable appIcon = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName2(context), 0);
            Resources res = packageManager.getResourcesForApplication(appInfo);
            Configuration config = res.getConfiguration();
            // Copies of the current configuration and metrics are taken first so that they can be
            // restored once the icon is loaded.
            Configuration newConfig = new Configuration(config);
            DisplayMetrics localDisplayMetrics = res.getDisplayMetrics();
            DisplayMetrics newDisplayMetrics = new DisplayMetrics();
            newDisplayMetrics.setTo(localDisplayMetrics);
            // Sets the live metrics object itself to 320 dpi and applies it, so getDrawable loads
            // the icon variant for that density.
            localDisplayMetrics.densityDpi = 320;
            res.updateConfiguration(config, localDisplayMetrics);
            appIcon = res.getDrawable(appInfo.icon);
            // Applies the saved copies so the app's resources return to their original density.
            res.updateConfiguration(newConfig, newDisplayMetrics);
        } catch (PackageManager.NameNotFoundException e) {
        }


        // Null if the package is not found; any other exception propagates.
        return appIcon;
    }

    public static List getActivityNames(Context ctx) {
        List activityNameList = new ArrayList();
        try {
            String packageName = getPackageName2(ctx);
            PackageInfo packageinfo = ctx.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageinfo.activities;
            // activities is null when the package declares none; the resulting exception is caught
            // and the empty list is returned.
            for (ActivityInfo activityInfo : activities) {
                activityNameList.add(activityInfo.name);
            }
        } catch (Exception ignored) {
        }

        return activityNameList;
    }

    /**
     * Get application name.
     */
    public static String getAppLabel(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getTargetSdkVersion(PackageManager packageManager, String packageName) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            if (info != null) {
                return info.targetSdkVersion;
            }
        } catch (Throwable e) {

        }

        // 0 when the app info is missing or the lookup fails.
        return 0;
    }

    public static boolean isActivityRegistered(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        PackageManager packageManager = context.getPackageManager();
        // The explicit intent targets clazz, so a non-empty result means the PackageManager
        // resolves an activity for that class.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }


    public static boolean hasPermission(Context context, String permission) {
        // Only checks that the manifest requests the permission, not that it has been granted at
        // run time.
        return getRequestedPermissions(context).contains(permission);
    }

}
